/*
 * Media model types, plus PlayerListener, which keeps the last value each callback gave it and
 * replaces the one before. Each of its fields stays null until its callback runs. TrackSet holds
 * its formats in an array, and the size of that array is its length.
 */
package media

import com.google.common.collect.ImmutableList
import text.CaptionGroup

class MediaInfo

class CommandSet

class PlaybackSettings

class TrackFormat(val mimeType: String?, val width: Int, val height: Int)

class TrackSet(vararg val formats: TrackFormat) {
    val length get() = formats.size
}

class PlayerListener {
    var mediaInfo: MediaInfo? = null
    var commands: CommandSet? = null
    var captions: CaptionGroup? = null
    var playbackSettings: PlaybackSettings? = null
    /**
     * The star projection lets a list of any element type be stored.
     */
    var captionList: ImmutableList<*>? = null

    fun onMediaInfoChanged(mediaInfo: MediaInfo) {
        this.mediaInfo = mediaInfo
    }

    fun onCommandsChanged(commands: CommandSet) {
        this.commands = commands
    }

    fun onCaptions(captions: CaptionGroup) {
        this.captions = captions
    }

    fun onPlaybackSettingsChanged(playbackSettings: PlaybackSettings) {
        this.playbackSettings = playbackSettings
    }

    fun onCaptionList(captionList: ImmutableList<*>) {
        this.captionList = captionList
    }
}
