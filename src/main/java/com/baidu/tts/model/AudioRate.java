/*
 * A one-constant enum whose getValue returns its rate as a decimal string, not a number.
 */
package com.baidu.tts.model;

/**
 * Bit rates of the online audio.
 */
public enum AudioRate {
    AMR_15K85("15850");

    private final String value;

    private AudioRate(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
