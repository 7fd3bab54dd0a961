/*
 * Player types; PlayerHolder reaches the current media info through impl.
 */
package player

import media.MediaInfo

class PlayerError

class FrameCounters(val dropped: Int, val rendered: Int)

class PlayerImpl(var mediaInfo: MediaInfo)

class PlayerHolder(val impl: PlayerImpl)
