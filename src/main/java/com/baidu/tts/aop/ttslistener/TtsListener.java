package com.baidu.tts.aop.ttslistener;

/**
 * Receives what the top level reports to its caller.
 */
public interface TtsListener {
}
