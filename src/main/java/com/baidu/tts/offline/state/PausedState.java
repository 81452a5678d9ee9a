package com.baidu.tts.offline.state;

import com.baidu.tts.data.SynthRequest;

public class PausedState extends OfflineEngineState {

    public PausedState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void stop() {
        super.stop();
        dispatch(engine.getStoppingState());
    }

    @Override
    public void terminate() {
        // The state becomes ready before the executor shuts down, so it is already ready while the
        // cancel is awaited.
        dispatch(engine.getReadyState());
        shutdownExecutor();
        super.terminate();
    }

    @Override
    public void synthesize(SynthRequest params) {
        terminate();
        engine.synthesize(params);
    }

}
