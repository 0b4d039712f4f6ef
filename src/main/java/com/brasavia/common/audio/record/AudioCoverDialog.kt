/*
 * Shows a popup from the audio cover layout over a translucent dimmed background aligned by
 * gravity; outside taps and back press never close it.
 */
package com.brasavia.common.audio.record

import android.content.Context
import android.graphics.Color
import android.view.View
import app.resource.LayoutIds
import razerdp.basepopup.BasePopupWindow

class AudioCoverDialog(context: Context) : BasePopupWindow(context) {
    init {
        setPopupGravity(48)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        // Outside touches still reach views beneath while the popup stays open.
        setOutSideTouchable(true)
        setBackgroundColor(Color.parseColor("#33000000"))
        setAlignBackground(true)
        setAlignBackgroundGravity(80)
    }

    override fun onCreateContentView(): View {
        return createPopupById(LayoutIds.dialog_audio_cover)
    }

}
