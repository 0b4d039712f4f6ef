/*
 * Implements RecordManager.RecordCallback while holding a final reference to the AudioRecordView
 * passed at construction.
 */
package com.brasavia.common.audio.record;

import media.audio.record.recorder.RecordManager;

public final class AudioRecordViewHolder implements RecordManager.RecordCallback {


	  public final AudioRecordView view;

	  public AudioRecordViewHolder(AudioRecordView view) {
	    this.view = view;
	  }

}
