/*
 * Drives an OfflineEngine and an OnlineEngine through their verbs with no listener or server.
 * After each step it checks, by identity, which state object engineState holds.
 */
package com.baidu.tts.engine;

import static org.junit.Assert.assertSame;

import com.baidu.tts.data.TextParams;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

import org.junit.Test;

/**
 * The verbs an engine forwards reach the states' own verbs and move the engine as their names say.
 */
public class EngineStateTest {

    @Test
    public void offlineStatesFollowTheVerbs() {
        OfflineEngine engine = new OfflineEngine();
        engine.create();
        assertSame(engine.getUninitializedState(), engine.engineState);
        // Where create leads once the licence check passes, which its stand-in never does.
        engine.setEngineState(engine.getReadyState());
        engine.start();
        assertSame(engine.getSynthesizingState(), engine.engineState);
        engine.synthesize(new TextParams());
        // Synthesize ends in the stopping state, and resume later returns there from paused.
        assertSame(engine.getStoppingState(), engine.engineState);
        engine.pause();
        assertSame(engine.getPausedState(), engine.engineState);
        engine.resume();
        assertSame(engine.getStoppingState(), engine.engineState);
        engine.stop();
        assertSame(engine.getReadyState(), engine.engineState);
        // Stop works from paused as well: synthesize, pause and stop still land on ready.
        engine.synthesize(new TextParams());
        engine.pause();
        engine.stop();
        assertSame(engine.getReadyState(), engine.engineState);
        engine.destroy();
        assertSame(engine.getUninitializedState(), engine.engineState);
    }

    @Test
    public void onlineStatesFollowTheVerbs() {
        OnlineEngine engine = new OnlineEngine();
        engine.create();
        // The online engine sits in setup after create and reaches ready only on start.
        assertSame(engine.getSetupState(), engine.engineState);
        engine.start();
        assertSame(engine.getReadyState(), engine.engineState);
        engine.synthesize(new TextParams());
        assertSame(engine.getFinishedState(), engine.engineState);
        engine.pause();
        assertSame(engine.getPausedState(), engine.engineState);
        engine.resume();
        // Resume returns to finished, the state held before pause.
        assertSame(engine.getFinishedState(), engine.engineState);
        engine.stop();
        // Unlike the offline engine, stop here returns to setup, not ready.
        assertSame(engine.getSetupState(), engine.engineState);
        engine.destroy();
        assertSame(engine.getUninitializedState(), engine.engineState);
    }
}
