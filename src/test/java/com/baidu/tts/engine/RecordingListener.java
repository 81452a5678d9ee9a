/*
 * Every callback appends its message to one list, so list order is the order the engine reported.
 * events() maps that list to event kinds, and await polls it. The list is copy-on-write because
 * the engine adds from its own thread while the test thread iterates.
 */
package com.baidu.tts.engine;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.model.SynthEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every message an engine reports, in order; each carries its event.
 */
class RecordingListener implements SynthesizeListener {

    final List<EngineMessage> messages = new CopyOnWriteArrayList<EngineMessage>();

    /** The events so far, in order. */
    List<SynthEvent> events() {
        List<SynthEvent> events = new ArrayList<SynthEvent>();
        for (EngineMessage message : messages)
            events.add(message.getSynthEvent());
        return events;
    }

    /** Waits (15 s at most) for the engine's worker thread to report this event. */
    void await(SynthEvent event) throws InterruptedException {
        // Polls every 20 ms and matches the event anywhere in the list, so callers clear messages
        // first when an earlier occurrence must not count.
        for (long end = System.currentTimeMillis() + 15000; !events().contains(event); Thread.sleep(20))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no " + event + " in " + events());
    }

    public void onStart(EngineMessage message) {
        messages.add(message);
    }

    public void onPause(EngineMessage message) {
        messages.add(message);
    }

    public void onFinish(EngineMessage message) {
        messages.add(message);
    }

    public void onData(EngineMessage message) {
        messages.add(message);
    }

    public void onError(EngineMessage message) {
        messages.add(message);
    }

    public void onStop(EngineMessage message) {
        messages.add(message);
    }
}
