/*
 * Three chat list callbacks: a row click by position, a traderId with its motto, and a productKey.
 */
package chat.callback;

import android.view.View;

/** Taps in a chat list row: the row's view, a shared trader card, a quoted product. */
public interface ListCallback {
    void onItemClick(View view, int position);

    void onTagChanged(String traderId, String motto);

    void onTagSelected(String productKey);
}
