/*
 * Displays the bitmap that AvatarPresenter receives from the raw avatar download.
 */
package unnamed;

import android.graphics.Bitmap;

public interface AvatarView extends ActivityHost {

    void showAvatar(Bitmap bitmap);

}
