/*
 * JUnit builds a fresh instance per test, so each test gets its own ONLINE engine, and setUp
 * starts AppServer before create and start. Each test sends text, waits through
 * RecordingListener.await for an event, then checks the order of events and each message's fields.
 * text and sounds are also used by MixEngineJobTest.
 */
package com.baidu.tts.engine;

import static com.baidu.tts.model.SynthEvent.SYN_DATA;
import static com.baidu.tts.model.SynthEvent.SYN_ERROR;
import static com.baidu.tts.model.SynthEvent.SYN_FINISH;
import static com.baidu.tts.model.SynthEvent.SYN_START;
import static com.baidu.tts.model.SynthEvent.SYN_STOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.engine.factory.DefaultSynthesizerFactory;
import com.baidu.tts.model.AudioFormat;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.SynthesizerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.AppServer;

/**
 * The online engine speaks through the TTS server stand-in, which runs espeak-ng. Robolectric runs it, so that
 * AppServer is the one class the app's tests start (a class per class loader, and one server per port).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineEngineJobTest {

    private final SynthesisEngine engine = DefaultSynthesizerFactory.getInstance().create(SynthesizerType.ONLINE);

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        engine.create();
        engine.start();
    }

    static TextParams text(String text) {
        TextParams params = new TextParams();
        params.setText(text);
        return params;
    }

    /** Some sample of the 16-bit little-endian PCM is not zero. */
    static boolean sounds(byte[] pcm) {
        // Reads little-endian sample pairs. The i + 1 < length test skips a trailing odd byte, and
        // an empty array gives false.
        for (int i = 0; i + 1 < pcm.length; i += 2)
            if ((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8) != 0)
                return true;
        return false;
    }

    @Test
    public void speaksAChineseSentenceAClauseAPacket() throws Exception {
        RecordingListener listener = new RecordingListener();
        engine.addListener(listener);
        engine.synthesize(text("你好，欢迎使用。今天天气很好！"));
        listener.await(SYN_FINISH);

        assertEquals(Arrays.asList(SYN_START, SYN_DATA, SYN_DATA, SYN_DATA, SYN_FINISH), listener.events());
        // Text positions are where each clause ends. The clauses are 3, 5 and 7 characters long,
        // so they end at 3, 8 and 15.
        int[] positions = {3, 8, 15};
        for (int i = 1; i <= 3; i++) {
            EngineMessage packet = listener.messages.get(i);
            // Index and package type count 1 and 2, and the last packet gets -3, its number
            // negated.
            assertEquals(i == 3 ? -3 : i, packet.getIndex());
            assertEquals(i == 3 ? -3 : i, packet.getPackageType());
            assertEquals(positions[i - 1], packet.getTextPosition());
            assertSame(AudioFormat.PCM, packet.getAudioFormat());
            assertTrue(sounds(packet.getAudioData()));
        }
    }

    @Test
    public void aTextTheServerCannotSpeakGivesOnError() throws Exception {
        RecordingListener listener = new RecordingListener();
        engine.addListener(listener);
        engine.synthesize(text("😀"));
        listener.await(SYN_ERROR);

        assertEquals(Arrays.asList(SYN_START, SYN_ERROR), listener.events());
        EngineMessage error = listener.messages.get(1);
        // A text the server cannot speak fails the request with detail code 500 and a detail
        // message naming the cause.
        assertSame(ErrorCode.ONLINE_ENGINE_REQUEST_FAILED, error.getError().getCode());
        assertEquals(500, error.getError().getDetailCode());
        assertTrue(error.getError().getDetailMessage().contains("nothing to speak"));
    }

    @Test
    public void stopDuringSynthesisGivesOnStop() throws Exception {
        RecordingListener listener = new RecordingListener() {
            // Sleeping inside onData holds the engine's worker in the callback, so stop arrives
            // mid-synthesis.
            @Override
            public void onData(EngineMessage message) {
                // super runs first, so await sees the data event before the sleep starts.
                super.onData(message);
                try {
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller of onData can see it.
                    Thread.currentThread().interrupt();
                }
            }
        };
        engine.addListener(listener);
        engine.synthesize(text("你好，欢迎使用。"));
        listener.await(SYN_DATA);
        engine.stop();

        // Checked right after stop without waiting, so SYN_STOP is already recorded when stop
        // returns, and it carries no error.
        assertEquals(Arrays.asList(SYN_START, SYN_DATA, SYN_STOP), listener.events());
        assertNull(listener.messages.get(2).getError());
    }
}
