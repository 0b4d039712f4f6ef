/*
 * Events that a player view reports to its host during playback.
 */
package com.brasavia.video

interface VideoPlayCallback {

    fun onPlayStart()

    fun onPlayPause()

    fun onPlayError(msg: String?)

    fun onPlayFinished()
}
