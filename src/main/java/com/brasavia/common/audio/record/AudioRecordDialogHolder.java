package com.brasavia.common.audio.record;

import f.a.a.a.c;

/**
 * Holds one AudioRecordDialog in a final field, set once at construction.
 */
public final class AudioRecordDialogHolder implements c.c_2 {


	  public final AudioRecordDialog dialog;

	  public AudioRecordDialogHolder(AudioRecordDialog dialog) {
	    this.dialog = dialog;
	  }

}
