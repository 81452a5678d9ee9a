/*
 * Holds one branch record as five strings. Distance and number are also kept as text, so any
 * sorting or arithmetic on them needs parsing by the caller.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 网点。
 */
public class DotBean {

	private String site;
	private String address;
	private String state;
	private String distance;
	private String number;

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
