package net.lannevio.copymaster.live.dialog;

import android.view.View;

/**
 * Callback for dialog buttons; the dialogs here always pass an empty string as type.
 */
public interface ClickListener {

    /**
     * 点击事件
     *
     * @param type 附加数据
     */
    public void onClickView(View view, Object type);

}
