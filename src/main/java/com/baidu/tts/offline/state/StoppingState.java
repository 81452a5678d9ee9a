/*
 * Offline running state: on pause it moves to the paused state, and on stop it moves back to the
 * ready state.
 */
package com.baidu.tts.offline.state;

/**
 * The running state, which the synthesizing state hands each request to; pause and stop leave it.
 */
public class StoppingState extends OfflineEngineState {

    public StoppingState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void pause() {
        super.pause();
        dispatch(engine.getPausedState());
    }

    @Override
    public void terminate() {
        // The state switches before the executor shuts down, and the base hook runs last.
        dispatch(engine.getReadyState());
        shutdownExecutor();
        super.terminate();
    }

}
