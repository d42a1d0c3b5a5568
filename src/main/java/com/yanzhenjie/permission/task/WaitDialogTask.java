/*
 * Runs background work while a non-cancelable wait dialog is shown. The dialog appears before the
 * work starts and is dismissed before the result is handed to the subclass.
 */
package com.yanzhenjie.permission.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * <p>执行异步任务时显示等待提示框。</p>
 */
public abstract class WaitDialogTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * Static, so it is shared by every instance, and tasks launched through startTask run one at a
     * time in the order they were started.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private Dialog waitDialog;

    public WaitDialogTask(Context context) {
        this.waitDialog = new WaitDialog(context);
        this.waitDialog.setCancelable(false);
    }

    public final void startTask() {
        executeOnExecutor(executor);
    }

    @Override
    protected final void onPostExecute(T result) {
        if (waitDialog.isShowing())
            waitDialog.dismiss();
        deliverResult(result);
    }

    protected abstract void deliverResult(T result);

    @Override
    protected final void onPreExecute() {
        if (!waitDialog.isShowing())
            waitDialog.show();
    }

}
