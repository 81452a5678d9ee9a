/*
 * Events a player reports for each synthesized message: start, resume, pause, stop, end and
 * progress, each carrying an EngineMessage.
 */
package com.baidu.tts.player.base;

import com.baidu.tts.data.EngineMessage;

public interface PlayerCallback {

    void onStart(final EngineMessage message);

    void onResume(final EngineMessage message);

    void onPause(final EngineMessage message);

    void onStop(final EngineMessage message);

    void onEnd(final EngineMessage message);

    void onProgress(final EngineMessage message);

}
