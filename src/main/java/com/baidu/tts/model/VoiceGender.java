/*
 * Voice genders, each with a code, a description and a short name. fromCode matches the code
 * ignoring case and returns null when nothing matches, so "1" gives MALE while "2" or null gives
 * null.
 */
package com.baidu.tts.model;

public enum VoiceGender {
    FEMALE("0", "default female", "fe"),
    MALE("1", "default male", "me");

    private final String code;
    private final String description;
    private final String shortName;

    private VoiceGender(String code, String description, String shortName) {
        this.code = code;
        this.description = description;
        this.shortName = shortName;
    }

    public String getCode() {
        return this.code;
    }

    public static VoiceGender fromCode(String code) {
        for (VoiceGender g : values()) {
            if (g.getCode().equalsIgnoreCase(code)) {
                return g;
            }
        }
        return null;
    }

}
