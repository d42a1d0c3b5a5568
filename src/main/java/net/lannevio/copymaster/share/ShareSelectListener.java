/*
 * Callback reporting the index of the share option a user picked.
 */
package net.lannevio.copymaster.share;

public interface ShareSelectListener {
    void onShareSelected(int position);
}
