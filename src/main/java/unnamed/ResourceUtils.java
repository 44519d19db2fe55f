/*
 * Looks up a resource id by name and type within the app's own package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnolor.creditloan.view.page.comm.App;

public class ResourceUtils {
    /**
     * Set when the class loads, so App must already exist by the first use of this class.
     */
    public static final String packageName = App.getInstance().getPackageName();

    public static int getResourceId(Context context, String resName, String resType) {
        // Stays -1 if the package lookup fails; getIdentifier itself returns 0 when no resource
        // matches.
        int resId = -1;
        PackageManager pm = context.getPackageManager();
        try {
            Resources resources = pm.getResourcesForApplication(packageName);
            resId = resources.getIdentifier(resName, resType, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resId;
    }
}
