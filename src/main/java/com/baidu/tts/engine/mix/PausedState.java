/*
 * resume reactivates both engines and returns to pauseState; new text abandons the paused job.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.data.TextParams;

public class PausedState extends MixEngineState {

    public PausedState(MixEngine engine) {
        super(engine);
    }

    @Override
    public void resume() {
        super.resume();
        getOnlineEngine().resume();
        getOfflineEngine().resume();
        setEngineState(mixEngine.getPauseState());
    }

    @Override
    public void synthesize(TextParams param) {
        // stop resets to startState, so the re-dispatch runs start and then synthesizes afresh.
        stop();
        mixEngine.synthesize(param);
    }
}
