package com.brasavia.video.custom

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * 播放内核。The IJK decoder is not part of the build, so playback runs on the system
 * MediaPlayer through the player library's own JZMediaSystem (speed, seek and errors included).
 */
class JZMediaIjk(jzvd: Jzvd) : JZMediaSystem(jzvd)
