/*
 * Common base for the offline states. It routes state switches to the engine and gives subclasses
 * the shared executor, params and native handle. It implements domain data and config calls by
 * passing NUL-terminated paths and the handle to the native engine. It also provides the executor
 * shutdown that ends synthesis and reports the cancel result.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.DomainDataParams;
import com.baidu.tts.data.ConfigParams;
import com.baidu.tts.engine.BaseEngineState;
import com.baidu.tts.engine.EngineState;
import com.baidu.tts.model.Timeout;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class OfflineEngineState extends BaseEngineState {

    protected OfflineEngine engine;

    public OfflineEngineState(OfflineEngine engine) {
        this.engine = engine;
    }

    /**
     * Replaces the engine's current state, so the next engine call is handled by the new state.
     */
    public void dispatch(EngineState state) {
        engine.setEngineState(state);
    }

    @Override
    public <T> void setParams(T params) {
        engine.setOfflineParams((OfflineEngine.OfflineParams) params);
    }

    protected ExecutorService getExecutor() {
        return engine.getExecutor();
    }

    protected OfflineEngine.OfflineParams getParams() {
        return engine.getOfflineParams();
    }

    protected long[] getHandles() {
        return engine.getHandles();
    }



    @Override
    public int initDomainData(DomainDataParams params) {
        return EmbeddedSynthesizerEngine.bdTTSDomainDataInit(toNullTerminatedBytes(params.getDataPath()), getHandles()[0]);
    }

    @Override
    public int uninitDomainData(DomainDataParams params) {
        return EmbeddedSynthesizerEngine.bdTTSDomainDataUninit(getHandles()[0]);
    }

    @Override
    public int validateConfig(ConfigParams param) {
        // The two return codes are summed, so the result is 0 when both reinit calls return 0.
        int ret = EmbeddedSynthesizerEngine.bdTTSReInitData(toNullTerminatedBytes(param.getPrimaryPath()), getHandles()[0]);
        ret += EmbeddedSynthesizerEngine.bdTTSReInitData(toNullTerminatedBytes(param.getSecondaryPath()), getHandles()[0]);
        return ret;
    }

    /**
     * shutdownNow interrupts the running task, then the wait runs up to the default timeout and
     * its outcome goes to onCancelResult. An interrupted wait counts as failure. If prepare never
     * ran, the executor is null and no cancel result is reported.
     */
    protected void shutdownExecutor() {
        ExecutorService executor = getExecutor();
        if (executor != null) {
            if (!executor.isShutdown()) {
                LoggerProxy.d("AOfflineEngineState", "before shutdownnow");
                executor.shutdownNow();
                LoggerProxy.d("AOfflineEngineState", "after shutdownnow");
            }

            try {
                LoggerProxy.d("AOfflineEngineState", "before awaitTermination");
                boolean terminated = executor.awaitTermination(Timeout.DEFAULT.getTimeoutMs(), TimeUnit.MILLISECONDS);
                LoggerProxy.d("AOfflineEngineState", "after awaitTermination terminated=" + terminated);
                engine.onCancelResult(terminated);
            } catch (InterruptedException e) {
                engine.onCancelResult(false);
            }
        }
    }

    /**
     * Uses the platform default charset. Null becomes an empty string, giving the single byte {0};
     * "ab" gives three bytes, the last one 0.
     */
    protected byte[] toNullTerminatedBytes(String text) {

        if (text == null) {
            text = "";
        }
        byte[] data = text.getBytes();
        byte[] terminator = {0x00};
        byte[] bytes = new byte[data.length + 1];
        System.arraycopy(data, 0, bytes, 0, data.length);
        System.arraycopy(terminator, 0, bytes, data.length, terminator.length);
        return bytes;
    }

}
