/*
 * Carries one address book entry as strings, with name and phone kept apart from province, city,
 * county and street. Being Serializable, it can travel between screens in an Intent extra or a
 * Bundle. The isresult flag records only UI state and defaults to false.
 */
package com.cytaria.hemaiwuliu.bean;

import java.io.Serializable;

/**
 * 地址簿中的一条地址。
 */
public class AddressInfo implements Serializable {

	private String id;
	private String name;
	private String tel;
	private String province;
	private String city;
	private String county;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** Whether the row's menu is open; local only. */
	private boolean isresult;

	public boolean isIsresult() {
		return isresult;
	}

	public void setIsresult(boolean isresult) {
		this.isresult = isresult;
	}
}
