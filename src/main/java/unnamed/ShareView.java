/*
 * Screen that receives share material loaded by ShareMaterialPresenter.
 */
package unnamed;

import com.valnolor.creditloan.mode.share.ShareMaterial;

public interface ShareView extends ActivityHost {
    void showShareMaterial(ShareMaterial material);
}
