/*
 * Contract of a player and of each of its states: take audio messages, play, and accept a callback
 * and params.
 */
package com.baidu.tts.player.base;

import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.lifecycle.Lifecycle;

public interface Playable extends Lifecycle {

    void put(final EngineMessage message);

    void play();

    void setCallback(PlayerCallback playerCallback);

    <T> void setParams(T params);

}
