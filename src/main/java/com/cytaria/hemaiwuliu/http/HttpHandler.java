/*
 * Turns a raw server reply into the request's response class and passes it to the caller's Handler
 * as message 1, with the parsed object in obj. A reply that cannot be parsed, and any reported
 * error, instead sends -1 and shows a toast on the main thread. handerCode is copied onto each
 * parsed response so one handler can tell apart calls that share a response class.
 */
package com.cytaria.hemaiwuliu.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.dao.BaseRequest;
import com.cytaria.hemaiwuliu.dao.BaseResponse;
import com.cytaria.hemaiwuliu.util.ToastUtil;

/**
 * http请求返回处理类
 * 
 */
public class HttpHandler<T extends BaseResponse> implements
		HttpHandlerCallBack {
	private static final String TAG = "HttpHandler";

	private Context mContext;

	/**
	 * 处理handler
	 */
	private Handler handler;

	/**
	 * 回调负载类
	 */
	private BaseRequest<T> request;

	/**
	 * 处理业务类型,用于相同解析类但处理的结果不一样
	 */
	private int handerCode;

	/**
	 * Leaves handerCode at 0, the value every response gets when this constructor is used.
	 */
	public HttpHandler(Context context, Handler handler, BaseRequest<T> request) {

		this.mContext = context;
		this.handler = handler;
		this.request = request;

	}

	public HttpHandler(Context context, Handler handler, BaseRequest<T> request, int handerCode) {
		this.mContext = context;
		this.handler = handler;
		this.request = request;
		this.handerCode = handerCode;

	}

	/**
	 * 接口请求成功后的处理
	 */
	@Override
	public void onSuccess(String response) {
		// Long replies log only their last third: a 3000-character reply is logged from index
		// 2000. A reply of exactly 2048 characters is logged in two halves.
		if (response.length() > 2048) {
			Log.e(TAG,
					"method-->" + request.getUrlAppend() + "--result2-->"
							+ response.substring(response.length() * 2 / 3));
		} else if (response.length() < 2048) {
			Log.e(TAG, "method-->" + request.getUrlAppend() + "--result-->"
					+ response);
		} else {
			Log.e(TAG, "method-->" + request.getUrlAppend() + "--result0-->"
					+ response.substring(0, response.length() / 2));
			Log.e(TAG, "method-->" + request.getUrlAppend() + "--result1-->"
					+ response.substring(response.length() / 2));
		}
		String outputstr = "";
		// Anything before the first "{" is dropped, so "ab{...}" becomes "{...}". An empty
		// response, or one with no "{", is left as it is and fails to parse below.
		if (response.indexOf("{") > 0) {
			outputstr = response.substring(response.indexOf("{"),
					response.length());
		} else {
			outputstr = response;
		}
		System.out.println("服务器返回的数据" + outputstr);
		BaseResponse resp = null;
		try {
			// A parse failure is printed and leaves resp null, which the check below handles.
			resp = JSON.parseObject(outputstr, request.getResponseClass());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resp == null) {
			// Code 1 with the service-error text; throwError shows that text as a toast.
			onError(new CustomHttpException(1, mContext
					.getString(R.string.httperror_service_error)));
			return;
		}
		resp.setHandeCode(handerCode);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = resp;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(final Throwable e) {

		e.printStackTrace();
		// -1 tells the caller's Handler that the request failed, before the toast is queued.
		handler.sendEmptyMessage(-1);
		// The toast is shown on the main thread, whichever thread reports the error.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				throwError(mContext, e);
			}
		});
	}

	/**
	 * 返回错误处理，统一进行处理
	 * 
	 * @param mContext
	 * @param e
	 */
	public static void throwError(Context mContext, Throwable e) {
		// Only a CustomHttpException carries a message for the user; any other error is logged
		// without a toast.
		Log.e("HttpResponseTest", "onFailure-->" + e.getMessage());
		ToastUtil toast = new ToastUtil(mContext);
		try {
			if (e instanceof CustomHttpException) {
				toast.shortToast(((CustomHttpException) e).getMsg());

			} else {
				Log.e(TAG, "JSON数据异常");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

}
