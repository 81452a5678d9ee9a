package com.baidu.tts.data;

/**
 * A voice model for the offline engine.
 */
public class Model {
}
