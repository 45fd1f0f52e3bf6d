/*
 * A press starts a MediaRecorder writing AMR narrow-band audio to a new file, opens a dialog
 * holding the volume image and starts an AmplitudeMonitor given this button. A lift stops them in
 * handleDialogDismiss, closes the dialog and reports the file. The recorder field is the state the
 * steps share: it is non-null only between a successful start and the first teardown, and each
 * exit checks it, so the teardown runs once whether the lift or the dialog's dismiss listener
 * comes first.
 */
package com.torlero.util;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.torlero.R;

import java.io.File;
import java.io.IOException;

/**
 * Press and hold to record a voice message. While the finger is down an AMR file is recorded
 * into the save path and a dialog shows the microphone's volume; lifting the finger stops the
 * recording and hands the file and its length in seconds to the listener.
 */
public class RecordButton extends Button {

	private String savePath;
	private String audioFile;
	private long startTime;

	private AudioRecordListener finishedListener;

	private Dialog recordDialog;
	private AmplitudeMonitor amplitudeMonitor;

	/**
	 * Volatile, so the null written on teardown is seen by any other thread that reads the field.
	 */
	volatile MediaRecorder recorder;
	Handler volumeHandler;

	// 音量图标, 0 (quiet) to 3 (loud)
	static ImageView volumeImage;
	static int[] volumeIcons = { R.drawable.mic_2, R.drawable.mic_3,
			R.drawable.mic_4, R.drawable.mic_5 };

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		volumeHandler = new VolumeIconHandler();
	}

	public void setSavePath(String path) {
		savePath = path;
	}

	public void setOnFinishedRecordListener(AudioRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			finishRecording();
			break;
		case MotionEvent.ACTION_CANCEL:
			// The recording is dropped: the dialog's dismiss stops it and no file is handed on
			if (recordDialog != null) {
				recordDialog.dismiss();
			}
			break;
		}
		return true;
	}

	private void startRecording() {
		// Named by the press time in milliseconds: a press at millisecond 12345 writes 12345.amr
		// under savePath.
		audioFile = new File(savePath, System.currentTimeMillis() + ".amr").getAbsolutePath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(audioFile);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			Log.e("record", "录音失败 : " + e.getMessage());
			recorder.release();
			recorder = null;
			return;
		}
		// Set only once start() has succeeded, so the length is measured from when recording
		// really began.
		startTime = System.currentTimeMillis();

		// 音量对话框
		volumeImage = new ImageView(getContext());
		volumeImage.setImageResource(volumeIcons[0]);
		recordDialog = new Dialog(getContext());
		recordDialog.setContentView(volumeImage);
		recordDialog.setOnDismissListener(new RecordDismissListener(this));
		recordDialog.show();

		amplitudeMonitor = new AmplitudeMonitor(this);
		amplitudeMonitor.start();
	}

	private void finishRecording() {
		if (recorder == null) {
			return;
		}
		// Whole seconds, truncated: a hold of 2999 ms reports 2, and a hold under a second reports
		// 0.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		// Stopped here, not by the dismiss listener: that one runs later, from a message
		handleDialogDismiss();
		recordDialog.dismiss();
		if (finishedListener != null) {
			finishedListener.onRecordFinished(audioFile, seconds);
		}
	}

	/**
	 * Stops the volume polling and the recorder; runs when the finger lifts and when the volume
	 * dialog closes (the back key closing it drops the recording). A recording too short to
	 * finish leaves audioFile null, which the listener takes as nothing recorded.
	 */
	void handleDialogDismiss() {
		if (amplitudeMonitor != null) {
			amplitudeMonitor.stopMonitor();
			amplitudeMonitor = null;
		}
		// The field is cleared before stop(), so a second call, from the dismiss listener, finds
		// null and never stops or releases the same recorder twice.
		MediaRecorder stopped = recorder;
		recorder = null;
		if (stopped != null) {
			try {
				stopped.stop();
			} catch (RuntimeException e) {
				// stop() right after start() has no audio to finish the file with
				Log.e("record", "录音太短 : " + e.getMessage());
				new File(audioFile).delete();
				audioFile = null;
			}
			stopped.release();
		}
	}

}
