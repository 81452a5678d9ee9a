package com.baidu.tts.data;

/**
 * One piece of text a caller has spoken or synthesized.
 */
public class Utterance {
}
