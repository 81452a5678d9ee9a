package com.baidu.tts.module.state;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.TtsParams;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.synthesis.pipeline.Synthesizer;

/**
 * What the top-level engines share: mode, params, listener, synthesizer, and which of them is
 * current: MixedTtsEngine until prepare has built the synthesizer, ProxyTtsEngine after.
 */
public class EngineContext {

    private TtsListener ttsListener;
    private TtsParams ttsParams;
    private SynthesizerType mode;
    private Synthesizer synthesizer;

    private TtsEngineApi engine = new MixedTtsEngine(this);
    private TtsEngineApi engineListener = new ProxyTtsEngine(this);
    private TtsEngineApi current = engine;

    public TtsListener getTtsListener() {
        return ttsListener;
    }

    public void setTtsListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    public TtsParams getTtsParams() {
        return ttsParams;
    }

    public void setTtsParams(TtsParams ttsParams) {
        this.ttsParams = ttsParams;
    }

    public SynthesizerType getMode() {
        return mode;
    }

    public void setMode(SynthesizerType mode) {
        this.mode = mode;
    }

    public Synthesizer getSynthesizer() {
        return synthesizer;
    }

    public void setSynthesizer(Synthesizer synthesizer) {
        this.synthesizer = synthesizer;
    }

    /**
     * Makes the given engine the current one.
     */
    public void addEngineListener(TtsEngineApi ttsEngineApi) {
        current = ttsEngineApi;
    }

    public TtsEngineApi getEngineListener() {
        return engineListener;
    }

    public TtsEngineApi getEngine() {
        return engine;
    }

    /**
     * Called when the current engine cannot do what was asked.
     */
    public void unsupported() {
        LoggerProxy.d("EngineContext", "unsupported in " + current);
    }

    /**
     * Ends what is running: the current engine is destroyed (MainActivity.onDestroy).
     */
    public void release() {
        current.destroy();
    }
}
