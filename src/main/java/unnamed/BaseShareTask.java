/*
 * Holds the inputs a share task works with: a parameter map, a view, the target platforms and a
 * cancelled flag, all set from outside for subclasses to read. On finish it drops its cache before
 * deferring to BaseTask.
 */
package unnamed;

import android.view.View;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseShareTask extends BaseTask {
    protected View view;
    private ArrayList<Object> cache;
    protected HashMap<String, Object> params;
    /**
     * Only cancel changes this, always to true; nothing here resets it.
     */
    protected boolean cancelled;
    protected List<Platform> platforms;
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean onFinish() {
        cache = null;
        return super.onFinish();
    }

    public void setPlatforms(List<Platform> platforms){this.platforms = platforms;}
}
