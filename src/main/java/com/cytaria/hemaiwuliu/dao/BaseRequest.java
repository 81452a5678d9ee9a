/*
 * Base for typed requests: each subclass supplies its parameters and response class. getTextParams
 * lists those first, then adds a "url" pair taken from urlAppend.
 */
package com.cytaria.hemaiwuliu.dao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract  class BaseRequest<T extends BaseResponse> {
	protected String urlAppend;
	List<NameValuePair> baseParams;
	public BaseRequest(){
	}
	/**
	 * A new list is built on every call, so setParams runs each time.
	 */
	public List<NameValuePair> getTextParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.addAll(setParams());
		params.add(new BasicNameValuePair("url", urlAppend));
		return params;
	}

	public String getUrlAppend() {
		return urlAppend;
	}

	public abstract Class<T> getResponseClass();

	protected abstract List<NameValuePair> setParams();

}
