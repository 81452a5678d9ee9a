/*
 * A single constant exposing the text-to-audio endpoint string through getUrl; nothing here builds
 * or checks it.
 */
package com.baidu.tts.model;

/**
 * 在线合成服务器地址
 *
 */
public enum ServerUrl {
    TTS_SERVER("http://tts-server.example/text2audio");

    private final String url;


    private ServerUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

}
