// Replacement for the pull-to-refresh layout library (not served here): a layout holding the
// list; a downward pull from the list's top calls OnRefreshListener.onRefresh().
package com.yalantis.taurus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int PULL_DISTANCE_DP = 64;

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // This only stores the flag, while the library also shows or hides its refresh animation.
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() > downY && atTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float pulled = event.getY() - downY;
                // The list does not move during the pull in this stub, unlike the library, which
                // drags it down under its animated header.
                if (!refreshing && atTop() && pulled >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean atTop() {
        View list = getChildCount() > 0 ? getChildAt(0) : null;
        return list == null || !list.canScrollVertically(-1);
    }
}
