/*
 * Callback for a wheel whose current item index moves from oldValue to newValue.
 */
package unnamed;

import com.valnolor.creditloan.view.page.customview.wheel.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
