/*
 * Marker type that is both Serializable and Cloneable, adding no methods.
 */
package com.baidu.tts.model;

import java.io.Serializable;

public interface Copyable extends Serializable, Cloneable {
}
