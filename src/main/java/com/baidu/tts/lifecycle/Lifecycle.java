/*
 * Contract for objects with a create, start, pause, resume, stop and destroy cycle, plus the
 * isPaused and isIdle queries.
 */
package com.baidu.tts.lifecycle;

/**
 * The verbs shared by engines, players and their states. initialize, prepare and release are the
 * names some callers use for create, start and destroy.
 */
public interface Lifecycle {

    void create();

    void initialize();

    void prepare();

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void release();

    boolean isPaused();

    boolean isIdle();

}
