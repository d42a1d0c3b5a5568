// Stand-in for the chat UI library (com.easemob.chatlib, served by no registry): the chat screen's
// body, built in code: the message list, an input bar (voice/keyboard switch, text field, emoji,
// picture and send buttons, the hold-to-talk button) and the emoji picker. im.chat.core.ChatHelper
// fills and drives it.
package com.easemob.chatlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chatlib.adapter.EmojiGridAdapter;

import java.util.HashMap;

import chat.R;
import im.chat.app.util.EmojiUtil;

public class EMChatLayout extends LinearLayout {
    private final ListView listView;
    private final EditText inputView;
    private final Button voiceButton, emojiButton, pictureButton, sendButton;
    private final AudioRecorderTextView recordView;
    private final GridView emojiGrid;
    private final EmojiGridAdapter emojiAdapter;
    private HashMap<String, String> quoteCodes = new HashMap<>();

    public EMChatLayout(Context context) {
        this(context, null);
    }

    public EMChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        listView.setId(R.id.chat_message_list);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        voiceButton = button(context, R.id.chat_voice_button, R.string.chat_voice);
        inputView = new EditText(context);
        inputView.setId(R.id.chat_input);
        recordView = new AudioRecorderTextView(context);
        recordView.setId(R.id.chat_record);
        recordView.setVisibility(GONE);
        emojiButton = button(context, R.id.chat_emoji_button, R.string.chat_emoji);
        pictureButton = button(context, R.id.chat_picture_button, R.string.chat_picture);
        sendButton = button(context, R.id.chat_send_button, R.string.chat_send);
        bar.addView(voiceButton);
        bar.addView(inputView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(recordView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(emojiButton);
        bar.addView(pictureButton);
        bar.addView(sendButton);
        addView(bar);

        emojiGrid = new GridView(context);
        emojiGrid.setId(R.id.chat_emoji_grid);
        emojiGrid.setNumColumns(8);
        emojiAdapter = new EmojiGridAdapter(context, EmojiUtil.names());
        emojiGrid.setAdapter(emojiAdapter);
        emojiGrid.setVisibility(GONE);
        addView(emojiGrid);

        voiceButton.setOnClickListener(v -> {
            boolean voice = recordView.getVisibility() != VISIBLE;
            recordView.setVisibility(voice ? VISIBLE : GONE);
            inputView.setVisibility(voice ? GONE : VISIBLE);
            voiceButton.setText(voice ? R.string.chat_keyboard : R.string.chat_voice);
        });
        emojiButton.setOnClickListener(v -> emojiGrid.setVisibility(emojiGrid.getVisibility() == VISIBLE ? GONE : VISIBLE));
        emojiAdapter.setEmojiListener((view, emoji) -> inputView.getText().insert(inputView.getSelectionStart(), "[" + emoji + "]"));
    }

    private static Button button(Context context, int id, int text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        return button;
    }

    /** The products a quote alias in a message may open (quote name to product code). */
    public void a(HashMap<String, String> quoteCodes) {
        this.quoteCodes = quoteCodes;
    }

    public HashMap<String, String> getQuoteCodes() { return quoteCodes; }

    public ListView getListView() { return listView; }

    public EditText getInputView() { return inputView; }

    public View getSendButton() { return sendButton; }

    public View getPictureButton() { return pictureButton; }

    public AudioRecorderTextView getRecordView() { return recordView; }
}
