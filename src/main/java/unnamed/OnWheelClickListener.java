/*
 * Callback receiving the wheel and the index of the item that was clicked.
 */
package unnamed;

import com.valnolor.creditloan.view.page.customview.wheel.WheelView;

public interface OnWheelClickListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
