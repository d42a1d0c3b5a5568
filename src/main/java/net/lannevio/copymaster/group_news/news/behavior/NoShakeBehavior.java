/*
 * Replaces the app bar's fling scroller with one it owns, so each nested pre-scroll first aborts a
 * running fling and then hands the scroll to the stock app bar behavior. During a non-touch scroll
 * with the app bar at offset 0, it also stops the nested scroll on the scrolling view.
 */
package net.lannevio.copymaster.group_news.news.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

/**
 * 禁止惯性滑动后的回弹行为
 */
public class NoShakeBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;
    /**
     * Leaves scroller null, so the swap in initScroller never runs and onNestedPreScroll skips the
     * abort.
     */
    public NoShakeBehavior() {

    }
    public NoShakeBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initScroller(context);
    }

    private void initScroller(Context context) {
        if (scroller != null) {
            return;
        }

        scroller = new OverScroller(context);
        // 用自己的 scroller 替换父类的同名字段，以便能中止惯性动画
        try {
            // Looks up the field two classes above the runtime class. A missing or renamed field
            // lands in the catch, and the parent then keeps using its own scroller.
            Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
         if(scroller!=null && scroller.computeScrollOffset()){
             scroller.abortAnimation();
         }
        // type 1 为非触摸（惯性）滚动
        if(type == 1 && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
