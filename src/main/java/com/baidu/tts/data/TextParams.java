/*
 * Mutable holder for a request's text; it is null until setText is called.
 */
package com.baidu.tts.data;

/**
 * A synthesis request: the text to turn into audio.
 */
public class TextParams {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
