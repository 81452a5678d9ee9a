/*
 * Starts AppServer, copies every byte the shadowed AudioTrack is given into a buffer, and speaks
 * one sentence through an online EngineContext. Its listener releases a latch when speech
 * finishes. After release, the buffered PCM is written out behind a hand-built 44-byte WAV header.
 */
package com.baidu.tts;

import static org.junit.Assert.assertTrue;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.module.state.EngineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The README's example: speaks one sentence through the TTS server stand-in and saves what the
 * AudioTrack played (16 kHz 16-bit mono PCM) as target/speak-example.wav.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakExample {

    @Test
    public void speak() throws Exception {
        AppServer.start();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Registered before speaking so no write is missed.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        CountDownLatch spoken = new CountDownLatch(1);

        EngineContext tts = new EngineContext();
        tts.setContext(RuntimeEnvironment.getApplication());
        tts.setMode(SynthesizerType.ONLINE);
        tts.setTtsListener(new TtsListener() {
            public void onSpeechFinish(EngineMessage message) {
                spoken.countDown();
            }
        });
        tts.prepare();
        tts.speak(new Utterance("你好，欢迎使用"));
        // Fails the test if speech has not finished within 15 seconds.
        assertTrue(spoken.await(15, TimeUnit.SECONDS));
        tts.release();

        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Worked header: byte rate 32000 is 16000 samples × 2 bytes × 1 channel, and block align
        // is 2. The RIFF size is 36 plus the data length, so 32000 bytes of audio give 32036.
        header.put("RIFF".getBytes()).putInt(36 + played.size()).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(played.size());
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream wav = new FileOutputStream("target/speak-example.wav")) {
            wav.write(header.array());
            played.writeTo(wav);
        }
    }
}
