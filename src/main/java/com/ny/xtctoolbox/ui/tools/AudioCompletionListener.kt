/*
 * Releases the MediaPlayer once playback ends and shows a short completion toast in the fragment's
 * context.
 */
package com.ny.xtctoolbox.ui.tools

import android.media.MediaPlayer
import android.widget.Toast

class AudioCompletionListener(private val target: ToolsFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        mediaPlayer.release()
        Toast.makeText(target.context, "播放完成", Toast.LENGTH_SHORT).show()
    }
}
