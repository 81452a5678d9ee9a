/*
 * Exercises EngineContext from the caller's side. prepared sets the Robolectric application,
 * online mode and the shared Recorder before prepare; each test then speaks or synthesizes and
 * waits through Screens.until for the Recorder's events. The shadowed AudioTrack writes collected
 * in written are compared with the packets the Recorder received, which separates what was only
 * handed over from what was played. JUnit builds a new instance per test, so written and recorder
 * start empty each time.
 */
package com.baidu.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.engine.router.PlayerRouter;
import com.baidu.tts.model.ParamKey;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.module.state.EngineContext;
import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.Screens;
import com.cytaria.hemaiwuliu.basic.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The top level: an EngineContext set up as a caller does speaks through the TTS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /** What the AudioTrack was given, in order. */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        Screens.fresh();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0, data.length));
    }

    /**
     * Sets the listener before prepare and returns the same object, so the application's own
     * instance can be passed in as well as a new one.
     */
    private EngineContext prepared(EngineContext tts) {
        tts.setContext(RuntimeEnvironment.getApplication());
        tts.setMode(SynthesizerType.ONLINE);
        tts.setTtsListener(recorder);
        tts.prepare();
        return tts;
    }

    @Test
    public void speaksHoldsWhilePausedGoesOnAndStops() throws Exception {
        EngineContext tts = prepared(new EngineContext());
        // Set before speaking so the pause happens inside the first data callback, before that
        // packet can reach the AudioTrack.
        recorder.pauseAtFirstPacket = tts;
        tts.speak(new Utterance("你好，欢迎使用"));
        // Two synthesis events mean start and the first data packet.
        Screens.until(() -> recorder.synthesis().size() == 2);
        // The wait gives any packet that got past the pause time to show up. The asserts then
        // require no further packet and no audio played.
        Thread.sleep(300);
        assertEquals(Arrays.asList("start", "data 1"), recorder.synthesis());
        assertEquals(0, written.size());

        tts.resume();
        Screens.until(() -> recorder.speech().contains("finish"));
        // A negative index marks the last packet, here -2 as the second.
        assertEquals(Arrays.asList("start", "data 1", "data -2", "finish"), recorder.synthesis());
        assertEquals(Arrays.asList("start", "finish"), recorder.speech());
        // Every handed-over packet reached the track unchanged and in order.
        assertArrayEquals(recorder.audio(), written.toByteArray());

        recorder.events.clear();
        // Bytes played so far, so the check after stop counts only the second utterance.
        int spoken = written.size();
        recorder.pauseAtFirstPacket = tts;
        tts.speak(new Utterance("今天天气很好。明天也很好。"));
        Screens.until(() -> recorder.synthesis().size() == 2);
        // Stopping while paused must drop the rest: no further packet, no new bytes, and a stopped
        // track.
        tts.stop();
        Thread.sleep(300);
        assertEquals(Arrays.asList("start", "data 1"), recorder.synthesis());
        assertEquals(spoken, written.size());
        assertEquals(AudioTrack.PLAYSTATE_STOPPED,
                PlayerRouter.getInstance().getAudioTrackPlayer().getTrack().getPlayState());
        tts.release();
    }

    @Test
    public void synthesizeOnlyHandsOverTheAudioAtTheSpeedSetAndPlaysNothing() throws Exception {
        EngineContext tts = prepared(new EngineContext());
        tts.synthesize(new Utterance("你好，欢迎使用"));
        Screens.until(() -> recorder.synthesis().contains("finish"));
        int normal = recorder.audio().length;
        // Speed "0" must lengthen the audio by more than a quarter. With 32000 bytes at normal
        // speed, the second run needs over 40000.
        tts.setParam(ParamKey.SPEED, "0");
        tts.synthesize(new Utterance("你好，欢迎使用"));
        Screens.until(() -> Collections.frequency(recorder.synthesis(), "finish") == 2);

        assertEquals(Arrays.asList("start", "data 1", "data -2", "finish", "start", "data 1", "data -2", "finish"),
                recorder.synthesis());
        // audio holds both runs, so subtracting normal leaves the second run's length.
        assertTrue(recorder.audio().length - normal > normal * 5 / 4);
        assertEquals(Collections.emptyList(), recorder.speech());
        assertEquals(0, written.size());

        // A listener set after prepare is the one told; asked in a row, only what is spoken plays.
        Recorder later = new Recorder();
        tts.setTtsListener(later);
        tts.speak(new Utterance("你好"));
        tts.synthesize(new Utterance("欢迎"));
        tts.synthesize(new Utterance("再见"));
        tts.speak(new Utterance("谢谢"));
        Screens.until(() -> Collections.frequency(later.speech(), "finish") == 2);
        assertEquals(Arrays.asList("start", "finish", "start", "finish"), later.speech());
        ByteArrayOutputStream spoken = new ByteArrayOutputStream();
        // Each short text gave one packet, so packets 0 to 3 follow the order asked, and only the
        // first and last were spoken.
        spoken.write(later.packets.get(0));
        spoken.write(later.packets.get(3));
        assertArrayEquals(spoken.toByteArray(), written.toByteArray());
        tts.release();
    }

    @Test
    public void theAppHoldsItAndMainActivityReleasesIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The application's shared synthesizer, prepared like the others so the Recorder hears it.
        EngineContext tts = prepared(MyApplication.mSpeechSynthesizer);
        tts.speak(new Utterance("你好"));
        Screens.until(() -> recorder.speech().contains("finish"));
        // Taken after speaking, so it is the track that played.
        AudioTrack track = PlayerRouter.getInstance().getAudioTrackPlayer().getTrack();

        main.destroy();
        // Destroying MainActivity released the router's track.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        recorder.events.clear();
        tts.speak(new Utterance("你好"));
        // Checked without waiting: speaking after release yields the synthesis error
        // TTS_UNSUPPORTED at once.
        assertEquals(Collections.singletonList("error TTS_UNSUPPORTED"), recorder.synthesis());
    }

    /** Each callback as "synthesis ..." or "speech ..." (progress left out), and the audio packets. */
    private static class Recorder implements TtsListener {

        /**
         * Synchronized because callbacks arrive on other threads while the test thread reads.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final List<byte[]> packets = Collections.synchronizedList(new ArrayList<byte[]>());
        /** Paused when its next first packet comes. */
        volatile EngineContext pauseAtFirstPacket;

        List<String> synthesis() {
            return of("synthesis ");
        }

        List<String> speech() {
            return of("speech ");
        }

        private List<String> of(String kind) {
            List<String> list = new ArrayList<String>();
            // Copying first avoids iterating the synchronized list while a callback adds to it.
            for (String event : new ArrayList<String>(events))
                if (event.startsWith(kind))
                    list.add(event.substring(kind.length()));
            return list;
        }

        /** All packets so far, one after another. */
        byte[] audio() {
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            for (byte[] packet : new ArrayList<byte[]>(packets))
                audio.write(packet, 0, packet.length);
            return audio.toByteArray();
        }

        public void onSynthesizeStart(EngineMessage message) {
            events.add("synthesis start");
        }

        public void onSynthesizeData(EngineMessage message) {
            assertNotNull(message.getAudioData());
            packets.add(message.getAudioData());
            events.add("synthesis data " + message.getIndex());
            // Index 1 is the first packet. The field is cleared afterwards, so one setting pauses
            // only once.
            if (message.getIndex() == 1 && pauseAtFirstPacket != null) {
                pauseAtFirstPacket.pause();
                pauseAtFirstPacket = null;
            }
        }

        public void onSynthesizeFinish(EngineMessage message) {
            events.add("synthesis finish");
        }

        public void onSynthesizeError(EngineMessage message) {
            events.add("synthesis error " + message.getError().getCode());
        }

        public void onSpeechStart(EngineMessage message) {
            events.add("speech start");
        }

        public void onSpeechFinish(EngineMessage message) {
            events.add("speech finish");
        }

        public void onSpeechError(EngineMessage message) {
            events.add("speech error " + message.getError().getCode());
        }
    }
}
