/*
 * Callbacks for each synthesis event; StatefulEngine's notify methods call one per listener, with
 * the message's event already set.
 */
package com.baidu.tts.engine;

import com.baidu.tts.data.EngineMessage;

public interface SynthesizeListener {

    public void onStart(EngineMessage message);

    public void onPause(EngineMessage message);

    public void onFinish(EngineMessage message);

    public void onData(EngineMessage message);

    public void onError(EngineMessage message);

    public void onStop(EngineMessage message);

}
