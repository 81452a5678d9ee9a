/*
 * Every request targets one base URL, and every reply passes through the same two steps. First,
 * parse turns the raw body into a Date wrapper. Then either message reads its json part as
 * Messages, or the caller reads its data part as a bean or list with fastjson. Form posts go
 * through HttpTools.getNetString_post, GETs through HttpTools.toString with a single try, and the
 * head upload through a multipart post. The class holds no state, but every call blocks on the
 * network, so callers must run it off Android's main thread.
 */
package com.cytaria.hemaiwuliu.controller;

import com.alibaba.fastjson.JSON;
import com.cytaria.hemaiwuliu.bean.AddressInfo;
import com.cytaria.hemaiwuliu.bean.Date;
import com.cytaria.hemaiwuliu.bean.DriverInfo;
import com.cytaria.hemaiwuliu.bean.DriverOrderInfo;
import com.cytaria.hemaiwuliu.bean.DriverOrderListInfo;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.util.HttpTools;
import com.cytaria.hemaiwuliu.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号、地址簿、司机、网点和投诉的请求。每个方法发一次请求，失败时也返回调用者要检查的值：
 * 列表不为 null，Messages 有 code（没有回应时为 "-1"），布尔值为 false。
 */
public class DriverController {

	/**
	 * Every method appends a controller/action path to this base; GET methods also append their
	 * arguments as /name/value path segments.
	 */
	private static final String URL = "http://203.0.113.10/index.php/Api/";

