/*
 * Activity host that exposes a single refresh callback with no arguments.
 */
package unnamed;

public interface RefreshView extends ActivityHost {

    void onRefresh();

}
