package com.cytaria.hemaiwuliu.http;

/**
 * http请求返回需要处理的接口
 * 
 */
public interface HttpHandlerCallBack {
	

	/**
	 * 成功处理
	 * @param result 
	 */
	public void onSuccess(String result);
	
	/**
	 * 错误处理
	 * @param e 
	 */
	public void onError(Throwable e);
	
}
