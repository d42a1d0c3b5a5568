/*
 * Receives the view and the emoji's name as a String.
 */
package chat.callback;

import android.view.View;

/** A tap on an emoji of the picker, with the emoji's name. */
public interface OnItemLongClickListener {
    void onLongClick(View view, String emoji);
}
