/*
 * Runs one of several callback behaviours, chosen by the integer kind and the stored target. The
 * behaviours cover routing SEI caption data, notifying player or metrics listeners, building track
 * entries, scoring codecs, matching views, reporting channel errors, registering Dart-created
 * instances, handling picture-in-picture calls and collecting cue entries. Each branch casts
 * target to the type it needs, so the target must suit both the kind and the interface method
 * being called; a mismatch throws ClassCastException. Only the two constructor values are kept,
 * and createTracks, getScore, matchesAnyViewClass and handlePipCall ignore kind.
 */
package app.channel

import analytics.EventTiming
import analytics.MetricsListener
import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational
import android.view.View
import android.webkit.WebStorage
import bridge.CleanHelper
import callbacks.ViewMatcher
import calls.ChannelCall
import captions.CaptionUtil
import codec.CodecInfo
import codec.CodecLookup
import codec.ScoreProvider
import com.google.common.collect.ImmutableList
import com.mxstarplayer.app.MainActivity
import cues.BitPoint
import cues.CueCollector
import cues.CueEntry
import data.SeiConsumer
import helpers.CueLists
import java.io.IOException
import loading.LoadData
import media.CommandSet
import media.MediaInfo
import media.PlaybackSettings
import media.PlayerListener
import media.TrackFormat
import media.TrackSet
import messaging.CallHandler
import messaging.MessageHandler
import messaging.ReplyListener
import parsing.SeiReader
import player.FrameCounters
import player.PlayerError
import player.PlayerHolder
import results.FlutterResult
import selection.SelectionParams
import selection.TrackEntry
import selection.TrackInfoFactory
import source.LoadInfo
import text.CaptionGroup
import util.ItemConsumer
import util.ListenerEvent
import util.ParsableBytes
import wrapping.ResultWrapper

/**
 * Shared callback implementation; [kind] selects which behaviour each callback runs
 * and [target] holds the object that behaviour works on.
 */
class FlutterChannelHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : MessageHandler,
    ReplyListener,
    ViewMatcher,
    ItemConsumer,
    ListenerEvent,
    SeiConsumer,
    CallHandler,
    ScoreProvider,
    TrackInfoFactory {

    /**
     * The event timing is dropped, and only target and kind are stored.
     */
    constructor(eventTime: EventTiming?, target: Any?, kind: Int) : this(target, kind)
    /**
     * Always uses kind 20, which invoke sends to its fallback branch, so it only checks the
     * listener type; the position is not stored.
     */
    constructor(eventTime: EventTiming?, target: Any?, position: Long) : this(target, 20)
    /**
     * Always uses kind 19 with loadData as target, so invoke records that load's data type.
     */
    constructor(eventTime: EventTiming?, loadInfo: LoadInfo?, loadData: LoadData?, error: IOException?, canceled: Boolean) : this(loadData, 19)

    /**
     * Kind 22 calls CaptionUtil.consume and every other kind calls consumeData; both branches
     * require target to be a SeiReader and pass along its outputs.
     */
    override fun consume(time: Long, bytes: ParsableBytes) {
        when (kind) {
            22 -> CaptionUtil.consume(time, bytes, (target as SeiReader).outputs)
            else -> CaptionUtil.consumeData(time, bytes, (target as SeiReader).outputs)
        }
    }
    /**
     * Kinds 10 to 15 expect a PlayerListener and kinds 17 to 19 a MetricsListener; kind 16 and
     * unknown kinds reach the fallback branch.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            10 -> (listener as PlayerListener).onMediaInfoChanged(target as MediaInfo)
            11 -> (listener as PlayerListener).onCommandsChanged(target as CommandSet)
            12 -> (listener as PlayerListener).onCaptions(target as CaptionGroup)
            // Unlike kind 10, this reads the holder's media info when invoke runs, not when the
            // handler was built, so the listener sees the current value.
            13 -> (listener as PlayerListener).onMediaInfoChanged((target as PlayerHolder).impl.mediaInfo)
            14 -> (listener as PlayerListener).onPlaybackSettingsChanged(target as PlaybackSettings)
            15 -> (listener as PlayerListener).onCaptionList(target as ImmutableList<*>)
            // Replaces any error already pending on the listener rather than keeping the first
            // one.
            17 -> (listener as MetricsListener).pendingError = target as PlayerError
            18 -> {
                val metrics = listener as MetricsListener
                val counters = target as FrameCounters
                // The counters add to running totals; for example, 5 dropped and 200 played plus
                // counters of 3 and 100 give 8 and 300.
                metrics.droppedFrames += counters.dropped
                metrics.playedFrames += counters.rendered
            }
            19 -> {
                val metrics = listener as MetricsListener
                metrics.loadErrorType = (target as LoadData).dataType
            }
            else -> {
                // Only checks that the listener is a metrics listener.
                listener as MetricsListener
            }
        }
    }
    /**
     * Builds one entry per track, where track i is paired with formatSupport[i], so formatSupport
     * needs at least group.length elements; an empty group yields an empty list.
     */
    override fun createTracks(rendererIndex: Int, group: TrackSet, formatSupport: IntArray): ImmutableList<*> {
        val builder = ImmutableList.builder<TrackEntry>()
        for (i in 0 until group.length) {
            val support = formatSupport[i]
            val params = target as SelectionParams
            builder.add(TrackEntry(rendererIndex, group, i, params, support))
        }
        return builder.build()
    }
    override fun getScore(any: Any?): Int {
        // Score is 0 or 1 only, and any must be a CodecInfo while target must be a TrackFormat.
        val codecInfo = any as CodecInfo
        val format = target as TrackFormat
        val formatMimeType = format.mimeType
        val codecMimeType = codecInfo.mimeType
        // 1 when the codec takes the format's MIME type (or its alternative) and supports the format.
        return if ((codecMimeType == formatMimeType || codecMimeType == CodecLookup.altMimeType(format)) &&
            codecInfo.isSupported(format, false) && codecInfo.isCompatible(format)
        ) 1 else 0
    }
    /**
     * Checks the view against each class in the target array in order and stops at the first
     * match; isInstance also matches subclasses, and an empty array gives false.
     */
    override fun matchesAnyViewClass(view: View): Boolean {
        var matches = false
        var idx = 0
        val classes = target as Array<Class<*>>
        while (idx < classes.size) {
            if (classes[idx].isInstance(view)) { matches = true; break }
            idx++
        }
        return matches
    }
    /**
     * Kind 1 reports under WebView, 2 under WebViewClient, 4 under WebViewPoint and any other kind
     * under X509Certificate; every branch needs an ApiRegistrar target. A list reply longer than
     * one element is read as code, message and details and reported; shorter lists report nothing.
     */
    override fun handleNewInstance(any: Any?) {
        when (kind) {
            1 -> {
                val messenger = (target as ApiRegistrar).messenger
                if (any is List<*>) {
                    if (any.size > 1) {
                        CleanHelper.fail(FlutterError(any[0] as String, any[1] as String, any[2] as String?), "WebView", messenger)
                    }
                } else {
                    // A reply that is not a list at all is reported as a channel error with empty
                    // details.
                    CleanHelper.failWith(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.",
                        "", "WebView", messenger
                    )
                }
            }
            2 -> {
                val messenger = (target as ApiRegistrar).messenger
                if (any is List<*>) {
                    if (any.size > 1) {
                        CleanHelper.fail(FlutterError(any[0] as String, any[1] as String, any[2] as String?), "WebViewClient", messenger)
                    }
                } else {
                    CleanHelper.failWith(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.",
                        "", "WebViewClient", messenger
                    )
                }
            }
            4 -> {
                val messenger = (target as ApiRegistrar).messenger
                if (any is List<*>) {
                    if (any.size > 1) {
                        CleanHelper.fail(FlutterError(any[0] as String, any[1] as String, any[2] as String?), "WebViewPoint", messenger)
                    }
                } else {
                    CleanHelper.failWith(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                        "", "WebViewPoint", messenger
                    )
                }
            }
            else -> {
                val messenger = (target as ApiRegistrar).messenger
                if (any is List<*>) {
                    if (any.size > 1) {
                        CleanHelper.fail(FlutterError(any[0] as String, any[1] as String, any[2] as String?), "X509Certificate", messenger)
                    }
                } else {
                    CleanHelper.failWith(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                        "", "X509Certificate", messenger
                    )
                }
            }
        }
    }
    /**
     * The first argument is the identifier to register under.
     */
    override fun handleInstanceCall(any: Any?, reply: ChannelCall) {
        when (kind) {
            0 -> {
                val h = target as IWebStorageHolder
                val pigeonIdentifier = (any as List<*>)[0] as Long
                val list = try {
                    // Kind 0 registers the shared WebStorage instance, while other kinds register
                    // a new ClientProxy over the holder.
                    h.registrar.instanceManager.addDartCreatedInstance(pigeonIdentifier, WebStorage.getInstance())
                    ResultWrapper.wrapResult(null)
                } catch (exception: Throwable) {
                    // Any Throwable raised during registration is wrapped into the reply instead
                    // of propagating, so the caller gets an answer either way.
                    ResultWrapper.wrapError(exception)
                }
                reply.reply(list)
            }
            else -> {
                val h = target as IInstanceHolder
                val pigeonIdentifier = (any as List<*>)[0] as Long
                val list = try {
                    h.registrar.instanceManager.addDartCreatedInstance(pigeonIdentifier, ClientProxy(h))
                    ResultWrapper.wrapResult(null)
                } catch (exception: Throwable) {
                    ResultWrapper.wrapError(exception)
                }
                reply.reply(list)
            }
        }
    }
    /**
     * Dispatches on the method name, and unknown names get notImplemented.
     */
    override fun handlePipCall(call: ChannelCall, result: FlutterResult) {
        val method = call.method
        when (method) {
            "enterPipMode" -> {
                val a = target as MainActivity
                // PictureInPictureParams exists only from API 26, so older devices answer false
                // and leave pipActive unchanged.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The aspect ratio is fixed at 16:9 whatever the content is.
                    a.enterPictureInPictureMode(
                        PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build()
                    )
                    // The flag is set once the request has been made, not when the system confirms
                    // the mode change.
                    a.pipActive = true
                    result.success(true)
                } else {
                    result.success(false)
                }
            }
            "disablePip" -> {
                (target as MainActivity).pipActive = false
                result.success(null)
            }
            "isPipSupported" -> {
                // Reports only the API level check, not whether the device or activity allows
                // picture-in-picture.
                result.success(Build.VERSION.SDK_INT >= 26)
            }
            else -> {
                result.notImplemented()
            }
        }
    }
    /**
     * Every input must be a CueEntry, whatever the kind.
     */
    override fun accept(any: Any?) {
        val handled = any as CueEntry
        when (kind) {
            7 -> {
                val handler = target as CueCollector
                val draw = BitPoint(handled.startTime, CueLists.withDuration(handled.cues, handled.duration))
                // Kind 7 always stores the entry before deciding whether to emit it.
                handler.entries.add(draw)
                val threshold = handler.threshold
                // An entry is emitted when the threshold equals that fixed value or the entry ends
                // at or after it; for example, with threshold 5000 an entry ending at 4000 is
                // stored but not emitted, while one ending at 5000 is emitted.
                if (threshold == -9223372036854775807L || handled.endTime >= threshold) {
                    handler.emit(draw)
                }
            }
            else -> {
                (target as ImmutableList.Builder<Any>).add(handled)
            }
        }
    }
}
