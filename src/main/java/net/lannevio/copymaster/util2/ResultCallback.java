/*
 * Generic callback declaring a start hook and a result hook carrying T.
 */
package net.lannevio.copymaster.util2;

public interface ResultCallback<T> {
    void onStart();

    void onResult(T t);
}
