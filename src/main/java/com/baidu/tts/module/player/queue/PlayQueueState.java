/*
 * Base behaviour for the play queue states. Each lifecycle call is forwarded to the PlayerRouter
 * singleton alongside the inherited BaseState handling. setState switches the queue's active
 * state, and subclasses override the steps where the queue must move between states. stopExecutor
 * is the shared shutdown path. It empties the message queue, interrupts the consumer thread, stops
 * the router and waits a bounded time for the thread to end. It then reports the stop through
 * onExecutorStopped whether or not that wait finished.
 */
package com.baidu.tts.module.player.queue;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.engine.router.PlayerRouter;
import com.baidu.tts.model.Timeout;
import com.baidu.tts.player.base.BaseState;
import com.baidu.tts.player.base.PlayerCallback;
import com.baidu.tts.player.base.PlayerState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 播放队列状态数据模型
 * <p/>
 * 
 * @package com.baidu.tts.module.player.queue
 */
public abstract class PlayQueueState extends BaseState {
    protected PlayQueue playQueue;

    /**
     * 播放队列状态
     * 
     * @param playQueue
     *            播放队列
     */
    public PlayQueueState(PlayQueue playQueue) {
        this.playQueue = playQueue;
    }

    @Override
    public void prepare() {
        super.prepare();
        PlayerRouter.getInstance().initialize();
    }

    @Override
    public void resume() {
        super.resume();
        PlayerRouter.getInstance().resume();
    }

    @Override
    public void pause() {
        super.pause();
        PlayerRouter.getInstance().pause();
    }

    @Override
    public void start() {
        PlayerRouter.getInstance().start();
        super.start();
    }

    @Override
    public void stop() {
        PlayerRouter.getInstance().stop();
        super.stop();
    }

    @Override
    public void destroy() {
        PlayerRouter.getInstance().destroy();
        super.destroy();
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        // The queue keeps its own copy through attachCallback as well as giving it to the router.
        playQueue.attachCallback(callback);
        PlayerRouter.getInstance().setCallback(callback);
    }

    @Override
    public void put(EngineMessage engineMessage) {
        // Default put goes straight to the router; the start, pool and running states override it
        // so messages go through the queue.
        PlayerRouter.getInstance().put(engineMessage);
    }

    @Override
    public void play() {
        PlayerRouter.getInstance().play();
    }

    /**
     * 将播放队列状态设置为state
     * 
     * @param state
     *            设置的状态
     */
    public void setState(PlayerState state) {
        playQueue.setState(state);
    }

    @Override
    public <T> void setParams(T params) {
        PlayerRouter.getInstance().setParams(params);
    }

    protected ExecutorService getExecutor() {
        return playQueue.getExecutor();
    }

    protected LinkedBlockingQueue<EngineMessage> getQueue() {
        return playQueue.getQueue();
    }

    protected void stopExecutor() {
        // Pending messages are dropped before shutdown, so the consumer has nothing left to hand
        // the router.
        getQueue().clear();

        ExecutorService executor = getExecutor();
        // With no executor there is no consumer to stop, so the router is not stopped and no stop
        // is reported.
        if (executor == null) {
            return;
        }
        if (!executor.isShutdown()) {
            // shutdownNow interrupts the consumer blocked in take() or waitIfPaused, which ends its
            // loop.
            executor.shutdownNow();
        }

        PlayerRouter.getInstance().stop();

        // 等待消费线程结束
        try {
            LoggerProxy.d("APlayQueueState", "before await");
            // Waits at most Timeout.DEFAULT milliseconds. terminated is false if the consumer thread
            // is still running when the wait ends.
            boolean terminated =
                    executor.awaitTermination(Timeout.DEFAULT.getTimeoutMs(),
                            TimeUnit.MILLISECONDS);
            LoggerProxy.d("APlayQueueState", "after await terminated=" + terminated);
            playQueue.onExecutorStopped(terminated);
        } catch (InterruptedException e) {
            LoggerProxy.d("APlayQueueState", "InterruptedException");
            // An interrupted wait is reported the same way as a wait that timed out.
            playQueue.onExecutorStopped(false);
        }
    }
}
