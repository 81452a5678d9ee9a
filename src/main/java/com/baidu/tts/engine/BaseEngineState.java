/*
 * Adapter between the lifecycle verbs and the per-state hooks: a state overrides only the hooks it
 * needs, and each verb runs its hooks in a fixed order. The queries report neither paused nor
 * idle, and every check, validation and domain-data call returns 0 unless a state overrides it.
 */
package com.baidu.tts.engine;

import com.baidu.tts.data.ConfigParams;
import com.baidu.tts.data.DomainDataParams;
import com.baidu.tts.data.SynthParams;
import com.baidu.tts.data.TextParams;

/**
 * Base of every engine state: each call does nothing unless a state overrides it.
 * <p/>
 * StatefulEngine forwards create, start, resume, stop and destroy; the online and offline states
 * implement them under their own names, so each is handed on here: create to initialize, start to
 * setup (online) and prepare (offline), resume to finish (online), stop to reset (online) and
 * terminate (offline), destroy to release (online) and uninitialize (offline).
 */
public abstract class BaseEngineState implements EngineState {

    @Override
    public void create() {
        initialize();
    }

    @Override
    public void start() {
        // setup runs before prepare, so a state that overrides both gets its online-style setup
        // first.
        setup();
        prepare();
    }

    @Override
    public void resume() {
        finish();
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        // reset runs before terminate. FinishedState overrides reset and StoppingState overrides
        // terminate, so each running state does its own leaving step on stop.
        reset();
        terminate();
    }

    @Override
    public void destroy() {
        // release runs before uninitialize; both are empty here.
        release();
        uninitialize();
    }

    @Override
    public void initialize() {
    }

    /**
     * Must not call start, because start calls prepare and the two would recurse.
     */
    @Override
    public void prepare() {
    }

    @Override
    public void release() {
    }

    public void setup() {
    }

    public void finish() {
    }

    public void reset() {
    }

    public void terminate() {
    }

    public void uninitialize() {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isIdle() {
        return false;
    }

    @Override
    public void synthesize(TextParams param) {
    }

    @Override
    public int checkSynthParams(SynthParams synParams) {
        return 0;
    }

    @Override
    public int validateSynthParams(SynthParams synParams) {
        return 0;
    }

    @Override
    public int validateConfig(ConfigParams config) {
        return 0;
    }

    @Override
    public void addListener(SynthesizeListener listener) {
    }

    @Override
    public <T> void setParams(T params) {
    }

    public int initDomainData(DomainDataParams params) {
        return 0;
    }

    public int uninitDomainData(DomainDataParams params) {
        return 0;
    }

}
