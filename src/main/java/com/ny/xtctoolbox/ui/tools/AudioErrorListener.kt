/*
 * On a playback error, releases the player and passes the stored URL to the fragment's
 * openAudioUrl; returning true marks the error as handled, so the completion listener is not
 * called.
 */
package com.ny.xtctoolbox.ui.tools

import android.media.MediaPlayer

class AudioErrorListener(private val target: ToolsFragment, private val audioUrl: String, val number: String) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, i: Int, i2: Int): Boolean {
        mediaPlayer.release()
        target.openAudioUrl(audioUrl)
        return true
    }
}
