/*
 * Front object behind ITts that switches between two engine objects, each built once with this
 * context. Shared state lives here so both engines see the same mode, params, listener and
 * synthesizer. The engines switch between each other by calling setCurrentEngine. Every call not
 * about shared state goes to whichever engine is current at that moment, starting with the mixed
 * engine.
 */
package com.baidu.tts.module.state;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.ITts;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.CustomResource;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.Model;
import com.baidu.tts.data.TtsParams;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.error.core.ErrorManager;
import com.baidu.tts.model.ErrorCode;
import com.baidu.tts.model.ParamKey;
import com.baidu.tts.model.SynthEvent;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.synthesis.pipeline.Synthesizer;

/**
 * The object a caller holds (MyApplication.mSpeechSynthesizer): it keeps what the top-level
 * engines share (mode, params, listener, synthesizer) and hands the other calls to the current
 * one: MixedTtsEngine until prepare has built the synthesizer, ProxyTtsEngine after, until
 * destroy or release.
 * <p/>
 * Mode and params are set before prepare (mode ONLINE and the default params otherwise); the
 * listener at any time (none otherwise).
 */
public class EngineContext implements ITts {

    /**
     * Null until it is set; while it is null, unsupported reports nothing.
     */
    private TtsListener ttsListener;
    /**
     * Null until setTtsParams is called or the first setParam creates defaults.
     */
    private TtsParams ttsParams;
    /**
     * Null until setMode is called; this class never fills in a default itself.
     */
    private SynthesizerType mode;
    /**
     * While this is null, setTtsListener only stores the listener.
     */
    private Synthesizer synthesizer;

    private TtsEngineApi mixedEngine = new MixedTtsEngine(this);
    private TtsEngineApi proxyEngine = new ProxyTtsEngine(this);
    /**
     * Every forwarding method reads this field at call time, so a switch takes effect on the very
     * next call.
     */
    private TtsEngineApi current = mixedEngine;

    public TtsListener getTtsListener() {
        return ttsListener;
    }

    /**
     * Once prepared, the synthesizer reports to the listener set last, as ProxyTtsEngine does.
     */
    public void setTtsListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
        if (synthesizer != null) {
            synthesizer.setTtsListener(ttsListener);
        }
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
    public void setCurrentEngine(TtsEngineApi ttsEngineApi) {
        // No check is made that the engine is one of this context's two.
        current = ttsEngineApi;
    }

    public TtsEngineApi getProxyEngine() {
        return proxyEngine;
    }

    public TtsEngineApi getMixedEngine() {
        return mixedEngine;
    }

    /**
     * Called when the current engine cannot do what was asked: the listener gets a synthesis error
     * TTS_UNSUPPORTED.
     */
    public void unsupported() {
        // Logs even when there is no listener; the message carries only the error and SYN_ERROR,
        // with no utterance.
        LoggerProxy.d("EngineContext", "unsupported in " + current);
        if (ttsListener != null) {
            EngineMessage message = EngineMessage.obtain(ErrorManager.getInstance().getError(ErrorCode.TTS_UNSUPPORTED));
            message.setEvent(SynthEvent.SYN_ERROR);
            ttsListener.onSynthesizeError(message);
        }
    }

    /**
     * Ends what is running: the current engine is destroyed (MainActivity.onDestroy).
     */
    public void release() {
        // Has the same effect as destroy: both forward to the current engine's destroy.
        current.destroy();
    }

    /**
     * Reaches the params, also those the engine already has: SPEED is the online speed, "0" to "9".
     */
    public void setParam(ParamKey key, String value) {
        // Creates default params on demand so that a SPEED set before setTtsParams is kept, though
        // a later setTtsParams replaces the whole object.
        if (ttsParams == null) {
            ttsParams = new TtsParams();
        }
        // Any other key is ignored without an error.
        if (key == ParamKey.SPEED) {
            ttsParams.getOnlineParams().setSpeed(value);
        }
    }

    public void setContext(Context context) {
        current.setContext(context);
    }

    public AuthInfo auth(SynthesizerType mode) {
        return current.auth(mode);
    }

    public void speak(Utterance utterance) {
        current.speak(utterance);
    }

    public void synthesize(Utterance utterance) {
        current.synthesize(utterance);
    }

    public void prepare() {
        current.prepare();
    }

    public void start() {
        current.start();
    }

    public void resume() {
        current.resume();
    }

    public void pause() {
        current.pause();
    }

    public void stop() {
        current.stop();
    }

    public void destroy() {
        current.destroy();
    }

    public int loadCustomResource(CustomResource file) {
        return current.loadCustomResource(file);
    }

    public int freeCustomResource(CustomResource file) {
        return current.freeCustomResource(file);
    }

    public int loadModel(Model model) {
        return current.loadModel(model);
    }
}
