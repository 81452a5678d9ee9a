/*
 * A TextParams whose text is set at construction; the inherited setText can still change it later.
 */
package com.baidu.tts.data;

/**
 * One piece of text a caller has spoken or synthesized; the engines take it as their request, so
 * the messages about it carry it as their getTextParams().
 */
public class Utterance extends TextParams {

    public Utterance(String text) {
        setText(text);
    }
}
