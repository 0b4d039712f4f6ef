/*
 * Computes a flat-or-tilted flag from accelerometer readings and calls the registered
 * LevelListener each time it flips. The sensor manager, listener, level and last reported value
 * are shared across the process in this one object. unregister runs at the start of register and
 * on the owner's ON_DESTROY; it clears them and resets level to true.
 */
package com.brasavia.camera.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * 水平仪：用加速度传感器判断设备是否水平放置（屏幕朝上平放，摄像头朝下对着桌面上的纸张）。
 *
 * The device counts as level while gravity lies within [MAX_TILT_DEGREES] of its z axis. Until a
 * reading arrives, and whenever nothing is registered, it counts as level, so a device without an
 * accelerometer can still take photos.
 */
object SensorGravityController {

    /** 倾斜角上限（度） */
    private const val MAX_TILT_DEGREES = 15.0

    interface LevelListener {
        fun onLevelChanged(isLevel: Boolean)
    }

    private var sensorManager: SensorManager? = null
    private var sensorListener: SensorEventListener? = null
    private var level = true
    private var reported: Boolean? = null

    fun isLevel(): Boolean = level

    /**
     * 注册监听，页面销毁时自动注销。再次注册会替换上一次的监听。
     */
    fun <T> register(owner: T, listener: LevelListener) where T : Context, T : LifecycleOwner {
        // A page lacking a sensor manager or accelerometer is therefore left with nothing
        // registered and level true.
        unregister()
        val manager = owner.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        val eventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // Tilt is the angle between gravity and the z axis. Readings 0, 5, 8.66 give g =
                // 10 and 30°, which is not level; readings 0, 0, ±9.8 give 0°.
                val g = sqrt((x * x + y * y + z * z).toDouble())
                // A zero vector would give NaN, so the reading is skipped and level is kept.
                if (g == 0.0) return
                val tilt = Math.toDegrees(acos(kotlin.math.abs(z) / g))
                level = tilt <= MAX_TILT_DEGREES
                // reported starts null, so the first reading always reaches the listener; later
                // readings reach it only on a change.
                if (reported != level) {
                    reported = level
                    listener.onLevelChanged(level)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
        manager.registerListener(eventListener, accelerometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager = manager
        sensorListener = eventListener
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    // Only the registration this observer made is torn down, so destroying an
                    // older page does not cancel a newer page's listener.
                    if (sensorListener === eventListener) unregister()
                }
            }
        })
    }

    private fun unregister() {
        sensorListener?.let { sensorManager?.unregisterListener(it) }
        sensorManager = null
        sensorListener = null
        level = true
        reported = null
    }
}
