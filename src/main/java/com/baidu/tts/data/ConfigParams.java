/*
 * Two file paths, a primary and a secondary, for an engine to reload; Model extends this for voice
 * models.
 */
package com.baidu.tts.data;

/**
 * Data files an initialized engine reloads in place (validateConfig).
 */
public class ConfigParams {

    private String primaryPath;
    private String secondaryPath;

    public String getPrimaryPath() {
        return primaryPath;
    }

    public String getSecondaryPath() {
        return secondaryPath;
    }

}
