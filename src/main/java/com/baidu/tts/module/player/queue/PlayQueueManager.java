/*
 * Front for one PlayQueue that passes each call straight to the queue. The exception is init,
 * which configures the shared PlayerRouter singleton with the codec and the stored mode and then
 * plays. setMode must come before init, because init reads the mode field at that moment.
 */
package com.baidu.tts.module.player.queue;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.PlayerParams;
import com.baidu.tts.engine.router.PlayerRouter;
import com.baidu.tts.model.AudioCodec;
import com.baidu.tts.model.SynthesizerType;
import com.baidu.tts.player.base.PlayerCallback;

public class PlayQueueManager {
    private PlayQueue playQueue;
    /**
     * Null until setMode is called; init passes it to the router as is.
     */
    private SynthesizerType mode;

    public PlayQueueManager() {
        playQueue = new PlayQueue();
    }

    public void start() {
        playQueue.start();
    }

    public void addSpeech(EngineMessage engineMessage) {
        playQueue.put(engineMessage);
    }

    public void init(AudioCodec audioCodec) {
        PlayerRouter playerRouter = PlayerRouter.getInstance();
        playerRouter.setAudioCodec(audioCodec);
        playerRouter.setEngineMode(mode);
        // From the start state this prepares the queue, then the pool state starts a consumer, and
        // the running state plays the router.
        playQueue.play();
    }

    public void prepare() {
        playQueue.prepare();
    }

    public void resume() {
        playQueue.resume();
    }

    public void pause() {
        playQueue.pause();
    }

    public void stop() {
        playQueue.stop();
    }

    public void destroy() {
        playQueue.destroy();
    }

    public void setCallback(PlayerCallback callback) {
        playQueue.setCallback(callback);
    }

    public void setParams(PlayerParams params) {
        playQueue.setParams(params);
    }

    public void setMode(SynthesizerType mode) {
        this.mode = mode;
    }
}
