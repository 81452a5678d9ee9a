/*
 * Holder for the id and tel a successful registration returns, both Strings left null when absent.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 注册成功后返回的用户。
 */
public class RegisterInfo {

	private String id;
	private String tel;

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
}
