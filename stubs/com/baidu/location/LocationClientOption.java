// Stand-in for Baidu Location SDK's LocationClientOption: the scan span and whether fixes carry the address.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean address;

	/**
	 * Ignored here, while in the real SDK it lets the client use GPS.
	 */
	public void setOpenGps(boolean open) {
	}

	/** Only "bd09ll" is used; the stand-in's fixes are always in that system. */
	public void setCoorType(String type) {
	}

	/** Milliseconds between fixes while started; below 1000 the client gives one fix per start. */
	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	/** "all" makes the fixes carry province and city; without it they are null. */
	public void setAddrType(String type) {
		address = "all".equals(type);
	}
}
