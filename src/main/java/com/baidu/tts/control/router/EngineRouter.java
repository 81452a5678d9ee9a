/*
 * A single instance created eagerly; initialize has an empty body, so calling it any number of
 * times has no effect.
 */
package com.baidu.tts.control.router;

/**
 * Set up by the top level before it builds an engine.
 */
public class EngineRouter {

    private static final EngineRouter instance = new EngineRouter();

    private EngineRouter() {
    }

    public static EngineRouter getInstance() {
        return instance;
    }

    public void initialize() {
    }

}
