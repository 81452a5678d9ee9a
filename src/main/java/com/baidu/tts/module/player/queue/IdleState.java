/*
 * Idle state of the play queue: stop and play return it to the pool state and shut the consumer
 * executor down, and play then starts over from there.
 */
package com.baidu.tts.module.player.queue;

/**
 * 播放队列idle状态
 * <p/>
 * 
 * @package com.baidu.tts.module.player.queue
 */
public class IdleState extends PlayQueueState {

    public IdleState(PlayQueue playQueue) {
        super(playQueue);
    }

    @Override
    public void pause() {
        super.pause();
        // Pause leaves idle for the running state once the router is paused.
        setState(playQueue.getRunningState());
    }

    @Override
    public void stop() {
        setState(playQueue.getPoolState());
        stopExecutor();
    }

    @Override
    public void play() {
        stop();
        playQueue.play();
    }
}
