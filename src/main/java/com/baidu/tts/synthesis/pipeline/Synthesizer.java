/*
 * Passes every call straight to the SynthesisTask given by setTask, which must be called first:
 * every other method, setTtsListener included, uses the task and fails on null without it. The
 * three resource calls act on the offline engine's current state and return its int result, or -1
 * where there is none.
 */
package com.baidu.tts.synthesis.pipeline;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.CustomResource;
import com.baidu.tts.data.Model;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.engine.BaseEngineState;

/**
 * The top level's worker: runs its task, which reports to the listener. speak synthesizes and
 * plays; synthesize only hands the audio to the listener.
 */
public class Synthesizer {

    private SynthesisTask task;

    public void setTask(SynthesisTask task) {
        this.task = task;
    }

    public void setTtsListener(TtsListener ttsListener) {
        task.setTtsListener(ttsListener);
    }

    public void prepare() {
        task.prepare();
    }

    public void speak(Utterance utterance) {
        task.speak(utterance);
    }

    public void synthesize(Utterance utterance) {
        task.synthesize(utterance);
    }

    public void start() {
        task.start();
    }

    public void resume() {
        task.resume();
    }

    public void pause() {
        task.pause();
    }

    public void stop() {
        task.stop();
    }

    public void destroy() {
        task.destroy();
    }

    /**
     * These three answer -1 in online mode, which has no offline engine.
     */
    public int loadCustomResource(CustomResource file) {
        // Asked anew on each call, so the answer comes from whatever state the offline engine is
        // in now.
        BaseEngineState offline = task.offlineState();
        return offline == null ? -1 : offline.initDomainData(file);
    }

    public int freeCustomResource(CustomResource file) {
        BaseEngineState offline = task.offlineState();
        return offline == null ? -1 : offline.uninitDomainData(file);
    }

    public int loadModel(Model model) {
        BaseEngineState offline = task.offlineState();
        return offline == null ? -1 : offline.validateConfig(model);
    }

}
