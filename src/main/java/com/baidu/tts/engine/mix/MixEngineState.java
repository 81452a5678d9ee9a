/*
 * Behaviour shared by the mix states: stop and destroy act on both engines and move the machine
 * back, parameter calls store into MixEngine, and every check or validation is answered by the
 * offline engine alone.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.data.ConfigParams;
import com.baidu.tts.data.EngineParams;
import com.baidu.tts.data.SynthParams;
import com.baidu.tts.engine.BaseEngineState;
import com.baidu.tts.engine.EngineState;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

public abstract class MixEngineState extends BaseEngineState {

    protected MixEngine mixEngine;

    public MixEngineState(MixEngine engine) {
        mixEngine = engine;
    }

    @Override
    public void stop() {
        // Both engines stop before the switch back to startState, so the next synthesize runs
        // start again.
        getOnlineEngine().stop();
        getOfflineEngine().stop();
        setEngineState(mixEngine.getStartState());
        super.stop();
    }

    @Override
    public void destroy() {
        getOnlineEngine().destroy();
        getOfflineEngine().destroy();
        // Null clears the stored params without touching the engines.
        setParams(null);
        setEngineState(mixEngine.getUninitialState());
        super.destroy();
    }

    public void setEngineState(EngineState state) {
        mixEngine.setEngineState(state);
    }

    @Override
    public <T> void setParams(T params) {
        // Resolves to MixEngine's package-private EngineParams overload, not the generic one that
        // would route back into the state; a non-EngineParams argument fails the cast.
        mixEngine.setParams((EngineParams) params);
    }

    public OnlineEngine getOnlineEngine() {
        return mixEngine.getOnlineEngine();
    }

    public OfflineEngine getOfflineEngine() {
        return mixEngine.getOfflineEngine();
    }

    public EngineParams getParams() {
        return mixEngine.getParams();
    }

    @Override
    public int checkSynthParams(SynthParams synParams) {
        return getOfflineEngine().checkSynthParams(synParams);
    }

    @Override
    public int validateSynthParams(SynthParams synParams) {
        return getOfflineEngine().validateSynthParams(synParams);
    }

    @Override
    public int validateConfig(ConfigParams config) {
        return getOfflineEngine().validateConfig(config);
    }
}
