/*
 * Started and idle: text switches to pauseState first, then re-dispatches, so it reaches the
 * online engine.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.data.TextParams;

public class StopState extends MixEngineState {

    public StopState(MixEngine engine) {
        super(engine);
    }

    @Override
    public void synthesize(TextParams param) {
        setEngineState(mixEngine.getPauseState());
        mixEngine.synthesize(param);
    }
}
