/*
 * Events tagged on engine messages; PlayerRouter.put handles SYN_START, SYN_FINISH, SYN_DATA and
 * SYN_ERROR and ignores the rest.
 */
package com.baidu.tts.model;

public enum SynthEvent {
    SYN_START, SYN_FINISH, SYN_DATA, SYN_STOP, SYN_PAUSE, SYN_RESUME, SYN_ERROR;

}
