package com.baidu.tts.data;

/**
 * A caller's resource file for the offline engine: domain data it loads into, or drops from, an
 * initialized engine.
 */
public class CustomResource extends DomainDataParams {
}
