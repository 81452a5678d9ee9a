package com.baidu.tts.engine;

import com.baidu.tts.data.EngineMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every message an engine reports, in order; each carries its event.
 */
class RecordingListener implements SynthesizeListener {

    final List<EngineMessage> messages = new ArrayList<EngineMessage>();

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
