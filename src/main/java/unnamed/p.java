package unnamed;

import android.support.v4.app.Fragment;

/**
 * Every method that takes arguments returns a p, so calls can be chained.
 */
public abstract class p {
    public abstract p a(int containerViewId, Fragment fragment, String tag);
    public abstract p a(String tag);
    public abstract p a(Fragment fragment);
    public abstract p b(Fragment fragment);
    public abstract int a();
    public abstract int b();
}
