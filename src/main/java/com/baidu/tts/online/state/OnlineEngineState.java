/*
 * Base for the online states. Each holds the engine it belongs to, switches that engine's current
 * state through dispatch, and reads the params and executor the engine stores for all of them.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.engine.BaseEngineState;
import com.baidu.tts.engine.EngineState;
import com.baidu.tts.model.Timeout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定义语音合成在线SDK的状态基类, 每种状态完成的具体动作，状态产生跳转等具体动作
 **/
public abstract class OnlineEngineState extends BaseEngineState {

    protected OnlineEngine engine;

    public OnlineEngineState(OnlineEngine engine) {
        this.engine = engine;
    }

    public void dispatch(EngineState state) {
        engine.setEngineState(state);
    }

    @Override
    public <T> void setParams(T params) {
        // Unchecked cast, so anything other than an OnlineParams or null throws ClassCastException
        // here.
        engine.setParams((OnlineEngine.OnlineParams) params);
    }

    protected ExecutorService getExecutor() {
        return engine.getExecutor();
    }

    protected OnlineEngine.OnlineParams getParams() {
        return engine.getParams();
    }

    protected void shutdownExecutor() {
        ExecutorService executor = getExecutor();
        if (executor != null) {
            if (!executor.isShutdown()) {
                // shutdownNow interrupts the running synthesis task and drops any queued ones.
                executor.shutdownNow();
            }
            try {
                // Waits up to the default timeout, and the returned boolean says whether all tasks
                // ended. A null executor skips any notification.
                engine.onCancelResult(executor.awaitTermination(Timeout.DEFAULT.getTimeoutMs(), TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                // 等待被中断时按取消失败处理
                engine.onCancelResult(false);
            }
        }
    }

}
