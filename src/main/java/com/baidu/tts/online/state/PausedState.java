/*
 * Paused state: finishing moves to the finished state, while resetting or a new synthesis request
 * tears down the worker executor and returns to setup.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.data.TextParams;

/**
 * 暂停状态
 */
public class PausedState extends OnlineEngineState {

    public PausedState(OnlineEngine engine) {
        super(engine);
    }

    @Override
    public void finish() {
        super.finish();
        dispatch(engine.getFinishedState());
    }

    @Override
    public void reset() {
        // The state switch comes before the shutdown, so the stop notification from
        // shutdownExecutor is sent with the engine already in setup.
        dispatch(engine.getSetupState());
        shutdownExecutor();
        super.reset();
    }

    @Override
    public void synthesize(TextParams command) {
        reset();
        engine.synthesize(command);
    }

}
