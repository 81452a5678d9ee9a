/*
 * Engine state used after prepare: each speech, lifecycle and resource call is passed to the
 * synthesizer stored on the context, next to the inherited empty defaults. The listener goes to
 * both the context and the synthesizer, so it survives a switch back to the mixed engine. destroy
 * returns the context to the mixed engine, so the next prepare rebuilds the pipeline.
 */
package com.baidu.tts.module.state;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.CustomResource;
import com.baidu.tts.data.Model;
import com.baidu.tts.data.Utterance;

/**
 * 代理引擎
 * <p/>
 */
public class ProxyTtsEngine extends AbstractTtsEngine {

    public ProxyTtsEngine(EngineContext engineContext) {
        super(engineContext);
    }

    @Override
    public void speak(Utterance utterance) {
        // The synthesizer is read from the context on each call, so one replaced by a later
        // prepare is picked up.
        getSynthesizer().speak(utterance);
    }

    @Override
    public void synthesize(Utterance utterance) {
        getSynthesizer().synthesize(utterance);
    }

    @Override
    public void setTtsListener(TtsListener listener) {
        super.setTtsListener(listener);
        getSynthesizer().setTtsListener(listener);
    }

    @Override
    public void resume() {
        super.resume();
        getSynthesizer().resume();
    }

    @Override
    public void pause() {
        super.pause();
        getSynthesizer().pause();
    }

    @Override
    public void start() {
        // The synthesizer starts before the empty base call, and stop keeps the same order.
        getSynthesizer().start();
        super.start();
    }

    @Override
    public void stop() {
        getSynthesizer().stop();
        super.stop();
    }

    @Override
    public void destroy() {
        // The mixed engine takes over again before the synthesizer is destroyed.
        setCurrentEngine(engineContext.getMixedEngine());
        getSynthesizer().destroy();
        super.destroy();
    }

    @Override
    public int loadCustomResource(CustomResource file) {
        // The synthesizer's return code passes through unchanged, unlike the mixed engine's fixed
        // -1.
        return getSynthesizer().loadCustomResource(file);
    }

    @Override
    public int freeCustomResource(CustomResource file) {
        return getSynthesizer().freeCustomResource(file);
    }

    @Override
    public int loadModel(Model model) {
        return getSynthesizer().loadModel(model);
    }

}
