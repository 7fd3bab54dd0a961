/*
 * Exercises FlutterChannelHandler under Robolectric. Each handler wraps a target object and a
 * number that picks its behavior. Each test drives one interface: new-instance replies, player and
 * metrics events, track lists, codec scores, view matching, cue collection and SEI parsing. Each
 * test then checks the target's state, or the logs that ShadowLog captured.
 */
package app.channel

import analytics.EventTiming
import analytics.MetricsListener
import android.util.Log
import android.view.View
import android.widget.TextView
import codec.CodecInfo
import com.google.common.collect.ImmutableList
import cues.BitPoint
import cues.CueCollector
import cues.CueEntry
import io.flutter.Messenger
import loading.LoadData
import media.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import parsing.SeiReader
import player.*
import selection.SelectionParams
import selection.TrackEntry
import text.CaptionGroup
import util.ParsableBytes

@RunWith(RobolectricTestRunner::class)
class FlutterChannelHandlerTest {
    @Test
    fun newInstanceRepliesLogOnlyErrors() {
        val registrar = ApiRegistrar(Messenger(), InstanceManager())
        // A three-item reply is read as code, message and details, and it must log one error whose
        // text carries bad-code.
        FlutterChannelHandler(registrar, 1).handleNewInstance(listOf("bad-code", "went wrong", null))
        FlutterChannelHandler(registrar, 9).handleNewInstance("not a list")
        FlutterChannelHandler(registrar, 2).handleNewInstance(listOf(null))
        val error = ShadowLog.getLogsForTag("WebView").single()
        assertEquals(Log.ERROR, error.type)
        assertTrue(error.msg.contains("bad-code"))
        // The reply that is not a list surfaces as channel-error, and the one-null list adds
        // nothing under WebViewClient.
        assertTrue(ShadowLog.getLogsForTag("X509Certificate").single().msg.contains("channel-error"))
        assertTrue(ShadowLog.getLogsForTag("WebViewClient").isEmpty())
    }

    @Test
    fun playerEventsReachTheirListener() {
        val player = PlayerListener()
        val values = listOf(MediaInfo(), CommandSet(), CaptionGroup(), PlaybackSettings(), ImmutableList.of("cue"))
        // Kinds 10, 11, 12, 14 and 15 store their value into mediaInfo, commands, captions,
        // playbackSettings and captionList, in that order.
        for ((i, kind) in listOf(10, 11, 12, 14, 15).withIndex()) FlutterChannelHandler(values[i], kind).invoke(player)
        assertEquals(values, listOf(player.mediaInfo, player.commands, player.captions, player.playbackSettings, player.captionList))
        val current = MediaInfo()
        // Kind 13 takes the media info from the held player and replaces the one stored above.
        FlutterChannelHandler(PlayerHolder(PlayerImpl(current)), 13).invoke(player)
        assertSame(current, player.mediaInfo)
    }

    @Test
    fun metricsEventsSetAndAddUp() {
        val metrics = MetricsListener()
        val error = PlayerError()
        FlutterChannelHandler(error, 17).invoke(metrics)
        assertSame(error, metrics.pendingError)
        // Frame counts add up and do not overwrite: two events of 3 and 57 give 6 and 114.
        repeat(2) { FlutterChannelHandler(FrameCounters(3, 57), 18).invoke(metrics) }
        assertEquals(listOf(6, 114), listOf(metrics.droppedFrames, metrics.playedFrames))
        // This five-argument form copies the LoadData's type, 7, into loadErrorType.
        FlutterChannelHandler(EventTiming(), null, LoadData(7), null, false).invoke(metrics)
        assertEquals(7, metrics.loadErrorType)
        val position = FlutterChannelHandler(EventTiming(), Any(), 5L)
        position.invoke(metrics)
        // The throw on a PlayerListener shows that this event casts its listener to
        // MetricsListener.
        assertThrows(ClassCastException::class.java) { position.invoke(PlayerListener()) }
    }

    @Test
    fun tracksListOneEntryPerFormat() {
        val params = SelectionParams()
        val group = TrackSet(TrackFormat("video/avc", 640, 360), TrackFormat("video/avc", 1280, 720))
        val handler = FlutterChannelHandler(params, 0)
        // Gives one TrackEntry per format, each with the support value at its own index.
        val entries = handler.createTracks(2, group, intArrayOf(4, 3)).map { it as TrackEntry }
        assertEquals(listOf(4, 3), entries.map { it.support })
        assertTrue(entries.withIndex().all { (i, e) -> e.index == i && e.rendererIndex == 2 && e.params === params && e.group === group })
        // A support array shorter than the group fails when it reaches the second format.
        assertThrows(IndexOutOfBoundsException::class.java) { handler.createTracks(2, group, intArrayOf(4)) }
    }

