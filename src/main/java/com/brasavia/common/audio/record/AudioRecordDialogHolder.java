/*
 * Implements RecordManager.RecordCallback while holding a final reference to the AudioRecordDialog
 * passed at construction.
 */
package com.brasavia.common.audio.record;

import media.audio.record.recorder.RecordManager;

public final class AudioRecordDialogHolder implements RecordManager.RecordCallback {


	  public final AudioRecordDialog dialog;

	  public AudioRecordDialogHolder(AudioRecordDialog dialog) {
	    this.dialog = dialog;
	  }

}
