/*
 * Base for the TTS engine states: every operation is an empty default except the listener and
 * params accessors, which read or write the shared EngineContext. Subclasses override what their
 * state supports. The context decides which engine is current, switched through setCurrentEngine,
 * and it also holds the synthesizer, so engines built on one context share it.
 */
package com.baidu.tts.module.state;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.TtsParams;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.model.ParamKey;
import com.baidu.tts.synthesis.pipeline.Synthesizer;

/**
 * 抽象引擎逻辑实现
 * <p/>
 */
public abstract class AbstractTtsEngine implements TtsEngineApi {

    /**
     * Shared by all engines built on the same context; holds the listener, params, mode,
     * synthesizer and current engine.
     */
    protected EngineContext engineContext;

    public AbstractTtsEngine(EngineContext engineContext) {
        this.engineContext = engineContext;
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public void setMode(SynthesizerType mode) {
    }

    @Override
    public AuthInfo auth(SynthesizerType mode) {
        // Returns null because no authentication is done at this level.
        return null;
    }

    @Override
    public void setParam(ParamKey key, String value) {
    }

    @Override
    public void speak(Utterance utterance) {
    }

    @Override
    public void synthesize(Utterance utterance) {
    }

    @Override
    public void setTtsListener(TtsListener listener) {
        engineContext.setTtsListener(listener);
    }

    @Override
    public TtsListener getTtsListener() {
        return engineContext.getTtsListener();
    }

    @Override
    public TtsParams getTtsParams() {
        return engineContext.getTtsParams();
    }

    @Override
    public void prepare() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Switches the context, not this object, to the given engine.
     */
    public void setCurrentEngine(TtsEngineApi ttsEngineApi) {
        engineContext.setCurrentEngine(ttsEngineApi);
    }

    /**
     * Null until an engine stores one on the context, as MixedTtsEngine.prepare does.
     */
    protected Synthesizer getSynthesizer() {
        return engineContext.getSynthesizer();
    }
}
