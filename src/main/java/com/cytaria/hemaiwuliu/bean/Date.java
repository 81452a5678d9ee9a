/*
 * Getters and setters only; turning json and data into Messages and beans happens in the callers.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 服务器返回的外层数据：{"json":{"code":...},"data":...}。
 * json and data keep the JSON text of their values, to be parsed again into Messages and the beans.
 */
public class Date {

	private String json;
	private String data;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
