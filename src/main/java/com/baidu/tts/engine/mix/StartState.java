/*
 * Ready state reached after create or stop: start starts both engines and moves to stopState.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.data.TextParams;

public class StartState extends MixEngineState {

    public StartState(MixEngine engine) {
        super(engine);
    }

    @Override
    public void start() {
        super.start();
        getOnlineEngine().start();
        getOfflineEngine().start();
        setEngineState(mixEngine.getStopState());
    }

    /**
     * Nothing to do, since the engines are already stopped here.
     */
    @Override
    public void stop() {
    }

    @Override
    public void synthesize(TextParams param) {
        // Starts automatically, then re-dispatches through the new state.
        start();
        mixEngine.synthesize(param);
    }
}
