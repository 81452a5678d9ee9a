/*
 * Keys for ITts.setParam; EngineContext acts only on SPEED.
 */
package com.baidu.tts.model;

public enum ParamKey {
    SPEED("speed");

    private final String key;

    private ParamKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
