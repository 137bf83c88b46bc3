/*
 * Frame layout that wraps a scrolling child at index 0 and adds a bottom-centred spinner. An
 * upward drag longer than a 64 dp threshold, made while the child cannot scroll further down,
 * turns refreshing on and calls the listener once. A later setRefreshing(false) from the caller
 * re-arms the gesture. onFinishInflate creates the spinner, so setRefreshing must not be called
 * before inflation finishes.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.Velnevio.Training.Course.DimensionUtils;

public class BottomSwipeRefreshLayout extends FrameLayout {

    public interface OnBottomRefreshListener {
        void onBottomRefresh();
    }

    /**
     * Set by setRefreshing; while it is true, further drags cannot start another refresh.
     */
    public boolean refreshing;

    private OnBottomRefreshListener listener;

    private ProgressBar spinner;

    private float downY;

    /**
     * 64 dp in pixels, e.g. 128 px at density 2.
     */
    private final int threshold;

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = DimensionUtils.dpToPx(context, 64);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner = new ProgressBar(getContext());
        spinner.setVisibility(GONE);
        // Added after inflation, so the inflated list stays child 0, which canScrollVertically
        // reads.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    // The list's, so that an enclosing SwipeRefreshLayout sees whether the list can scroll up.
    @Override
    public boolean canScrollVertically(int direction) {
        return getChildAt(0).canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // downY is recorded on touch-down; on a move, downY minus the current y is the upward
        // distance, e.g. down at 500 and now at 400 gives 100, which passes a 64 px threshold at
        // density 1.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && downY - event.getY() > threshold
                && !canScrollVertically(1)) {
            setRefreshing(true);
            if (listener != null) {
                listener.onBottomRefresh();
            }
        }
        // The event is always passed on, so the list keeps scrolling during the gesture.
        return super.dispatchTouchEvent(event);
    }

}
