/*
 * Builds the MIX engine from the factory and records its messages. create reports only the offline
 * licence refusal, and online synthesis still speaks through AppServer. Once the online request
 * cannot connect, the error that comes back is the offline engine's and carries the same text.
 */
package com.baidu.tts.engine;

import static com.baidu.tts.model.SynthEvent.SYN_DATA;
import static com.baidu.tts.model.SynthEvent.SYN_ERROR;
import static com.baidu.tts.model.SynthEvent.SYN_FINISH;
import static com.baidu.tts.model.SynthEvent.SYN_START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.engine.factory.DefaultSynthesizerFactory;
import com.baidu.tts.engine.mix.MixEngine;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.SynthesizerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.AppServer;

/** The mix engine speaks online and falls back to the offline engine, whose licence check refused it. */
@RunWith(RobolectricTestRunner.class)
public class MixEngineJobTest {

    @Test
    public void speaksOnlineAndWithTheServerDownReportsTheOfflineRefusal() throws Exception {
        AppServer.start();
        MixEngine engine = (MixEngine) DefaultSynthesizerFactory.getInstance().create(SynthesizerType.MIX);
        RecordingListener listener = new RecordingListener();
        engine.addListener(listener);
        engine.create();
        // The refusal is already recorded when create returns, as a single SYN_ERROR.
        assertEquals(Arrays.asList(SYN_ERROR), listener.events());
        assertSame(ErrorCode.OFFLINE_ENGINE_AUTH_FAILED, listener.messages.get(0).getError().getCode());
        // Cleared so the indexes below count from this request.
        listener.messages.clear();
        engine.start();

        engine.synthesize(OnlineEngineJobTest.text("你好，欢迎使用。"));
        listener.await(SYN_FINISH);
        // Two clauses give two data packets; index 2 is the second.
        assertEquals(Arrays.asList(SYN_START, SYN_DATA, SYN_DATA, SYN_FINISH), listener.events());
        assertTrue(OnlineEngineJobTest.sounds(listener.messages.get(2).getAudioData()));

        listener.messages.clear();
        // Pointing the proxy port at 1 is what makes the online request fail here. The old value
        // goes back in finally so later tests reach the server.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            engine.synthesize(OnlineEngineJobTest.text("今天天气很好。"));
            listener.await(SYN_ERROR);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The online error is not passed on: the text went to the offline engine, left uninitialized by the refusal above.
        assertEquals(Arrays.asList(SYN_START, SYN_ERROR), listener.events());
        EngineMessage error = listener.messages.get(1);
        assertSame(ErrorCode.OFFLINE_ENGINE_UNINITIALIZED, error.getError().getCode());
        // The error carries the text that failed, so a caller can tell which request it was.
        assertEquals("今天天气很好。", error.getTextParams().getText());
        // The failed fallback left the offline engine's state unchanged.
        assertSame(engine.getOfflineEngine().getUninitializedState(), engine.getOfflineEngine().engineState);
        // Its checks are the offline engine's, which refuses a data reload while uninitialized.
        assertEquals(-1, engine.validateConfig(new com.baidu.tts.data.ConfigParams()));
    }
}
