package com.baidu.tts.synthesis.pipeline;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.data.CustomResource;
import com.baidu.tts.data.Model;
import com.baidu.tts.data.Utterance;

/**
 * The top level's worker: runs its task and reports to the listener.
 */
public class Synthesizer {

    private SynthesisTask task;
    private TtsListener ttsListener;

    public void setTask(SynthesisTask task) {
        this.task = task;
    }

    public void setTtsListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    public void prepare() {
        task.prepare();
    }

    public void speak(Utterance utterance) {
    }

    public void synthesize(Utterance utterance) {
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

    public int loadCustomResource(CustomResource file) {
        return -1;
    }

    public int freeCustomResource(CustomResource file) {
        return -1;
    }

    public int loadModel(Model model) {
        return -1;
    }

}
