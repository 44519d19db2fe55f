/*
 * Turns touch input and programmatic requests into step-by-step scroll distances for an
 * OnScrollListener. Finger moves are passed on directly as pixel deltas. Flings and startScroll
 * drive a Scroller whose position a Handler polls, re-posting itself until the Scroller finishes.
 * When a drag or a MESSAGE_SCROLL run ends, finishScroll calls onJustify and then starts a
 * MESSAGE_JUSTIFY run, and only the end of that run reports onScrollFinished. isScrolling makes
 * onScrollStarted and onScrollFinished fire at most once per scroll.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolls the wheel from touch moves, flings and programmatic scrolls.
 */
public class FlingController {

    private Scroller scroller;
    /**
     * Scroller Y already reported. Each handler pass sends lastY minus the new Y, so it is reset
     * to 0 whenever a scroll or fling starts at 0.
     */
    private int lastY;
    /**
     * Y of the last touch that produced a reported move.
     */
    private float lastTouchY;
    private boolean isScrolling;
    private OnScrollListener listener;
    private Context context;
    public FlingController(Context context, OnScrollListener listener){
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public void setInterpolator(Interpolator interpolator){
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scrolls by distance pixels over time ms, where 0 means 400 ms. Example: startScroll(120, 0)
     * moves Y from 0 to 120, and because deltas are lastY - currY the listener receives negative
     * steps summing to -120.
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastY = 0;
        scroller.startScroll(0, 0, 0, distance, time!=0? time: 400);
        startMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public void forceStop(){
        scroller.forceFinished(true);
    }

    /**
     * Always returns true so the caller keeps getting the rest of the gesture. A down event halts
     * any animation and pending messages, so the wheel stops under the finger.
     */
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels. A sub-pixel move leaves lastTouchY unchanged, so
                // small moves add up until they reach a pixel.
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }
        // When the up event ends a fling, the detector returns onFling's true and the fling run
        // finishes the scroll later; a plain release finishes it here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastY = 0;
            // Velocity is negated so that, with delta = lastY - currY, deltas carry the finger's
            // sign. The unbounded limits leave only friction to stop the fling.
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            startMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    /**
     * MESSAGE_SCROLL runs end in finishScroll; MESSAGE_JUSTIFY runs end in onScrollEnd.
     */
    private final int MESSAGE_SCROLL = 0;
    private final int MESSAGE_JUSTIFY = 1;

    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastY - currY;
            lastY = currY;

            if (delta != 0) {
                listener.onScroll(delta);
            }

            // scrolling is not finished when it comes to final Y
            // so, finish it manually
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Re-posting the same what keeps one run looping until the Scroller reports finished.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            }
            else if (msg.what == MESSAGE_SCROLL) {
                finishScroll();
            } else {
                onScrollEnd();
            }
        }
    };


    /**
     * Clearing first keeps a single polling run alive at a time.
     */
    private void startMessage(int messageTag) {
        clearMessages();
        handler.sendEmptyMessage(messageTag);
    }

    private void clearMessages() {
        handler.removeMessages(MESSAGE_SCROLL);
        handler.removeMessages(MESSAGE_JUSTIFY);
    }
    /**
     * If onJustify starts a scroll through startScroll, the MESSAGE_SCROLL that call posts is
     * removed here, and the animation is polled as a justify run instead.
     */
    private void finishScroll(){

        listener.onJustify();

        startMessage(MESSAGE_JUSTIFY);
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStarted();
        }
    }

    void onScrollEnd() {
        if (isScrolling) {
            listener.onScrollFinished();
            isScrolling = false;
        }
    }

    /**
     * Distances are pixel deltas, positive when content moves the way a downward drag moves it.
     */
    public interface OnScrollListener {
        void onScrollStarted();
        void onScroll(int distance);
        void onJustify();
        void onScrollFinished();
    }
}
