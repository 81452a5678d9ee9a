/*
 * Immutable result of AudioBuffer.nextChunk, built only through the package-private constructor.
 */
package com.baidu.tts.audio.buffer;

/**
 * A slice of the bytes last appended to an AudioBuffer, with the share of them played once the
 * slice is written.
 */
public class AudioChunk {

    private final int offset;
    private final int length;
    private final float percent;

    AudioChunk(int offset, int length, float percent) {
        this.offset = offset;
        this.length = length;
        this.percent = percent;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    /**
     * True for every chunk of nonzero length, because percent counts the bytes up to and including
     * this chunk.
     */
    public boolean hasProgress() {
        return percent > 0;
    }

    public float getPercent() {
        return percent;
    }
}
