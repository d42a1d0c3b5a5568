/*
 * Adapts the two a callbacks of d_2 into one onSuccess hook: a response whose e() is true and
 * whose body carries code "00" reaches onSuccess, and every other outcome goes to showError, which
 * shows a toast only for a non-empty message.
 */
package net.lannevio.copymaster.callback;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import t.b;
import t.d_2;
import t.m_2;

public abstract class ResultCallback<T extends BaseBean> implements d_2<T> {

    /**
     * Subclasses in the api package override this to also notify a ResultListener, calling super
     * so the toast still appears.
     */
    public void showError(String message) {
        if (TextUtils.isEmpty(message)) return;
        ToastUtils.showShort(message);
    }

    // 接口返回 code 为 "00" 时视为成功
    @Override
    public void a(b<T> call, m_2<T> response) {
        if (response.e()) {
            BaseBean baseBean = response.a();
            if (baseBean == null) {
                showError("");
            } else {
                if (baseBean.getCode().equals("00")) {
                    onSuccess(response.a());
                } else {
                    showError(baseBean.getMessage());
                }
            }

        } else {
            showError("");

        }
    }

    @Override
    public void a(b<T> call, Throwable t) {
        showError("");

    }

    public abstract void onSuccess(T t);
}
