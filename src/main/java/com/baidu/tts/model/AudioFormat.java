/*
 * Formats a data message can carry, each holding a numeric code that this enum never exposes.
 */
package com.baidu.tts.model;

public enum AudioFormat {
    PCM(1), MP3(3);

    private final int code;

    private AudioFormat(int code) {
        this.code = code;
    }
}
