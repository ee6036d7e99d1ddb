// Stand-in for the maker's pull-to-refresh layout: asks for the next page when its ListView is pulled up at the end.
package com.brinedor.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import unnamed.OnFooterRefreshListener;

/**
 * Vertical layout around a ListView. A drag upward by 40 dp while the last row shows calls the
 * listener once, until onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    private OnFooterRefreshListener listener;
    private boolean refreshing = false;
    private boolean footerEnabled = true;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
        listener = l;
    }

    /** false when the server has no more pages. */
    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing && footerEnabled
                && downY - e.getY() > 40 * getResources().getDisplayMetrics().density && atEnd()) {
            refreshing = true;
            listener.onFooterRefresh(this);
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean atEnd() {
        ListView list = (ListView) getChildAt(0);
        return list.getLastVisiblePosition() == list.getCount() - 1;
    }
}
