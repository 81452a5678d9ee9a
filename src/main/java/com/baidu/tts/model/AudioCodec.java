/*
 * Audio codecs keyed by the string codes "0" to "3". fromCode matches exactly, so "3" gives MP3,
 * while "03" or null gives null.
 */
package com.baidu.tts.model;

public enum AudioCodec {
    BV("0"),
    AMR("1"),
    OPUS("2"),
    MP3("3");

    private final String code;

    private AudioCodec(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public static AudioCodec fromCode(String code) {
        for (AudioCodec c : values()) {
            if (c.getCode().equals(code)) {
                return c;
            }
        }
        return null;
    }

}
