/*
 * Marker interface: the engine states use the ITts contract unchanged.
 */
package com.baidu.tts.module.state;

import com.baidu.tts.aop.tts.ITts;

public interface TtsEngineApi extends ITts {

}
