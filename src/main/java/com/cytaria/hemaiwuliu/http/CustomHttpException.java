/*
 * Carries an int code beside the message. msg is the same text passed to Exception, so getMsg and
 * getMessage return the same value.
 */
package com.cytaria.hemaiwuliu.http;

/**
 * A request error with a code and a message for the user.
 */
public class CustomHttpException extends Exception {
	private int code;
	private String msg;

	public CustomHttpException(int code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
