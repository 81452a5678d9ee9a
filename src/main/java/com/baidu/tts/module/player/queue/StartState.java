/*
 * Initial state of the play queue: the first prepare, put or play creates the message queue and
 * moves to the pool state, and put and play then run again from there.
 */
package com.baidu.tts.module.player.queue;

import com.baidu.tts.data.EngineMessage;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放队列start状态
 * <p/>
 * 
 * @package com.baidu.tts.module.player.queue
 */
public class StartState extends PlayQueueState {

    public StartState(PlayQueue playQueue) {
        super(playQueue);
    }

    @Override
    public void prepare() {
        super.prepare();
        LinkedBlockingQueue<EngineMessage> queue =
                new LinkedBlockingQueue<EngineMessage>(100);
        playQueue.setQueue(queue);
        setState(playQueue.getPoolState());
    }

    @Override
    public void put(EngineMessage engineMessage) {
        prepare();
        playQueue.put(engineMessage);
    }

    @Override
    public void play() {
        prepare();
        playQueue.play();
    }
}
