/*
 * Holds the play queue's four state objects, the bounded message queue and the single consumer
 * executor that those states share. The active state sits in the inherited state field and begins
 * as the start state. States reach one another through the getters and switch the active one with
 * setState. Idleness is judged only by identity with the idle state object.
 */
package com.baidu.tts.module.player.queue;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.player.base.BasePlayer;
import com.baidu.tts.player.base.PlayerCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放队列
 * <p/>
 * 
 * @package com.baidu.tts.module.player.queue
 */
public class PlayQueue extends BasePlayer {

    /**
     * Each state is built once per queue and reused on every transition.
     */
    private StartState startState = new StartState(this);

    private ThreadPoolState poolState = new ThreadPoolState(this);

    private RunningState runningState = new RunningState(this);

    private IdleState idleState = new IdleState(this);

    /**
     * Null until the start state's prepare creates it with capacity 100; the pool state's destroy
     * sets it back to null.
     */
    private LinkedBlockingQueue<EngineMessage> queue;

    /**
     * Replaced on each pool-state resume; stopExecutor shuts it down but leaves the field set.
     */
    private ExecutorService executor;

    public PlayQueue() {
        state = startState;
    }

    @Override
    public boolean isIdle() {
        return state == idleState;
    }

    public void attachCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public LinkedBlockingQueue<EngineMessage> getQueue() {
        return queue;
    }

    public void setQueue(LinkedBlockingQueue<EngineMessage> queue) {
        this.queue = queue;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public StartState getStartState() {
        return startState;
    }

    public ThreadPoolState getPoolState() {
        return poolState;
    }

    public RunningState getRunningState() {
        return runningState;
    }

    public IdleState getIdleState() {
        return idleState;
    }

    /**
     * Returns a new consumer on each call; the pool state submits one per resume.
     */
    public RunningState.QueueConsumer newConsumer() {
        return this.runningState.createConsumer();
    }

    /**
     * The flag is not read, so every stop reports onStop with null.
     */
    public void onExecutorStopped(boolean isStopped) {
        notifyStop(null);
    }
}
