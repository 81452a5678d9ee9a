/*
 * Online synthesis engine that keeps one instance of each of its five states and routes work
 * through whichever one is current in engineState, starting from the uninitialized one. The state
 * objects call back into the engine for several things: to switch states, to store the
 * OnlineParams and the single-thread executor they all share, and to report cancel results.
 * Because of this, every state sees the same params and executor. OnlineParams is the nested
 * holder of request settings, with the AMR codec, the AMR_15K85 rate and a female voice as
 * defaults.
 */
package com.baidu.tts.online.state;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.BaseParams;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.engine.StatefulEngine;
import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.model.AudioCodec;
import com.baidu.tts.model.AudioRate;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.ParamKey;
import com.baidu.tts.model.VoiceGender;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 在线合成引擎，在各种状态之间进行控制流转。
 **/
public class OnlineEngine extends StatefulEngine {

    /**
     * Null until a state sets it. SetupState.release clears it back to null, and
     * UninitializedState.initialize fills in a default OnlineParams whenever it finds null.
     */
    private OnlineParams params;
    /**
     * Created by SetupState.setup and shut down, but not cleared, by shutdownExecutor. A later
     * setup replaces it with a fresh one.
     */
    private ExecutorService executor;

    /**
     * 保存各个状态的引用
     */
    // 未初始化状态
    private UninitializedState uninitializedState = new UninitializedState(this);
    // 初始化状态
    private SetupState setupState = new SetupState(this);
    // 就绪状态
    private ReadyState readyState = new ReadyState(this);
    // 完成状态
    private FinishedState finishedState = new FinishedState(this);
    // 暂停状态
    private PausedState pausedState = new PausedState(this);

    public OnlineEngine() {
        // Field initializers have already run at this point, so all state objects exist and every
        // engine starts in the uninitialized state.
        engineState = uninitializedState;
    }

    @Override
    public boolean isPaused() {
        // Compares by identity against this engine's own PausedState instance, so only that exact
        // object counts as paused.
        LoggerProxy.d("OnlineEngine", "isPaused state=" + engineState);
        return engineState == pausedState;
    }

    /**
     * Receives whether the worker executor terminated within the timeout in shutdownExecutor. True
     * sends a plain stop notification with no message. False sends a message carrying the
     * ONLINE_ENGINE_CANCEL_FAILURE error.
     */
    public void onCancelResult(boolean isSuccess) {
        if (isSuccess) {
            super.notifyStop(null);
        } else {
            EngineMessage message = new EngineMessage();
            message.setError(ErrorManager.getInstance().getError(ErrorCode.ONLINE_ENGINE_CANCEL_FAILURE));
            super.notifyStop(message);
        }

    }

    /**
     * 设置引擎参数,方法是包内可见的
     *
     * @param params
     *            Engine使用的参数
     */
    void setParams(OnlineParams params) {
        // Accepts null, which SetupState.release relies on to drop the settings.
        this.params = params;
    }

    public OnlineParams getParams() {
        return params;
    }


    /**
     * One executor is shared by all states through the engine, and replacing it here does not shut
     * down the previous one.
     */
    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public UninitializedState getUninitializedState() {
        return uninitializedState;
    }

    public SetupState getSetupState() {
        return setupState;
    }

    public ReadyState getReadyState() {
        return readyState;
    }

    public FinishedState getFinishedState() {
        return finishedState;
    }

    public PausedState getPausedState() {
        return pausedState;
    }


    /**
     * 定义在线引擎需要输入的参数的类
     */
    public static class OnlineParams extends BaseParams<OnlineParams> {

        private static Set<String> speedKeys = new HashSet<String>();

        static {
            speedKeys.add(ParamKey.SPEED.getKey());
        }


        /**
         * These String settings start as null and are stored exactly as given, with no parsing or
         * range check.
         */
        private String token;
        private String appId;
        private String text;
        private String language;
        private String domain;
        private String encoding;
        private String format;
        private String volume;
        private String pitch;
        private String speed;

        // 音频格式，默认是AMR
        private AudioCodec audioFormat = AudioCodec.AMR;
        // 比特率，默认是AMR 15850
        private AudioRate audioRate = AudioRate.AMR_15K85;
        /**
         * The format, rate and gender defaults hold until overwritten. Setting any of them to null
         * makes its matching Name getter throw NullPointerException.
         */
        private VoiceGender gender = VoiceGender.FEMALE;



        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }



        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public AudioCodec getAudioFormat() {
            return audioFormat;
        }

        public String getAudioFormatName() {
            return audioFormat.getCode();
        }

        public void setAudioFormat(AudioCodec audioFormat) {
            this.audioFormat = audioFormat;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Returns the rate's value string rather than the enum, and no getter for the AudioRate
         * itself exists.
         */
        public String getAudioRateName() {
            return audioRate.getValue();
        }

        public void setAudioRate(AudioRate audioRate) {
            this.audioRate = audioRate;
        }


        public String getGenderName() {
            return gender.getCode();
        }

        public void setGender(VoiceGender gender) {
            this.gender = gender;
        }

        public String getLanguage() {
            return language;
        }

        public String getDomain() {
            return domain;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getPitch() {
            return pitch;
        }

        public void setPitch(String pitch) {
            this.pitch = pitch;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }




    }


}
