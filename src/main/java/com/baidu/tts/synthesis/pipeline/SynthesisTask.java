package com.baidu.tts.synthesis.pipeline;

import com.baidu.tts.data.TtsParams;
import com.baidu.tts.engine.SynthesisEngine;
import com.baidu.tts.module.player.queue.PlayQueueManager;

/**
 * Ties one engine to the play queue that plays what it synthesizes.
 */
public class SynthesisTask {

    private SynthesisEngine engine;
    private PlayQueueManager playQueueManager;
    private TtsParams params;

    public SynthesisTask(SynthesisEngine engine, PlayQueueManager playQueueManager, TtsParams params) {
        this.engine = engine;
        this.playQueueManager = playQueueManager;
        this.params = params;
    }

    public void prepare() {
        engine.create();
    }

    public void start() {
        engine.start();
        playQueueManager.start();
    }

    public void resume() {
        engine.resume();
        playQueueManager.resume();
    }

    public void pause() {
        engine.pause();
        playQueueManager.pause();
    }

    public void stop() {
        engine.stop();
        playQueueManager.stop();
    }

    public void destroy() {
        engine.destroy();
        playQueueManager.destroy();
    }

}