	/** 解析返回的内容，失败时为 null */
	private static Date parse(String result) {
		if (StringUtils.isEmpty(result)) {
			return null;
		}
		try {
			return JSON.parseObject(result, Date.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 返回的消息，没有回应时 code 为 "-1" */
	private static Messages message(Date date) {
		Messages mes = null;
		try {
			// A null wrapper or a json part that fails to parse leaves mes null; the check below
			// covers both cases, along with a reply that lacks code.
			mes = date == null ? null : JSON.parseObject(date.getJson(), Messages.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Substituting "-1" guarantees a non-null Messages with a non-null code, so callers can
		// compare getCode() without a null check.
		if (mes == null || mes.getCode() == null) {
			mes = new Messages();
			mes.setCode("-1");
		}
		return mes;
	}

	/** 表单 post，返回消息 */
	private static Messages post(List<NameValuePair> nv, String url) {
		return message(parse(HttpTools.getNetString_post(nv, url)));
	}

	/** 这个接口用于忘记密码：按手机号和发到该号码的验证码设定新密码 */
	public static boolean fogetPwd(String phone, String pwd, String code) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("tel", phone));
		nv.add(new BasicNameValuePair("code", code));
		nv.add(new BasicNameValuePair("pwd", pwd));
		// Only the server's "1" counts as success; "-1" from a failed request and any other code
		// both give false.
		return "1".equals(post(nv, URL + "Login/forget_pwd").getCode());
	}

	/** 修改密码，"00" 为旧密码错误 */
	public static Messages ChangePwd(String id, String oldPwd, String newPwd) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("pwd", oldPwd));
		nv.add(new BasicNameValuePair("new_pwd", newPwd));
		return post(nv, URL + "Myinfo/change_pwd");
	}

	/** 修改绑定的手机号，code 为发到新号码的验证码 */
	public static boolean ChangePhone(String id, String oldTel, String newTel, String code) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("code", code));
		nv.add(new BasicNameValuePair("tel", oldTel));
		nv.add(new BasicNameValuePair("new_tel", newTel));
		return "1".equals(post(nv, URL + "Myinfo/change_phone").getCode());
	}

	/** 司机登记的车辆信息，没有登记时为 null */
	public static DriverInfo GetCarInfo(String id) {
		// id is joined into the path as is, so it must already be URL-safe; the final argument 1
		// means a single try. A missing wrapper gives null.
		Date date = parse(HttpTools.toString(URL + "Car/car_info/id/" + id, null, 1));
		return date == null ? null : JSON.parseObject(date.getData(), DriverInfo.class);
	}

	/** 司机的历史订单，page 从 1 开始 */
	public static List<DriverOrderListInfo> getDriverOrderList(String id, int page) {
		Date date = parse(HttpTools.toString(URL + "Car/order_list/id/" + id + "/p/" + page, null, 1));
		List<DriverOrderListInfo> list = date == null ? null
				: JSON.parseArray(date.getData(), DriverOrderListInfo.class);
		// On any failure this returns an empty list rather than null, so callers can iterate or
		// check size without a null test.
		return list == null ? new ArrayList<DriverOrderListInfo>() : list;
	}

	/** 司机接单，返回结果码："1" 成功，"01" 车辆已载货，"02" 已接单正在配货；失败时为 "" */
	public static String NewDriverOrder(String cid, String from, String to, String carStatus) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("cid", cid));
		nv.add(new BasicNameValuePair("from", from));
		nv.add(new BasicNameValuePair("to", to));
		nv.add(new BasicNameValuePair("car_status", carStatus));
		Messages mes = post(nv, URL + "Car/new_order");
		// message maps no reply to "-1", and this line turns that into "". Callers therefore see
		// either a server code such as "1", "01" or "02", or an empty string, and never "-1".
		return "-1".equals(mes.getCode()) ? "" : mes.getCode();
	}

	/** 路线上等待接运的订单，from 和 to 为去掉 "|" 的省市，"" 为不限 */
	public static List<DriverOrderInfo> GetRouteOrder(String id, String from, String to) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("from", from));
		nv.add(new BasicNameValuePair("to", to));
		// Unlike the other list calls, this one posts, so HttpTools URL-encodes from and to and
		// they may hold Chinese text.
		Date date = parse(HttpTools.getNetString_post(nv, URL + "Car/order_route"));
		List<DriverOrderInfo> list = date == null ? null : JSON.parseArray(date.getData(), DriverOrderInfo.class);
		return list == null ? new ArrayList<DriverOrderInfo>() : list;
	}

	/** 抢单："1" 成功，"2" 已被抢，"3" 行程还未结束 */
	public static Messages DriverOrderOver(String cid, String oid) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("cid", cid));
		nv.add(new BasicNameValuePair("oid", oid));
		// Returns the whole Messages so the caller can tell "2" from "3"; "-1" means no reply came
		// back.
		return post(nv, URL + "Car/grab_order");
	}

	/** 地址簿，nameValue "1" 为发件人，"0" 为收件人，page 从 "1" 开始 */
	public static List<AddressInfo> refershAddress(String id, String nameValue, String page) {
		// All three arguments are joined into the path unencoded; e.g. id 7, nameValue "1" and
		// page "2" give .../address_book_list/id/7/name_value/1/p/2.
		String url = URL + "Myinfo/address_book_list/id/" + id + "/name_value/" + nameValue + "/p/" + page;
		Date date = parse(HttpTools.toString(url, null, 1));
		List<AddressInfo> list = date == null ? null : JSON.parseArray(date.getData(), AddressInfo.class);
		return list == null ? new ArrayList<AddressInfo>() : list;
	}

	/** 投诉建议，type 0 到 4 */
	public static boolean Complaints(String id, String tel, String name, String content, int type) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("tel", tel));
		nv.add(new BasicNameValuePair("name", name));
		nv.add(new BasicNameValuePair("content", content));
		nv.add(new BasicNameValuePair("type", type + ""));
		return "1".equals(post(nv, URL + "Myinfo/complaints").getCode());
	}

	/** 上传头像 */
	public static boolean UploadHead(String id, File photo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("photo", photo);
		// Starting from "" means an exception during the upload leaves a blank body, which parse
		// and message turn into code "-1", so the method returns false.
		String result = "";
		try {
			// id is sent twice, in the path and as a text part. The File becomes the photo file
			// part of the multipart body, and text parts are encoded in UTF-8.
			result = HttpTools.post(URL + "Myinfo/upload_head/id/" + id, params, "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1".equals(message(parse(result)).getCode());
	}

	/** 提现到银行卡 */
	public static boolean GetMoney(String cid, String money, String card, String bank) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("cid", cid));
		nv.add(new BasicNameValuePair("money", money));
		nv.add(new BasicNameValuePair("card", card));
		nv.add(new BasicNameValuePair("bank", bank));
		return "1".equals(post(nv, URL + "Car/get_money").getCode());
	}

	/** 附近的网点，location 为 "lng,lat"，每个网点为 "[lng,lat]" */
	public static List<String> ToGetNetPoint(String location) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("location", location));
		Date date = parse(HttpTools.getNetString_post(nv, URL + "Search/net_point"));
		// Each element stays one String; splitting out the two numbers is left to the caller.
		List<String> list = date == null ? null : JSON.parseArray(date.getData(), String.class);
		return list == null ? new ArrayList<String>() : list;
	}

	/** 司机上报位置，lngLat 为 "lng,lat" */
	public static boolean UploadLoaction(String id, String lngLat) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("location", lngLat));
		return "1".equals(post(nv, URL + "Car/upload_location").getCode());
	}
}
