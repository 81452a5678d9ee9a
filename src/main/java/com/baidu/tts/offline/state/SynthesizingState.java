package com.baidu.tts.offline.state;

import com.baidu.tts.data.SynthRequest;

public class SynthesizingState extends OfflineEngineState {

    public SynthesizingState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void synthesize(SynthRequest params) {
        // A new request first moves the engine to the stopping state.
        dispatch(engine.getStoppingState());
        engine.synthesize(params);
    }

}
