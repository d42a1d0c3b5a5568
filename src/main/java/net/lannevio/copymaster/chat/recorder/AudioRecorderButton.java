/*
 * Wraps the library's recorder view so callers supply a listener of this package's own type; the
 * adapter is a method reference on that listener.
 */
package net.lannevio.copymaster.chat.recorder;

import android.content.Context;
import android.util.AttributeSet;

import com.easemob.chatlib.view.AudioRecorderTextView;

/**
 * The hold-to-talk button of the customer service and live screens: the chat library's recorder
 * button, telling its listener the recording's length in seconds and its file.
 */
public class AudioRecorderButton extends AudioRecorderTextView {
    public interface AudioFinishListener {
        void onFinished(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        // The cast makes this call resolve to the inherited overload taking RecordFinishListener
        // instead of recursing into this method.
        setAudioFinishRecorderListener((RecordFinishListener) listener::onFinished);
    }
}
