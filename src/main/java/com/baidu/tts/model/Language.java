/*
 * Supported languages, each with a name and a code. fromCode ignores case, so "zh" and "Zh" both
 * give ZH, and any other input, including null, gives null.
 */
package com.baidu.tts.model;

public enum Language {
    ZH("chinese", "ZH"),
    EN("english", "EN");

    private final String name;
    private final String code;

    private Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public static Language fromCode(String code) {
        for (Language c : values()) {
            if (c.getCode().equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

}
