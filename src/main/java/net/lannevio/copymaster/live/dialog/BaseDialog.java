/*
 * Base for the live dialogs: applies the CustomDialog theme, keeps the Context and an optional
 * ClickListener for subclasses, and in onCreate sets the cancel flags from two overridable hooks,
 * a scale animation and a transparent window background.
 */
package net.lannevio.copymaster.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class BaseDialog extends Dialog {

    protected Context context;
    /**
     * Optional; subclasses null-check it before calling back.
     */
    protected ClickListener listener;

    public BaseDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }


    public void setListener(ClickListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses override these hooks, or call setCancelable after super.onCreate, to change
        // the result.
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        setCancelable(shouldCancel());
        // 设置窗口动画和背景
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.ScaleAnimationStyle);
            // A ColorDrawable with no color is transparent.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    /**
     * 是否可以取消
     *
     * @return 可以取消，返回true
     */
    protected boolean shouldCancel() {
        return true;
    }

    /**
     * 点击外部是否可取消
     *
     * @return 点击外部可取消，返回true
     */
    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }


}
