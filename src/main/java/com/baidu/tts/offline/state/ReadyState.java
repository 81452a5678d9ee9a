/*
 * The initialized, idle state. Prepare creates the worker executor and moves to synthesizing.
 * Uninitialize releases the native engine and returns to uninitialized. Synthesize prepares first
 * and then hands the request back to the engine.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.engine.thread.NamedThreadFactory;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReadyState extends OfflineEngineState {

    public ReadyState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void prepare() {
        super.prepare();

        // A single-thread executor runs offline work one task at a time on a named thread.
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("OfflineEnginePoolThread"));
        engine.setExecutor(executor);
        dispatch(engine.getSynthesizingState());
    }

    @Override
    public void uninitialize() {
        // Params are cleared and the native handle released before the state returns to
        // uninitialized.
        setParams(null);
        EmbeddedSynthesizerEngine.bdTTSEngineUninit(getHandles()[0]);
        super.uninitialize();
        dispatch(engine.getUninitializedState());
    }

    @Override
    public void synthesize(TextParams params) {
        // Prepare switches to the synthesizing state, so the re-sent request reaches
        // SynthesizingState rather than looping here.
        prepare();
        engine.synthesize(params);
    }

}
