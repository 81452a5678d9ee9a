// Stand-in for Baidu Location SDK's BDLocation: one fix, as LocationClient makes it.
package com.baidu.location;

/**
 * Only LocationClient can build one here, while the SDK's BDLocation has a public constructor and
 * setters.
 */
public class BDLocation {
	private final double latitude, longitude;
	private final float radius;
	private final String province, city;

	BDLocation(double latitude, double longitude, float radius, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
