/*
 * While synthesizing, a new request moves the engine to the stopping state and then hands the
 * request back to the engine.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.data.TextParams;

public class SynthesizingState extends OfflineEngineState {

    public SynthesizingState(OfflineEngine engine) {
        super(engine);
    }

    @Override
    public void synthesize(TextParams params) {
        dispatch(engine.getStoppingState());
        engine.synthesize(params);
    }

}
