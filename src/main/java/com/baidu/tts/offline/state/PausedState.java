/*
 * The paused state. Resume moves to the stopping state. Terminate returns to ready and shuts the
 * executor down. A new synthesize request terminates first and is then handed back to the engine.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.data.TextParams;

public class PausedState extends OfflineEngineState {

    public PausedState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void resume() {
        super.resume();
        dispatch(engine.getStoppingState());
    }

    @Override
    public void terminate() {
        dispatch(engine.getReadyState());
        shutdownExecutor();
        super.terminate();
    }

    @Override
    public void synthesize(TextParams params) {
        // Terminating first leaves the engine ready, whose synthesize prepares a fresh executor.
        terminate();
        engine.synthesize(params);
    }

}
