/*
 * Sample rates as enum constants, each carrying its value in hertz.
 */
package com.baidu.tts.constants;

public enum SampleRate {
    HZ16K(16000);

    private final int rate;

    private SampleRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }
}
