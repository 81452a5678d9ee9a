/*
 * Drives AudioTrackPlayer, SimpleMediaPlayer, PlayerRouter and PlayQueueManager with hand-made
 * SYN_DATA messages, and checks the callbacks recorded by Calls against what the Robolectric
 * shadows received. Before each test, the shadowed AudioTrack copies its writes into written, each
 * MediaPlayer file is read whole and its text kept in clips, and every clip is given 1000 ms with
 * no preparation delay. MediaPlayer tests run the main looper through until, moving the shadow
 * clock only when playback must advance. After each test the router singleton is released because
 * later tests fetch the same instance.
 */
package com.baidu.tts.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.engine.router.PlayerRouter;
import com.baidu.tts.model.AudioCodec;
import com.baidu.tts.model.AudioFormat;
import com.baidu.tts.model.SynthEvent;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.module.player.queue.PlayQueueManager;
import com.baidu.tts.player.audiotrack.AudioTrackPlayer;
import com.baidu.tts.player.base.PlayerCallback;
import com.baidu.tts.player.mediaplayer.SimpleMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The players, the router and the play queue, playing into Robolectric's AudioTrack and MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** What every AudioTrack was given, in order. */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /** The contents of the files the MediaPlayer was given, in order. */
    private final List<String> clips = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Fresh per test along with written and clips, since JUnit builds a new instance each time.
     */
    private final Calls calls = new Calls();

    @Before
    public void devices() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0, data.length));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                FileInputStream in = new FileInputStream(fd);
                byte[] data = new byte[in.available()];
                in.read(data);
                clips.add(new String(data, "UTF-8"));
                // The returned text becomes the data source key, which is how toDataSource("bad")
                // and toDataSource("broken") below match a clip by its content.
                return clips.get(clips.size() - 1);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void releaseRouter() {
        PlayerRouter.getInstance().release();
    }

    @Test
    public void pcmReachesTheTrackInChunksWithStartProgressAndEnd() {
        AudioTrackPlayer player = new AudioTrackPlayer();
        player.setParams(new AudioTrackPlayer.AudioTrackParams());
        player.setCallback(calls);
        player.create();
        player.start();
        // 1600 bytes a chunk (16 kHz, 16 bit, 1/20 s): the first message goes in 1600 + 400.
        player.put(message(AudioFormat.PCM, 1, 50, bytes(0, 2000)));
        player.put(message(AudioFormat.PCM, -2, 100, bytes(2000, 1600)));
        assertArrayEquals(bytes(0, 3600), written.toByteArray());
        // Worked progress: the first message goes from 0 to 50 over 2000 bytes, so after its
        // 1600-byte chunk it reports 50 × 1600 / 2000 = 40, then 50. Package type -2 marks the
        // last message, which brings 100 and the end.
        assertEquals(Arrays.asList("start", "progress 40", "progress 50", "progress 100", "progress 100", "end"),
                calls.events);

        // destroy does not block later use: after play the player writes again, and written grows
        // to 3700 bytes.
        player.destroy();
        player.play();
        player.put(message(AudioFormat.PCM, -1, 10, bytes(3600, 100)));
        assertArrayEquals(bytes(0, 3700), written.toByteArray());
    }

    @Test
    public void aFailedTrackWriteEndsTheMessage() throws Exception {
        AudioTrackPlayer player = new AudioTrackPlayer();
        player.setCallback(calls);
        player.create();
        // A 3200-byte buffer is a tenth of a second at 16000 Hz, 16-bit mono.
        player.setTrack(new AudioTrack(AudioManager.STREAM_MUSIC, 16000, android.media.AudioFormat.CHANNEL_OUT_MONO,
                android.media.AudioFormat.ENCODING_PCM_16BIT, 3200, AudioTrack.MODE_STREAM) {
            @Override
            public int write(byte[] data, int offset, int size) {
                // Every write fails; put must still finish and report the end.
                return AudioTrack.ERROR_INVALID_OPERATION;
            }
        });
        player.play();
        // put runs on a daemon thread joined for at most 5 s, so a blocked put fails the assertion
        // instead of hanging the run or the JVM exit.
        Thread putter = new Thread(() -> player.put(message(AudioFormat.PCM, -1, 10, bytes(0, 100))));
        putter.setDaemon(true);
        putter.start();
        putter.join(5000);
        // "end" rather than "error": this onEnd carried no error.
        assertEquals("end", calls.last());
    }

    @Test
    public void mp3PlaysThroughTheMediaPlayerAndPausesAndResumes() throws Exception {
        SimpleMediaPlayer player = new SimpleMediaPlayer();
        player.setCallback(calls);
        player.play();
        player.put(message(AudioFormat.MP3, -1, 100, text('a', 100)));
        // The main looper must be idled before the MediaPlayer reports playing.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer mediaPlayer = player.getMediaPlayer();
        assertTrue(mediaPlayer.isPlaying());
        player.pause();
        assertFalse(mediaPlayer.isPlaying());
        player.resume();
        assertTrue(mediaPlayer.isPlaying());
        // untilPlayed moves the clock 100 ms a round, so the 1000 ms clip ends after about ten
        // rounds.
        untilPlayed(() -> calls.events.contains("end"));

        // The second utterance's progress counts its own bytes only: 200 ms ahead of 0 in 1000 ms
        // is a fifth of it.
        int second = calls.events.size();
        player.put(message(AudioFormat.MP3, -1, 100, text('b', 100)));
        // Waits without moving the clock for the second clip's start and first progress.
        untilHeld(() -> calls.events.size() > second + 1);
        assertEquals(Arrays.asList("start", "progress 20"), calls.events.subList(second, second + 2));
        untilPlayed(() -> calls.last().equals("end"));
        // Each clip's file held exactly the bytes put, in order.
        assertEquals(Arrays.asList(new String(text('a', 100)), new String(text('b', 100))), clips);
        assertEquals(Arrays.asList("start", "end", "start", "end"), calls.withoutProgress());
    }

    @Test
    public void aClipTheMediaPlayerRefusesReportsAndTheNextStillPlays() throws Exception {
        // "bad" fails as soon as it is set as the source, while "broken" plays 500 ms and then
        // errors.
        ShadowMediaPlayer.addException(DataSource.toDataSource("bad"), new IOException("unreadable"));
        // "broken" fails half way through playing.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource("broken")) ? broken
                : new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Counted before playing for the comparison at the end.
        File[] tempFiles = new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.endsWith(".mp3"));
        SimpleMediaPlayer player = new SimpleMediaPlayer();
        player.setCallback(calls);
        player.play();
        // The four puts run off the test thread, which has to keep running the main looper in
        // until for the clips to advance.
        new Thread(() -> {
            player.put(message(AudioFormat.MP3, 1, 50, "bad".getBytes()));
            player.put(message(AudioFormat.MP3, -1, 100, "good".getBytes()));
            player.put(message(AudioFormat.MP3, -1, 100, "broken".getBytes()));
            player.put(message(AudioFormat.MP3, -1, 100, "after".getBytes()));
        }).start();
        untilPlayed(() -> calls.withoutProgress().size() == 8);
        assertEquals(Arrays.asList("bad", "good", "broken", "after"), clips);
        // Both failures end with an error, and the clip after each still starts and ends.
        assertEquals(Arrays.asList("start", "error", "start", "end", "start", "error", "start", "end"),
                calls.withoutProgress());
        // Each clip's temp file is gone once it has played or failed.
        assertEquals(tempFiles.length,
                new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.endsWith(".mp3")).length);
    }

    @Test
    public void theRouterPlaysEachFormatOnItsOwnPlayer() {
        PlayerRouter router = PlayerRouter.getInstance();
        router.setEngineMode(SynthesizerType.ONLINE);
        router.setAudioCodec(AudioCodec.MP3);
        router.setCallback(calls);
        router.play();
        router.put(message(AudioFormat.PCM, -1, 10, bytes(0, 100)));
        // MP3 goes to the MediaPlayer and PCM to the AudioTrack.
        router.put(message(AudioFormat.MP3, -1, 10, "clip".getBytes()));
        assertArrayEquals(bytes(0, 100), written.toByteArray());
        assertEquals(Collections.singletonList("clip"), clips);
        // The MP3 clip has started but not ended, because the looper was never run here.
        assertEquals(Arrays.asList("start", "end", "start"), calls.withoutProgress());

        // release keeps the singleton usable: the same instance plays PCM again afterwards.
        router.release();
        assertSame(router, PlayerRouter.getInstance());
        router.put(message(AudioFormat.PCM, -1, 10, bytes(100, 100)));
        assertArrayEquals(bytes(0, 200), written.toByteArray());
        assertEquals("end", calls.last());
    }

    @Test
    public void theQueuePlaysInOrderHoldsWhilePausedAndStops() throws Exception {
        PlayQueueManager queue = new PlayQueueManager();
        queue.setMode(SynthesizerType.ONLINE);
        queue.init(AudioCodec.BV);
        queue.setCallback(calls);
        // The queue plays on its own thread, so the test waits with the clock held.
        queue.addSpeech(message(AudioFormat.PCM, 1, 50, bytes(0, 2000)));
        queue.addSpeech(message(AudioFormat.PCM, -2, 100, bytes(2000, 1600)));
        untilHeld(() -> calls.events.contains("end"));
        assertArrayEquals(bytes(0, 3600), written.toByteArray());

        queue.pause();
        // A message added while paused brings a pause callback, and 100 ms later nothing beyond
        // the first 3600 bytes has been written.
        queue.addSpeech(message(AudioFormat.PCM, -1, 10, bytes(3600, 100)));
        untilHeld(() -> calls.events.contains("pause"));
        Thread.sleep(100);
        assertEquals(3600, written.size());
        queue.resume();
        untilHeld(() -> calls.last().equals("end"));
        assertArrayEquals(bytes(0, 3700), written.toByteArray());

        // The queue plays through the router's singleton AudioTrackPlayer, so its track is read
        // from there.
        AudioTrack track = PlayerRouter.getInstance().getAudioTrackPlayer().getTrack();
        queue.stop();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        assertEquals("stop", calls.last());
        queue.destroy();
        // destroy releases that track.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    /**
     * Builds a SYN_DATA message. A negative package type marks the last packet of an utterance,
     * and progress is where the utterance stands once this packet has played, for example 50 then
     * 100.
     */
    private static EngineMessage message(AudioFormat format, int packageType, int progress, byte[] data) {
        EngineMessage message = new EngineMessage();
        message.setEvent(SynthEvent.SYN_DATA);
        message.setAudioFormat(format);
        message.setPackageType(packageType);
        message.setProgress(progress);
        message.setAudioData(data);
        return message;
    }

    /**
     * Each byte is from + i cast to byte, so values wrap at 256 and consecutive ranges join:
     * bytes(3600, 100) starts at 16, continuing bytes(0, 3600).
     */
    private static byte[] bytes(int from, int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (from + i);
        }
        return data;
    }

    /**
     * One repeated character, so each clip's text in clips is easy to compare.
     */
    private static byte[] text(char c, int length) {
        byte[] data = new byte[length];
        Arrays.fill(data, (byte) c);
        return data;
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void untilPlayed(Callable<Boolean> condition) throws Exception {
        until(condition, Duration.ofMillis(100));
    }

    /** Runs the main looper without moving its clock, while other threads work. */
    private static void untilHeld(Callable<Boolean> condition) throws Exception {
        until(condition, Duration.ZERO);
    }

    /**
     * Each round checks the condition, idles the main looper for step, fails after 10 s and sleeps
     * 20 ms. A zero step runs only tasks already due.
     */
    private static void until(Callable<Boolean> condition, Duration step) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Each callback as a word, progress with its value, an end with an error as "error". */
    private static class Calls implements PlayerCallback {

        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        String last() {
            // An empty list gives "", so comparing it with "end" is false rather than an
            // exception.
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }

        List<String> withoutProgress() {
            List<String> others = new ArrayList<String>();
            // Copies before iterating, since callbacks may add from other threads.
            for (String event : new ArrayList<String>(events)) {
                if (!event.startsWith("progress")) {
                    others.add(event);
                }
            }
            return others;
        }

        public void onStart(EngineMessage message) {
            events.add("start");
        }

        public void onResume(EngineMessage message) {
            events.add("resume");
        }

        public void onPause(EngineMessage message) {
            events.add("pause");
        }

        public void onStop(EngineMessage message) {
            events.add("stop");
        }

        public void onEnd(EngineMessage message) {
            events.add(message.getError() == null ? "end" : "error");
        }

        public void onProgress(EngineMessage message) {
            events.add("progress " + message.getProgress());
        }
    }
}
