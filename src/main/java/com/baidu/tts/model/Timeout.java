/*
 * One DEFAULT setting of 3 retries and a 3000 ms timeout, both stored as long.
 */
package com.baidu.tts.model;

public enum Timeout {
    DEFAULT(3, 3000L);

    private final long maxRetries;

    private final long timeoutMs;


    private Timeout(long maxRetries, long timeoutMs) {
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
    }

    public long getMaxRetries() {
        return this.maxRetries;
    }

    public long getTimeoutMs() {
        return this.timeoutMs;
    }

    /**
     * Narrows the long to an int for APIs that take int milliseconds; this is exact for 3000, but
     * a value above Integer.MAX_VALUE would wrap.
     */
    public int getTimeoutMsInt() {
        return (int) getTimeoutMs();
    }

}
