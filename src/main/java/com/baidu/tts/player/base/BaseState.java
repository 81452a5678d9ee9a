/*
 * Gives every PlayerState call a default that does nothing. A concrete state overrides only the
 * calls it answers to, and any other call made in that state is ignored rather than failing.
 */
package com.baidu.tts.player.base;

import com.baidu.tts.data.EngineMessage;

/**
 * Base of the player and play queue states: each call does nothing unless a state overrides it.
 */
public abstract class BaseState implements PlayerState {

    @Override
    public void create() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isPaused() {
        // A paused state has to override this, because the default answers false for every state.
        return false;
    }

    @Override
    public boolean isIdle() {
        // The same holds for idle: the answer is false unless the state itself overrides it.
        return false;
    }

    @Override
    public void put(EngineMessage message) {
    }

    @Override
    public void play() {
    }

    @Override
    public void setCallback(PlayerCallback playerCallback) {
    }

    @Override
    public <T> void setParams(T params) {
    }

}
