/*
 * Splits one audio packet into write-sized pieces for a player, keeping only a length and a read
 * position and never the bytes themselves.
 */
package com.baidu.tts.audio.buffer;

/**
 * Cuts the bytes of each appended packet into chunks of at most the buffer size. Only lengths
 * are kept; a chunk's offset points into the packet last appended.
 */
public class AudioBuffer {

    private int bufferSize = 3200;
    private int length;
    private int position;

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Takes the next packet; whatever of the previous one was not yet handed out is dropped.
     */
    public void append(int length) {
        this.length = length;
        position = 0;
    }

    public boolean hasNext() {
        return position < length;
    }

    /**
     * With the default size 3200 and an 8000-byte packet, successive calls give offsets 0, 3200
     * and 6400, lengths 3200, 3200 and 1600, and percents 0.4, 0.8 and 1.0; call it only while
     * hasNext is true.
     */
    public AudioChunk nextChunk() {
        int chunkLength = Math.min(bufferSize, length - position);
        AudioChunk chunk = new AudioChunk(position, chunkLength, (float) (position + chunkLength) / length);
        position += chunkLength;
        return chunk;
    }

    /**
     * Unlike finish, this also forgets the packet length.
     */
    public void reset() {
        length = 0;
        position = 0;
    }

    /**
     * Drops what is left, so nothing more is handed out until the next append.
     */
    public void finish() {
        position = length;
    }
}
