/*
 * Receives the view and the int position of the row.
 */
package chat.callback;

import android.view.View;

/** A long press on a chat list row's view. */
public interface OnItemClickListener {
    void onClick(View view, int position);
}
