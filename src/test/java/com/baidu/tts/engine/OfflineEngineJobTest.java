/*
 * Runs the offline engine from the factory under plain JUnit. Its licence check refuses during
 * create, and a later synthesize is refused as uninitialized. Both refusals reach the listener as
 * SYN_ERROR messages, and both are checked without waiting.
 */
package com.baidu.tts.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.engine.factory.DefaultSynthesizerFactory;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.SynthEvent;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.offline.state.OfflineEngine;

import org.junit.Test;

public class OfflineEngineJobTest {

    @Test
    public void licenceRefusalReachesListenerAndEngineStaysUninitialized() {
        SynthesisEngine engine = DefaultSynthesizerFactory.getInstance().create(SynthesizerType.OFFLINE);
        RecordingListener listener = new RecordingListener();
        engine.addListener(listener);

        engine.create();
        assertEquals(1, listener.messages.size());
        EngineMessage refusal = listener.messages.get(0);
        assertSame(SynthEvent.SYN_ERROR, refusal.getSynthEvent());
        assertSame(ErrorCode.OFFLINE_ENGINE_AUTH_FAILED, refusal.getError().getCode());
        OfflineEngine offlineEngine = (OfflineEngine) engine;
        // Refused, the engine stays uninitialized rather than moving to ready.
        assertSame(offlineEngine.getUninitializedState(), offlineEngine.engineState);

        TextParams text = new TextParams();
        text.setText("你好，欢迎使用");
        engine.synthesize(text);
        // No SYN_START comes first: the second message is already the error.
        assertEquals(2, listener.messages.size());
        EngineMessage unavailable = listener.messages.get(1);
        assertSame(SynthEvent.SYN_ERROR, unavailable.getSynthEvent());
        assertSame(ErrorCode.OFFLINE_ENGINE_UNINITIALIZED, unavailable.getError().getCode());
        // The very TextParams passed in comes back, so a caller can match the refusal to its
        // request.
        assertSame(text, unavailable.getTextParams());
    }
}
