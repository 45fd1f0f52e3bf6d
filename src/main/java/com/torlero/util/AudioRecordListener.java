/*
 * Callback that receives the path of a finished audio recording and an int length.
 */
package com.torlero.util;

public interface AudioRecordListener {
	void onRecordFinished(final String audioPath, int length);
}
