package com.baidu.tts.data;

/**
 * A caller's resource file for the offline engine.
 */
public class CustomResource {
}
