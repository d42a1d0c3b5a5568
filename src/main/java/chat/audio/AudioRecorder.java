/*
 * Records microphone audio to AMR-NB files with random UUID names in one directory, through a
 * lazily created singleton. start makes the directory, builds a fresh MediaRecorder and notifies
 * the listener once recording runs. stop releases the recorder and cancel also deletes the file.
 * getVolume turns the recorder's peak amplitude into a level from 1 to maxLevel.
 */
package chat.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {

	public interface OnRecordListener{

		void onRecordStarted();
	}

	private static AudioRecorder instance;
	private String directory;
	private String filePath;
	private MediaRecorder recorder;
	private boolean recording;

	private OnRecordListener listener;
	public void setListener(OnRecordListener lisneter){
		this.listener = lisneter;
	}

	private AudioRecorder(String directory){
		this.directory = directory;
	}

	private String createFileName(){
		UUID uuid = UUID.randomUUID();
		return uuid.toString() + ".amr";
	}

	public String getFilePath(){
		return filePath;
	}

	public void start(){
		try {
			recording = false;
			File file = new File(directory);
			if (!file.exists()){
				// mkdir creates only the last path segment, so the parent directories must already
				// exist.
				file.mkdir();
			}

			String name = createFileName();
			File audioFile = new File(file, name);
			// filePath is set before prepare, so it names the file even if prepare or start
			// throws.
			filePath = audioFile.getAbsolutePath();

			recorder = new MediaRecorder();
			recorder.setOutputFile(audioFile.getAbsolutePath());
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();

			recording = true;

			if (null != listener) {
				listener.onRecordStarted();
			}

		}catch (IOException e){
			e.printStackTrace();
		}
	}

	public void stop(){
		if (recorder != null){
			recorder.setOnErrorListener(null);
			recorder.setOnInfoListener(null);
			recorder.setPreviewDisplay(null);
			try {
				// MediaRecorder.stop throws when no valid audio was captured, as on a very short
				// press; catching it lets release still run.
				recorder.stop();
			}catch (Exception e){
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * The directory comes from the first call only; later arguments are ignored.
	 */
	public static AudioRecorder getInstance(String directory){
		if (instance == null){
			synchronized (AudioRecorder.class){
				if (instance == null){
					instance = new AudioRecorder(directory);
				}
			}
		}
		return instance;
	}

	public int getVolume(int maxLevel) {
		if (recording) {
			try {
				// For maxLevel 7 an amplitude of 16384 gives 1 + 114688 / 32768 = 4, and 32767
				// gives 1 + 6 = 7, so integer division keeps the result within 1..7.
				return 1 + maxLevel * recorder.getMaxAmplitude() / 32768;
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// Until start has succeeded, or when reading the amplitude throws, the level stays at 1.
		return 1;
	}

	public void cancel(){
		stop();

		// Clearing filePath makes getFilePath return null after a cancel.
		if (null != filePath) {
			File file = new File(filePath);
			file.delete();
			filePath = null;
		}
	}

}
