/*
 * Keeps a proximity listener from construction until unbind and calls AudioPlayManager only when
 * the near or far state flips. inCallMode records which mode was last applied.
 */
package com.brasavia.common.audio.play

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.drabelia.mkbase.utils.AppContextHolder

/**
 * 距离传感器：播放语音时贴近耳朵切到听筒（通话模式），离开后切回扬声器。
 * 创建时开始监听，unbind() 停止监听并恢复扬声器。
 */
class AudioSensorBinder : SensorEventListener {

    private val sensorManager =
        AppContextHolder.getApp().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val proximitySensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private var inCallMode = false

    init {
        proximitySensor?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = proximitySensor ?: return
        // Any reading below the sensor's maximum range counts as near; with a 5 cm range, 0 is
        // near and 5 is far.
        val isNear = event.values[0] < sensor.maximumRange
        // Call mode is entered only during playback, but it is left whenever the object moves
        // away.
        if (isNear && !inCallMode && AudioPlayManager.isPlaying()) {
            inCallMode = true
            AudioPlayManager.enterCallMode()
        } else if (!isNear && inCallMode) {
            inCallMode = false
            AudioPlayManager.exitCallMode()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun unbind() {
        sensorManager?.unregisterListener(this)
        // Unbinding while near still restores the speaker.
        if (inCallMode) {
            inCallMode = false
            AudioPlayManager.exitCallMode()
        }
    }
}
