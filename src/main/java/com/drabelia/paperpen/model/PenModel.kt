/*
 * Pairs a Bluetooth pen with its optional cloud record; pens without a record, or owned by the
 * current user, can be bound.
 */
package com.drabelia.paperpen.model

import android.bluetooth.BluetoothDevice

import app.user.session.UserSession

class PenModel(val bluetooth: BluetoothDevice, val cloud: PenCloudDevice? = null) {
    fun canBind(): Boolean = cloud == null || cloud.userId == UserSession.userId2

    fun name(): String = cloud?.userRealname?.plus("的笔") ?: bluetooth.name
}
