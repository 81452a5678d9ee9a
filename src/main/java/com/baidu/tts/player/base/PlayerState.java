/*
 * Marker type for player states, which share the Playable contract with the player.
 */
package com.baidu.tts.player.base;

public interface PlayerState extends Playable {

}
