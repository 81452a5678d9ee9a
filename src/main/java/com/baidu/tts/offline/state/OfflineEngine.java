/*
 * The offline synthesis engine, run as a state machine over five state objects. It starts in the
 * uninitialized state, and the states themselves switch the current state through the inherited
 * engineState field. It holds what the states share: the params, the executor that ReadyState
 * creates, and a one-element native handle array that engine init fills and later native calls
 * read. Its public helpers wrap results in EngineMessage objects and pass them to the inherited
 * notify methods, with the offline synthesizer type where set.
 */
package com.baidu.tts.offline.state;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.engine.StatefulEngine;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.EngineParams;
import com.baidu.tts.data.TextParams;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.model.SynthEvent;
import com.baidu.tts.error.core.ErrorManager;

import java.util.concurrent.ExecutorService;

public class OfflineEngine extends StatefulEngine {

    private OfflineParams offlineParams;
    private ExecutorService executor;
    /**
     * One-element array so the native init call can write the engine handle into it; every native
     * call afterwards reads index 0.
     */
    private long[] handles = new long[1];

    /**
     * Each state gets this engine so it can reach the shared fields and switch states. These
     * instances are reused for the engine's lifetime, which is why isPaused and isStopped can
     * compare by identity.
     */
    private UninitializedState uninitializedState = new UninitializedState(this);
    private ReadyState readyState = new ReadyState(this);
    private SynthesizingState synthesizingState = new SynthesizingState(this);
    private StoppingState stoppingState = new StoppingState(this);
    private PausedState pausedState = new PausedState(this);

    public OfflineEngine() {
        super();
        // Starting uninitialized means synthesize or the domain data calls made before initialize
        // only report an uninitialized error.
        engineState = uninitializedState;
    }

    @Override
    public boolean isPaused() {
        LoggerProxy.d("OfflineEngine", "isPaused state=" + engineState);
        return engineState == pausedState;
    }


    /**
     * Stopped here means back in the ready state, for example after PausedState.terminate
     * dispatches to it.
     */
    public boolean isStopped() {
        LoggerProxy.d("OfflineEngine", "isStopped state=" + engineState);
        return engineState == readyState;
    }

    public void start(TextParams params, int speechQueueType) {
        EngineMessage engineMessage = EngineMessage.obtain(params);
        // The id field carries the queue type rather than a message id.
        engineMessage.setId(speechQueueType);
        engineMessage.setEvent(SynthEvent.SYN_START);
        notifyStart(engineMessage);
    }

    public void finish(TextParams params, int speechQueueType) {
        EngineMessage engineMessage = EngineMessage.obtain(params);
        engineMessage.setId(speechQueueType);
        engineMessage.setSynthesizerType(SynthesizerType.OFFLINE.getValue());
        notifyFinish(engineMessage);
    }

    /**
     * A null message is replaced by an empty one so the synthesizer type can still be set before
     * it is reported through notifyPause.
     */
    public void sendOffline(EngineMessage engineMessage) {
        if (engineMessage == null) {
            engineMessage = new EngineMessage();
        }
        engineMessage.setSynthesizerType(SynthesizerType.OFFLINE.getValue());
        notifyPause(engineMessage);
    }

    /**
     * Called by shutdownExecutor with whether the executor terminated within the timeout. When it
     * did not, the stop notice carries an OFFLINE_ENGINE_CANCEL_FAILURE error.
     */
    public void onCancelResult(boolean isSuccess) {
        if (isSuccess) {
            notifyStop(null);
        } else {
            EngineMessage engineMessage = new EngineMessage();
            engineMessage.setError(ErrorManager.getInstance().getError(
                    ErrorCode.OFFLINE_ENGINE_CANCEL_FAILURE));
            notifyStop(engineMessage);
        }
    }

    /**
     * UninitializedState reports its init, auth and misuse errors through this.
     */
    public void handleResult(EngineMessage engineMessage) {
        notifyError(engineMessage);
    }


    /**
     * Package-private: OfflineEngineState.setParams casts its argument and stores it here, and
     * ReadyState.uninitialize clears it with null.
     */
    void setOfflineParams(OfflineParams offlineParams) {
        this.offlineParams = offlineParams;
    }

    public OfflineParams getOfflineParams() {
        return offlineParams;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public long[] getHandles() {
        return handles;
    }

    public UninitializedState getUninitializedState() {
        return uninitializedState;
    }

    public ReadyState getReadyState() {
        return readyState;
    }

    public SynthesizingState getSynthesizingState() {
        return synthesizingState;
    }

    public StoppingState getStoppingState() {
        return stoppingState;
    }

    public PausedState getPausedState() {
        return pausedState;
    }

    /**
     * Model file paths plus numeric settings. UninitializedState reads only the text and speech
     * model paths to init the native engine.
     */
    public static class OfflineParams extends EngineParams<OfflineParams> {

        private String textModelPath;
        private String speechModelPath;
        private String speakerModelPath;
        private String frontendPath;

        /**
         * Numeric settings are kept as decimal strings defaulting to "0" and parsed on read.
         * Long.parseLong throws NumberFormatException for null or non-numeric text.
         */
        private String dataOffset = "0";
        private String dataSize = "0";
        private String sampleRate = "0";
        private String channels = "0";

        public void setDataOffset(String dataOffset) {
            this.dataOffset = dataOffset;
        }

        public void setSampleRate(String sampleRate) {
            this.sampleRate = sampleRate;
        }

        public void setChannels(String channels) {
            this.channels = channels;
        }

        /**
         * For example, after setDataOffset("1024") this returns 1024.
         */
        public long getDataOffset() {
            return Long.parseLong(dataOffset);
        }

        public long getDataSize() {
            return Long.parseLong(dataSize);
        }

        public String getTextModelPath() {
            return textModelPath;
        }

        public void setTextModelPath(String textModelPath) {
            this.textModelPath = textModelPath;
        }

        public String getSpeechModelPath() {
            return speechModelPath;
        }

        public void setSpeechModelPath(String speechModelPath) {
            this.speechModelPath = speechModelPath;
        }


        public String getSpeakerModelPath() {
            return speakerModelPath;
        }

        public void setSpeakerModelPath(String speakerModelPath) {
            this.speakerModelPath = speakerModelPath;
        }

        public String getFrontendPath() {
            return frontendPath;
        }

        public void setFrontendPath(String frontendPath) {
            this.frontendPath = frontendPath;
        }
    }
}
