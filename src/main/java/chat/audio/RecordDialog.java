/*
 * Shows a recording-feedback Dialog with an icon, a volume image and a text line. show inflates a
 * new dialog and caches its three views. The hint methods and setVolumeLevel then swap images and
 * text, but only while the dialog is showing, so calls before show or after dismiss do nothing.
 * dismiss drops the reference.
 */
package chat.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.R;

public class RecordDialog {
	private Context context;

	private Dialog dialog;
	private ImageView iconView;
	private ImageView voiceView;
	private TextView textView;

	public RecordDialog(Context context) {
		this.context = context;
	}

	public void dismiss(){
		// The reference is cleared only when the dialog was showing; a hidden dialog stays
		// referenced.
		if (null != dialog){
			if (dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	public void showSpeakHint(){
		if (null != dialog && dialog.isShowing()){
			iconView.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);

			iconView.setImageResource(R.drawable.chat_record_sound_speak);
			textView.setText(R.string.finger_slippery_cancel_send);
		}
	}

	public void show(){
		// Each call creates a new Dialog and replaces the reference, so call dismiss before
		// showing again or the older one stays on screen unreferenced.
		dialog = new Dialog(context, R.style.RecordSoundDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_chat_record_sound, null);
		dialog.setContentView(view);

		iconView = (ImageView) view.findViewById(R.id.dialog_icon);
		voiceView = (ImageView) view.findViewById(R.id.dialog_voice);
		textView = (TextView) view.findViewById(R.id.recorder_dialogtext);

		dialog.show();
	}

	public void showShortHint(){
		if (null != dialog && dialog.isShowing()){
			iconView.setVisibility(View.VISIBLE);
			// The short and cancel hints hide the volume image, while the speak hint shows it
			// again.
			voiceView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);

			iconView.setImageResource(R.drawable.chat_record_sound_short);
			textView.setText(R.string.str_record_sound_short);
		}
	}

	public void showCancelHint(){
		if (null != dialog && dialog.isShowing()){
			iconView.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);

			iconView.setImageResource(R.drawable.chat_record_sound_cancel);
			// Uses the same text as the speak hint; only the icon differs.
			textView.setText(R.string.finger_slippery_cancel_send);
		}
	}

	public void setVolumeLevel(int level){
		if (null != dialog && dialog.isShowing()){
			int res;
			// Levels 1 to 7 match AudioRecorder.getVolume(7); any other value, such as 0 or 8,
			// falls back to the v1 image.
			switch (level){
				case 1:
					res = R.drawable.chat_record_sound_v1;
					break;
				case 2:
					res = R.drawable.chat_record_sound_v2;
					break;
				case 3:
					res = R.drawable.chat_record_sound_v3;
					break;
				case 4:
					res = R.drawable.chat_record_sound_v4;
					break;
				case 5:
					res = R.drawable.chat_record_sound_v5;
					break;
				case 6:
					res = R.drawable.chat_record_sound_v6;
					break;
				case 7:
					res = R.drawable.chat_record_sound_v7;
					break;
				default:{
					res = R.drawable.chat_record_sound_v1;
					break;
				}
			}
			voiceView.setImageResource(res);
		}
	}
}
