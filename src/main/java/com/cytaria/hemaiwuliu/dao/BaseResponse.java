/*
 * handeCode is 0 until setHandeCode is called, so a response that was never tagged reads as code
 * 0.
 */
package com.cytaria.hemaiwuliu.dao;

/**
 * Base of parsed responses; handeCode tells the caller which request it answers.
 */
public class BaseResponse {
	private int handeCode;

	public int getHandeCode() {
		return handeCode;
	}

	public void setHandeCode(int handeCode) {
		this.handeCode = handeCode;
	}
}
