package com.brasavia.common.audio.record

import android.content.Context
import android.graphics.Color
import android.view.View
import app.resource.LayoutIds
import razerdp.basepopup.BasePopupWindow

class AudioCoverDialog(context: Context) : BasePopupWindow(context) {
    init {
        d0(48)
        a0(false)
        U(false)
        b0(true)
        // The colour passed here is black at alpha 0x33, roughly 20% opaque.
        V(Color.parseColor("#33000000"))
        S(true)
        T(80)
    }

    override fun x(): View {
        return createPopupById(LayoutIds.dialog_audio_cover)
    }

}
