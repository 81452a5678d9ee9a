package com.baidu.tts.data;

/**
 * A voice model for the offline engine: the data files it reloads in place.
 */
public class Model extends ConfigParams {
}
