package com.drabelia.paperpen.data

import com.drabelia.paperpen.model.PenCloudDevice

/** 连接状态 */
class ConnectingState(cloud: PenCloudDevice) : DeviceState(cloud)
