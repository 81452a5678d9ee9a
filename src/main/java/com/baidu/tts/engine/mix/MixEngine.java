/*
 * Combines an online and an offline synthesis engine behind one state machine. Five state objects
 * are created up front, each bound to this engine, and transitions only switch which one is
 * current; it begins in uninitialState. States reach the two engines and the shared EngineParams
 * through the getters here, and uninitialState creates any missing engine.
 */
package com.baidu.tts.engine.mix;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineParams;
import com.baidu.tts.engine.StatefulEngine;
import com.baidu.tts.offline.state.OfflineEngine;
import com.baidu.tts.online.state.OnlineEngine;

/**
 * 混合引擎，有5种状态：UninitialState, StartState, StopState, PauseState, PausedState
 */
public class MixEngine extends StatefulEngine {

    private UninitialState uninitialState = new UninitialState(this);

    private StartState startState = new StartState(this);

    private StopState stopState = new StopState(this);

    private PauseState pauseState = new PauseState(this);

    private PausedState pausedState = new PausedState(this);

    /**
     * Shared parameters; their online and offline parts are pushed to the two engines when set.
     */
    private EngineParams params;

    private OnlineEngine onlineEngine;

    private OfflineEngine offlineEngine;

    public MixEngine() {
        engineState = uninitialState;
    }

    @Override
    public boolean isPaused() {
        LoggerProxy.d("MixEngine", "isPaused state=" + engineState);
        // Only pausedState counts; pauseState, where synthesis runs, reports false.
        return engineState == pausedState;
    }

    public UninitialState getUninitialState() {
        return uninitialState;
    }

    public StartState getStartState() {
        return startState;
    }

    public StopState getStopState() {
        return stopState;
    }

    public PauseState getPauseState() {
        return pauseState;
    }

    public PausedState getPausedState() {
        return pausedState;
    }

    /**
     * Package-private overload reached from the states; it needs both engines set whenever params
     * is non-null, while null only clears the stored value.
     */
    void setParams(EngineParams params) {
        this.params = params;
        if (this.params != null) {
            // 初始化online和offline的几个参数
            OnlineEngine.OnlineParams onlineParams = params.getOnlineParams();
            onlineEngine.setParams(onlineParams);

            OfflineEngine.OfflineParams offlineParams = params.getOfflineParams();
            offlineEngine.setParams(offlineParams);

        }
    }

    public EngineParams getParams() {
        return params;
    }

    public void setOnlineEngine(OnlineEngine engine) {
        onlineEngine = engine;
    }

    public void setOfflineEngine(OfflineEngine engine) {
        offlineEngine = engine;
    }

    public OnlineEngine getOnlineEngine() {
        return onlineEngine;
    }

    public OfflineEngine getOfflineEngine() {
        return offlineEngine;
    }
}
