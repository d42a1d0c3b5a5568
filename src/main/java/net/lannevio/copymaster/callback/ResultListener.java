/*
 * Callback set used by the api classes; only onSuccess must be implemented.
 */
package net.lannevio.copymaster.callback;

public abstract class ResultListener<T> {
    public abstract void onSuccess(T t);
    public void onError(String message) {}
    public void onFinish () {}
    public void onStart() {}
}
