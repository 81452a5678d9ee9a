/*
 * Base for both players: each lifecycle hook and each Playable call is logged and forwarded to the
 * current state object, which does the work and replaces that state through setState. Callbacks
 * and params also pass through the state, which stores them back on the concrete player. The
 * notify methods are how states report events. Each checks the callback for null, so events sent
 * before a callback is set or after destroy are dropped.
 */
package com.baidu.tts.player.base;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.lifecycle.AbstractLifecycle;

public abstract class BasePlayer extends AbstractLifecycle implements Playable {

    private static final String TAG = "APlayer";

    /**
     * Set by the subclass constructor and replaced by states; every forwarding method assumes it
     * is not null.
     */
    protected PlayerState state;
    protected PlayerCallback callback;

    public BasePlayer() {
        super();
    }

    @Override
    protected void safeCreate() {
        LoggerProxy.d(TAG, "safeCreate state = " + state);
        state.create();
    }

    @Override
    protected void safeStart() {
        LoggerProxy.d(TAG, "safeStart state = " + state);
        state.start();
    }

    @Override
    protected void safeResume() {
        LoggerProxy.d(TAG, "safeResume state = " + state);
        state.resume();
    }

    @Override
    protected void safePause() {
        LoggerProxy.d(TAG, "safePause state = " + state);
        state.pause();
    }

    @Override
    protected void safeStop() {
        LoggerProxy.d(TAG, "safeStop state = " + state);
        state.stop();
    }

    @Override
    protected void safeDestroy() {
        LoggerProxy.d(TAG, "safeDestroy state = " + state);
        state.destroy();
        // Cleared only after the state's destroy has run, so events it sends while tearing down
        // still reach the callback.
        this.callback = null;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        state.setCallback(callback);
    }

    @Override
    public <T> void setParams(T params) {
        state.setParams(params);
    }

    @Override
    public boolean isPaused() {
        // Subclasses override this by comparing the state with their paused state.
        return false;
    }

    @Override
    public void put(EngineMessage message) {
        LoggerProxy.d(TAG, "put state = " + state);
        state.put(message);
    }

    @Override
    public void play() {
        LoggerProxy.d(TAG, "play state = " + state);
        state.play();
    }

    public void notifyStart(EngineMessage message) {
        if (callback != null) {
            callback.onStart(message);
        }
    }

    public void notifyResume(EngineMessage message) {
        if (callback != null) {
            callback.onResume(message);
        }
    }

    public void notifyPause(EngineMessage message) {
        if (callback != null) {
            callback.onPause(message);
        }
    }

    public void notifyStop(EngineMessage message) {
        if (callback != null) {
            callback.onStop(message);
        }
    }

    public void notifyProgress(EngineMessage message) {
        if (callback != null) {
            callback.onProgress(message);
        }
    }

    public void notifyEnd(EngineMessage message) {
        if (callback != null) {
            callback.onEnd(message);
        }
    }

}
