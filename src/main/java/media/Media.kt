package media

import collect.ReadOnlyList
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
    var captionList: ReadOnlyList<*>? = null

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

    fun onCaptionList(captionList: ReadOnlyList<*>) {
        this.captionList = captionList
    }
}