    @Test
    fun codecScoresOnlyMatchingFittingAlignedCodecs() {
        val video = FlutterChannelHandler(TrackFormat("video/avc", 1920, 1080), 0)
        // A codec with the same MIME type scores 1 when its max size and 8-pixel alignment fit
        // 1920x1080.
        assertEquals(1, video.getScore(CodecInfo("video/avc", 1920, 1080, 8)))
        assertEquals(0, video.getScore(CodecInfo("video/hevc", 1920, 1080, 8)))
        // Scores 0 even though the track, rotated, would fit this 1080x1920 codec.
        assertEquals(0, video.getScore(CodecInfo("video/avc", 1080, 1920, 8)))
        // 1080 % 16 is 8, so 16-pixel alignment fails and the score is 0.
        assertEquals(0, video.getScore(CodecInfo("video/avc", 1920, 1080, 16)))
        // A plain E-AC-3 codec scores the JOC track, the same mapping that altMimeType makes.
        assertEquals(1, FlutterChannelHandler(TrackFormat("audio/eac3-joc", 0, 0), 0).getScore(CodecInfo("audio/eac3", 0, 0, 1)))
    }

    @Test
    fun viewMatchesItsClassOrSuperclass() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // TextView is a View, so one matching entry is enough, even with String in the array.
        assertTrue(FlutterChannelHandler(arrayOf(String::class.java, View::class.java), 0).matchesAnyViewClass(view))
        assertTrue(FlutterChannelHandler(arrayOf(TextView::class.java), 0).matchesAnyViewClass(view))
        // An empty class array never matches.
        assertFalse(FlutterChannelHandler(arrayOf<Class<*>>(), 0).matchesAnyViewClass(view))
    }

    @Test
    fun cueEntriesAreKeptAndEmittedFromTheThreshold() {
        val early = CueEntry(listOf("a"), 0, 500)
        val late = CueEntry(listOf("b", "c"), 800, 400)
        val collector = CueCollector(1000)
        FlutterChannelHandler(collector, 7).accept(early)
        FlutterChannelHandler(collector, 7).accept(late)
        // Both entries are recorded by start time. Only late, which ends at 800 + 400 = 1200 and
        // so passes the 1000 threshold, reaches output, written as its duration and then its cues.
        assertEquals(listOf(0L, 800L), collector.entries.map { it.time })
        assertEquals("400\nb\nc", String(collector.output.single().data))
        val unset = CueCollector(-9223372036854775807L)
        FlutterChannelHandler(unset, 7).accept(early)
        // With a far negative threshold, early's end of 500 passes too.
        assertEquals(1, unset.output.size)
        val builder = ImmutableList.builder<Any>()
        // Kind 0 on a builder just appends the entries in order.
        FlutterChannelHandler(builder, 0).accept(early)
        FlutterChannelHandler(builder, 0).accept(late)
        assertEquals(listOf(early, late), builder.build())
    }

    @Test
    fun seiConsumeWritesUserDataPayloads() {
        // Traced: type 5 with size 2 skips 9, 9, then type 4 is user data of size 3, so bytes 6 to
        // 8 are copied, and the last byte stops the walk.
        val sei = byteArrayOf(5, 2, 9, 9, 4, 3, 0x47, 0x41, 0x39, 0x80.toByte())
        val reader = SeiReader(listOf(ArrayList<BitPoint>(), ArrayList<BitPoint>()))
        // Kind 22 parses the messages, and both outputs get the same timed payload.
        FlutterChannelHandler(reader, 22).consume(33, ParsableBytes(sei))
        for (output in reader.outputs) {
            assertEquals(33L, output.single().time)
            assertArrayEquals(byteArrayOf(0x47, 0x41, 0x39), output.single().data)
        }
        val whole = SeiReader(listOf(ArrayList<BitPoint>()))
        // Kind 0 skips parsing and copies the whole buffer from position 0 as one sample.
        FlutterChannelHandler(whole, 0).consume(33, ParsableBytes(sei))
        assertArrayEquals(sei, whole.outputs[0].single().data)
    }
}
