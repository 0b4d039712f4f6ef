package com.brasavia.common.audio.record

import media.audio.record.recorder.RecordManager

/**
 * The recorder's handler for [AudioRecordView]; holds the view it belongs to, like
 * AudioRecordViewHolder does for the other recorder API.
 */
class AudioRecordHandler(val view: AudioRecordView) : RecordManager.RecordCallback
