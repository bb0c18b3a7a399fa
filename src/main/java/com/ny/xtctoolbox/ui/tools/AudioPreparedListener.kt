/*
 * Starts the MediaPlayer as soon as it is prepared and shows a toast saying playback has begun.
 */
package com.ny.xtctoolbox.ui.tools

import android.media.MediaPlayer
import android.widget.Toast

class AudioPreparedListener(private val target: ToolsFragment) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
        Toast.makeText(target.context, "开始播放语音", Toast.LENGTH_SHORT).show()
    }
}
