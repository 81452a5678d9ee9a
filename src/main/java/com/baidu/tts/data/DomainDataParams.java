/*
 * One path to a domain data file; CustomResource extends this class.
 */
package com.baidu.tts.data;

/**
 * A domain data file to load into, or drop from, an initialized engine.
 */
public class DomainDataParams {

    private String dataPath;

    public String getDataPath() {
        return dataPath;
    }

}
