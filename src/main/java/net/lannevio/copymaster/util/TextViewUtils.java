/*
 * Static helpers that restyle a TextView, either through its compound drawables or through the
 * paint flags used to draw its text.
 */
package net.lannevio.copymaster.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

public class TextViewUtils {

    public static void clearDrawables(TextView viewModel){
            viewModel.setCompoundDrawables(null,null,null,null);
    }

    /**
     * 在TextView上使用删除线
     *
     * @param view 输入TextView
     */
    public static void setStrikeThrough(TextView view) {
        TextPaint paint = view.getPaint();
        paint.setAntiAlias(true);
        // setFlags replaces all paint flags, so an underline set earlier is dropped; anti-alias
        // survives only because it is in this mask.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 在TextView上加上下划线
     *
     * @param view 输入TextView
     */
    public static void setUnderline(TextView view) {
        TextPaint paint = view.getPaint();
        // Replaces all flags, anti-alias included, which is why anti-alias is turned back on only
        // after this line.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
    }



    public static void setCompoundDrawable(TextView view, int drawableDirection, int drawableResId) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getContext().getResources().getDrawable(drawableResId);
        // setCompoundDrawables draws with these bounds, so without them the drawable would have an
        // empty size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Each branch clears the other three sides, and any value other than these four Gravity
        // constants leaves the view unchanged; START and END fill the left and right slots
        // whatever the layout direction.
        if (drawableDirection == Gravity.TOP) {
            view.setCompoundDrawables(null, drawable, null, null);
        } else if (drawableDirection == Gravity.BOTTOM) {
            view.setCompoundDrawables(null, null, null, drawable);
        } else if (drawableDirection == Gravity.START) {
            view.setCompoundDrawables(drawable, null, null, null);
        } else if (drawableDirection == Gravity.END) {
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
