/*
 * Callbacks marking when a wheel starts scrolling and when its scrolling finishes.
 */
package unnamed;

import com.valnolor.creditloan.view.page.customview.wheel.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
