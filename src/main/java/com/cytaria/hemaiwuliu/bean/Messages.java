/*
 * Result code only; DriverController sets "-1" when no usable reply arrives.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 服务器返回的消息，code 为结果码（"1" 为成功）。
 */
public class Messages {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
