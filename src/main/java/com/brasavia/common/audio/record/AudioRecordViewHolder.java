package com.brasavia.common.audio.record;

import f.a.a.a.c;

/**
 * Holds one AudioRecordView in a final field, set once at construction.
 */
public final class AudioRecordViewHolder implements c.c_2 {


	  public final AudioRecordView view;

	  public AudioRecordViewHolder(AudioRecordView view) {
	    this.view = view;
	  }

}
