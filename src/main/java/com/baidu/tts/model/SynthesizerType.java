/*
 * Engine choices with a fixed int per constant (0, 1, 2), the form that
 * EngineMessage.setSynthesizerType takes.
 */
package com.baidu.tts.model;

/**
 * Which engine synthesizes: online, offline, or online with offline as fallback.
 */
public enum SynthesizerType {
    ONLINE(0), OFFLINE(1), MIX(2);

    private final int value;

    private SynthesizerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
