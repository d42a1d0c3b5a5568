// Stand-in for Android-PullToRefresh's PullToRefreshScrollView (served by no registry): a scroll
// view (getRefreshableView(), an ObservableScrollView holding the children given in the layout)
// under a header; pulled down from its top past the header's height, it shows "Refreshing..." and
// tells its OnRefreshListener; onRefreshComplete() hides the header again. The header's second
// line is the label set through getLoadingLayoutProxy(...).setLastUpdatedLabel.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.ObservableScrollView;

public class PullToRefreshScrollView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshScrollView refreshView);
    }

    /** The header's texts. */
    public final class LoadingLayout {
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated.setText(label);
            lastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }

    private final LinearLayout header;
    private final TextView state;
    private final TextView lastUpdated;
    private final ObservableScrollView scrollView;
    private final LoadingLayout loadingLayout = new LoadingLayout();
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A refresh triggers once half the finger travel reaches a fixed 64 dp; the library
        // compares against its header's measured size instead.
        triggerDistance = (int) (64 * density);

        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER);
        state = new TextView(context);
        lastUpdated = new TextView(context);
        lastUpdated.setVisibility(GONE);
        header.addView(state);
        header.addView(lastUpdated);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ObservableScrollView(context);
        super.addView(scrollView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Children from the layout go into the scroll view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (scrollView == null) {
            super.addView(child, index, params);
        } else {
            // The index is dropped here, while the library passes it on to the refreshable view.
            scrollView.addView(child, params);
        }
    }

    public ObservableScrollView getRefreshableView() {
        return scrollView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Both arguments are ignored and the one header is always returned; the library builds a
        // proxy over the start and/or end layouts chosen.
        return loadingLayout;
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        header.setVisibility(GONE);
        header.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollView.getScrollY() == 0 && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float pulled = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setPadding(0, (int) Math.max(0, pulled / 2 - header.getHeight()), 0, 0);
                state.setText(pulled / 2 >= triggerDistance ? "Release to refresh" : "Pull to refresh");
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                header.setPadding(0, 0, 0, 0);
                if (pulled / 2 >= triggerDistance) {
                    refreshing = true;
                    state.setText("Refreshing...");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
