/*
 * Several different replies (see the class comment) share this one holder. Any field may therefore
 * be null, depending on which reply filled it. integral and money stay text and must be parsed
 * before any arithmetic.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 用户信息：登录、我的信息、签到和下单的返回数据。
 */
public class User {

	private String id;
	private String tel;
	private String type;
	private String state;
	private String integral;
	private String photo;
	private String money;
	private String oid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
}
