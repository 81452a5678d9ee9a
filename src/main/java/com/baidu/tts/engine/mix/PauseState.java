/*
 * Active state: text goes to the online engine only; pause pauses both engines and moves to
 * pausedState.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.data.TextParams;

public class PauseState extends MixEngineState {

    public PauseState(MixEngine engine) {
        super(engine);
    }

    @Override
    public void synthesize(TextParams param) {
        // Offline output comes from the fallback in the online error listener.
        getOnlineEngine().synthesize(param);
    }

    @Override
    public void pause() {
        getOnlineEngine().pause();
        getOfflineEngine().pause();
        setEngineState(mixEngine.getPausedState());
        super.pause();
    }
}
