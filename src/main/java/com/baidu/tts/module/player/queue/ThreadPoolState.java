/*
 * State in which the message queue exists but no consumer runs. resume creates a single-thread
 * executor, submits one consumer and moves to running. put and play resume first and then run
 * again from the running state. destroy drops the queue and returns to the start state.
 */
package com.baidu.tts.module.player.queue;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.engine.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池状态，只有一个线程运行
 * <p/>
 * 
 * @package com.baidu.tts.module.player.queue
 */
public class ThreadPoolState extends PlayQueueState {

    public ThreadPoolState(PlayQueue playQueue) {
        super(playQueue);
    }

    @Override
    public void resume() {
        super.resume();
        ExecutorService executor =
                Executors.newSingleThreadExecutor(new NamedThreadFactory(
                        "PlayQueuePoolThread"));
        playQueue.setExecutor(executor);
        executor.execute(playQueue.newConsumer());
        setState(playQueue.getRunningState());
    }

    @Override
    public void destroy() {
        // The queue is dropped before the router is destroyed, and the next prepare in the start
        // state makes a new one.
        playQueue.setQueue(null);
        super.destroy();
        setState(playQueue.getStartState());
    }

    @Override
    public void put(EngineMessage engineMessage) {
        resume();
        playQueue.put(engineMessage);
    }

    @Override
    public void play() {
        resume();
        playQueue.play();
    }
}
