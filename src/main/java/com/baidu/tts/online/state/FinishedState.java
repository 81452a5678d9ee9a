package com.baidu.tts.online.state;

/**
 * The running state, which the ready state hands each request to; pause and stop leave it.
 */
public class FinishedState extends OnlineEngineState {

    public FinishedState(OnlineEngine engine) {
        super(engine);
    }

    @Override
    public void pause() {
        super.pause();
        dispatch(engine.getPausedState());
    }

    @Override
    public void reset() {
        dispatch(engine.getSetupState());
        shutdownExecutor();
        super.reset();
    }

}
