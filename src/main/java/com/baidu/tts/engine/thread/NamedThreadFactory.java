/*
 * Creates threads named with a fixed prefix and a running count; for example, the prefix "tts"
 * gives tts(1), then tts(2), and so on.
 */
package com.baidu.tts.engine.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private String namePrefix;
    private int threadCount;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // Incremented before the name is built, so numbering starts at 1.
        threadCount++;
        thread.setName(namePrefix + "(" + threadCount + ")");
        return thread;
    }
}
