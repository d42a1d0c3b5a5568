/*
 * Edit field that rebuilds its whole content through EmojiSpanBuilder whenever text arrives by
 * paste, from the system paste menu item or from pasteClipboardText, so the pasted text shows as
 * emoji spans.
 */
package net.lannevio.copymaster.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder;

public class EmojiEditText extends AppCompatEditText {

    private Context context;

    public EmojiEditText(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Replaces the entire content, not just the selection, with the clipboard text, and does
     * nothing when the clipboard service or its text is null; the plain string is put back on the
     * clipboard and the cursor moves to the end.
     */
    public void pasteClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.getText() != null) {
            String text = clipboard.getText().toString();
            Spannable span = EmojiSpanBuilder.build(context, (CharSequence) text);
            setText(span);
            clipboard.setText(text);
            setSelection(span.length());
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default paste runs first so the pasted text is already in place before the whole
        // content is converted to spans.
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste) {
            int selection = getSelectionEnd();
            Spannable span = EmojiSpanBuilder.build(context, (CharSequence) getText().toString());
            setText(span);
            // setText moves the cursor, so the saved end is restored clamped into 0..length; for
            // example a saved end of 12 with a 10-character span lands at 10.
            setSelection(Math.min(Math.max(selection, 0), span.length()));
        }
        return consumed;
    }


}
