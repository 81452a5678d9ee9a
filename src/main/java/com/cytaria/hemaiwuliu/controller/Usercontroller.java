/*
 * Wraps the app's server HTTP endpoints (login, registration, orders, sign-in, address book,
 * payment) as static methods that send a request through HttpTools and map the reply with
 * fastjson. Every reply is first parsed into a Date envelope, whose getJson part becomes a
 * Messages status and whose getData part becomes the payload bean or list. An empty reply leaves
 * results empty or null rather than throwing. Methods that return List<Object> fill it by
 * position, so callers must cast each index in the order that method adds them. Each call stores
 * its envelope in the shared static date.
 */
package com.cytaria.hemaiwuliu.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cytaria.hemaiwuliu.bean.Date;
import com.cytaria.hemaiwuliu.bean.DriverInfo;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.bean.MyOrderBean;
import com.cytaria.hemaiwuliu.bean.OrderDetailBean;
import com.cytaria.hemaiwuliu.bean.RegisterInfo;
import com.cytaria.hemaiwuliu.bean.User;
import com.cytaria.hemaiwuliu.util.HttpTools;
import com.cytaria.hemaiwuliu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Usercontroller {
	/**最近一次解析得到的date对象*/
	static Date date=null;

	/**
	 * Holds no state: the Context is ignored and every method is static.
	 */
	public Usercontroller(Context context) {	}
	/**
	 * 此方法返回一个list集合，其中有两个对象：用户对象和消息对象
====================================================================================*/
	public static List<Object> Login(String tel,String pwd,String token){
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("tel", tel));
		nv.add(new BasicNameValuePair("pwd", pwd));
		nv.add(new BasicNameValuePair("device_tokens", token));
		String url ="http://203.0.113.10/index.php/Api/Login/loginAction";
		String result = HttpTools.getNetString_post(nv, url);
		// Stays empty when the reply is empty; otherwise index 0 is the User and index 1 is the
		// Messages.
		List<Object> list=new ArrayList<Object>();
		
		if(!StringUtils.isEmpty(result)){
			date=JSON.parseObject(result, Date.class);
			Messages mes = JSON.parseObject(date.getJson(), Messages.class);
			User user = JSON.parseObject(date.getData(), User.class);
			list.add(user);
			list.add(mes);
		}
		return list;	
	}
	
	/** 此方法是司机注册接受包含文件上传的post请求
	====================================================================================*/
	public static DriverInfo DriverRegister(String bs,Map<String, Object> params) {
		DriverInfo driverInfo = null;
		try {
			// The five-argument URI constructor treats the host string as the authority and quotes
			// illegal query characters, and toASCIIString escapes non-ASCII ones. substring(1)
			// drops the first character of bs, so "?a=1" becomes query "a=1". An empty bs throws
			// there, which the catch turns into a null result.
			String url = new java.net.URI("http", "203.0.113.10", "/index.php/Api/Car/Reg_driver", bs.substring(1), null).toASCIIString();
			// params is sent as the request entity, so it can carry file uploads.
			String result = HttpTools.post(url, params, "utf-8", null);// 得到实体请求
			if (!StringUtils.isEmpty(result)) {
				date = JSON.parseObject(result, Date.class);
				driverInfo = JSON.parseObject(date.getData(), DriverInfo.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return driverInfo;
	}	
	/**此方法传入用户ID号找到相应的用户信息*/
	public static User MyDate(String id) {
		User user = null;
		// The id is concatenated into the path unencoded, so it must already be path-safe.
		String url = "http://203.0.113.10/index.php/Api/Myinfo/get_user_info/id/" + id;
		String result = HttpTools.toString(url, null, 1);
		if (!StringUtils.isEmpty(result)) {
			date = JSON.parseObject(result, Date.class);
			user = JSON.parseObject(date.getData(), User.class);
		}
		return user;
	}
	
	/**此方法为注册方法传入电话，密码，验证码
====================================================================================*/
	public static List<Object> Register(String phone,String pwd,String code) {
		// Either stays empty or gets RegisterInfo at index 0 and Messages at index 1, because both
		// adds follow both parses.
		List<Object> list = new ArrayList<Object>();
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("kh_tel", phone));
		nv.add(new BasicNameValuePair("kh_pwd", pwd));
		nv.add(new BasicNameValuePair("code", code));
		String url = "http://203.0.113.10/index.php/Api/Login/Register";
		// The catch covers the request and parsing, so a failure returns the empty list instead of
		// throwing.
		try {
			String result = HttpTools.getNetString_post(nv, url);
			if (!StringUtils.isEmpty(result)) {
			 date = JSON.parseObject(result, Date.class);
			 RegisterInfo registerInfo =JSON.parseObject(date.getData(), RegisterInfo.class);
			 Messages mes = JSON.parseObject(date.getJson(), Messages.class);
			 list.add(registerInfo);
			 list.add(mes);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
/*==================================================================================
 * 此方法为用户发单
*/
	public static List<Object> AddOrder(String id, String fname,
			String fpcc, String faddress, String ftel, int integral,
			String sname, String stel, String spcc, String saddress,
			String gname, String gtype, String gweight, int return_list,
			String pay_type, String menttime, int delivery_mode,
			String insured, String order_lat,String order_lng,String rec_lat,String rec_lng) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("fname", fname));
		nv.add(new BasicNameValuePair("fpcc", fpcc));
		nv.add(new BasicNameValuePair("faddress", faddress));
		nv.add(new BasicNameValuePair("ftel", ftel));
		// Numeric fields are turned into text with +"" because the pairs only take strings;
		// integral 5 is sent as "5".
		nv.add(new BasicNameValuePair("integral", integral+""));
		nv.add(new BasicNameValuePair("sname", sname));
		nv.add(new BasicNameValuePair("stel", stel));
		nv.add(new BasicNameValuePair("spcc", spcc));
		nv.add(new BasicNameValuePair("saddress", saddress));
		nv.add(new BasicNameValuePair("gname", gname));
		nv.add(new BasicNameValuePair("gtype", gtype));
		nv.add(new BasicNameValuePair("gweight", gweight));
		nv.add(new BasicNameValuePair("return_list", return_list+""));
		nv.add(new BasicNameValuePair("pay_type", pay_type));
		nv.add(new BasicNameValuePair("menttime", menttime));
		nv.add(new BasicNameValuePair("delivery_mode", delivery_mode+""));
		nv.add(new BasicNameValuePair("insured", insured));
		nv.add(new BasicNameValuePair("order_lat", order_lat));
		nv.add(new BasicNameValuePair("order_lng", order_lng));
		nv.add(new BasicNameValuePair("rec_lat", rec_lat));
		nv.add(new BasicNameValuePair("rec_lng", rec_lng));
		String URL = "http://203.0.113.10/index.php/Api/Order/Reserve";
		
		// Unlike Login and Register, this uses getHttpRequestString and has no try/catch, so a
		// parse failure reaches the caller.
		String result = HttpTools.getHttpRequestString(nv, URL);
		List<Object> mList =new ArrayList<Object>();
		if (!StringUtils.isEmpty(result)) {
			 date = JSON.parseObject(result, Date.class);
			 User user = null;
			// The payload may be absent for this endpoint. The list still gets two entries, with a
			// null User at index 0 in that case.
			if(date.getData()!=null){
			 user = JSON.parseObject(date.getData(), User.class);
			}
			 Messages mes = JSON.parseObject(date.getJson(), Messages.class);
			 mList.add(user);
			 mList.add(mes);
		}
		return mList;
	}
	
	/**
	 * 此方法为签到，签散的方法，传入参数ID,和签到或者签散
	*/
	public static User MySign(String id, String status) {
		// The status is sent as the state query parameter while the id stays in the path; neither
		// is encoded.
		String url = "http://203.0.113.10/index.php/Api/Myinfo/Sign/id/" + id
				+ "?state=" + status;
		User user = null;
		String result = HttpTools.toString(url, null, 1);
		if (!StringUtils.isEmpty(result)) {
			 date = JSON.parseObject(result, Date.class);
			user = JSON.parseObject(date.getData(), User.class);
		}
		return user;
	}
	
	
	/**此方法返回用户最近一次未通知的订单变更：结果码（"01" 已签收，"02" 开始配送）和订单号；没有变更时为空
====================================================================================*/
	public static List<Object> orderNotice(String id) {
		List<Object> list = new ArrayList<Object>();
		String url = "http://203.0.113.10/index.php/Api/Myinfo/order_notice/id/" + id;
		String result = HttpTools.toString(url, null, 1);
		if (!StringUtils.isEmpty(result)) {
			date = JSON.parseObject(result, Date.class);
			Messages mes = JSON.parseObject(date.getJson(), Messages.class);
			MyOrderBean bean = JSON.parseObject(date.getData(), MyOrderBean.class);
			// Without an order bean no entry is added, so an empty list means nothing changed or
			// no reply came back.
			if (bean != null) {
				list.add(mes.getCode());
				list.add(bean.getOid());
			}
		}
		return list;
	}
	
	/**此方法为添加地址
====================================================================================*/
	public static Messages addAddress(String id, String name, String phone, String pcc, String address,
			int name_value) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("name", name));
		nv.add(new BasicNameValuePair("tel", phone));
		// All spaces are removed, so " 广东 省 " becomes "广东省". The trim then strips only remaining
		// whitespace such as tabs or newlines.
		String s = pcc.replace(" ", "");
		String s1 = s.trim();
		nv.add(new BasicNameValuePair("pcc", s1.trim()));
		nv.add(new BasicNameValuePair("address", address));
		// name_value is an int here but a String in updateData; both reach the server as text.
		nv.add(new BasicNameValuePair("name_value", name_value + ""));
		// The address-book id goes in the path, not in the body pairs.
		String url = "http://203.0.113.10/index.php/Api/Myinfo/Address_book/id/" + id;
		String result = HttpTools.getHttpRequestString(nv, url);
		Messages messages = null;
		if (!StringUtils.isEmpty(result)) {
			date = JSON.parseObject(result, Date.class);
			messages = JSON.parseObject(date.getJson(), Messages.class);
		}
		return messages;
	}
	/**
	 * 此方法以post方式添加地址，返回消息对象
	 * 
	 */
	public static Messages AddAddress(Map<String, Object> params) {
		Messages message = null;
		try {
			// The id is read from the same map that is posted, so the map must hold an "id" entry.
			String url = "http://203.0.113.10/index.php/Api/Myinfo/Address_book/id/" + params.get("id");
			String result = HttpTools.post(url, params, "utf-8", null);// 得到实体请求
			if (!StringUtils.isEmpty(result)) {
				// This local Date hides the static field, so this call leaves the shared date
				// unchanged.
				Date date = JSON.parseObject(result, Date.class);
				message = JSON.parseObject(date.getJson(), Messages.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * 此方法传入搜索框中得到的订单号，得到订单详情
====================================================================================*/
	public static List<Object> orderInfo(String oid) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("oid", oid));
		List<Object> list = new ArrayList<Object>();
		String url = "http://203.0.113.10/index.php/Api/Search/order";
		String result = HttpTools.getHttpRequestString(nv, url);
		if (!StringUtils.isEmpty(result)) {
			 date = JSON.parseObject(result, Date.class);
			 Messages mes = JSON.parseObject(date.getJson(), Messages.class);
			 MyOrderBean bean = JSON.parseObject(date.getData(), MyOrderBean.class);
			 // The order is Messages then MyOrderBean, the reverse of Login's
			 // payload-then-Messages layout.
			 list.add(mes);
			 list.add(bean);
		}
		return list;
	}
	
/**
 * 此方法为我的订单，第一次进来发送传如ID号
 * @param id ：用户ID
 * @param p：第一次为1
 * @return 订单列表
 * 
 */
	public static List<MyOrderBean> myOrderData(String id,int p) {
		List<MyOrderBean> bean =new ArrayList<MyOrderBean>();
		// p is the page number, and both id and p go into the path.
		String url = "http://203.0.113.10/index.php/Api/Myinfo/Myorder/id/"+id+"/p/"+p;
		// Starts empty so that an exception from the request falls through to the empty-list
		// return.
		String result = "";
		try {
			result = HttpTools.toString(url, null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!StringUtils.isEmpty(result)){
			 date = JSON.parseObject(result, Date.class);
			 // Replaces the empty default with whatever list the payload parses to.
			 bean =JSON.parseArray(date.getData(), MyOrderBean.class);
		}
		return bean;
	}
	
/**
 * 此方法为返回各个状态的订单方法
 * 
 */
	public static List<MyOrderBean> myOrderState(String id,int state,int p){
		List<MyOrderBean> bean =new ArrayList<MyOrderBean>();
		// state selects which order status the list is filtered by, alongside id and page p in the
		// path.
		String url="http://203.0.113.10/index.php/Api/Myinfo/pay/id/"+id+"/state/"+state+"/p/"+p;
		String result="";
		try {
			result = HttpTools.toString(url, null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(result)) {
			date = JSON.parseObject(result, Date.class);
			bean = JSON.parseArray(date.getData(), MyOrderBean.class);
		}
		return bean;
	}
	
	/**
	 * 此方法为删除地址
	 * 到时候需要传入ID号给后台进行删除
	 * 
	 */
	public static Messages deleteDate(String id){
		Messages messages =null;
		String url = "http://203.0.113.10/index.php/Api/Myinfo/address_book_delete";
		String result = HttpTools.getNetString_post(null, url);
		
		if(!StringUtils.isEmpty(result)){
			// Returns null when the reply is empty; otherwise returns the status as parsed.
			date = JSON.parseObject(result, Date.class);
			messages = JSON.parseObject(date.getJson(), Messages.class);
		}
		return messages;
	}
	
	/**验证码效验方法*/
	public static boolean codeCheck(String phone,String code){
		 List<NameValuePair> nv =new ArrayList<NameValuePair>();
		 nv.add(new BasicNameValuePair("code", code));
		 nv.add(new BasicNameValuePair("mobile", phone));
		String url="http://203.0.113.10/index.php/Api/Login/sms";
		String result = HttpTools.getNetString_post(nv, url);
		Messages message =null;
		if (!StringUtils.isEmpty(result)) {
			date = JSON.parseObject(result, Date.class);
			message = JSON.parseObject(date.getJson(), Messages.class);
		}
		// Only a status code of "1" counts as valid. An empty reply or any other code gives false,
		// and putting the constant first means a null code also gives false.
		return message != null && "1".equals(message.getCode());
	}
	/**
	 * 此方法传入地址的ID号实现删除操作 
	 * 返回布尔型 成功为真
	 * 
	 */
	public static boolean deleteData(String id){
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		Messages messages = null;
		String url = "http://203.0.113.10/index.php/Api/Myinfo/address_book_delete";
		// The address id is sent as the "id" body pair of the delete endpoint.
		String result = HttpTools.getNetString_post(nv, url);
		if(!StringUtils.isEmpty(result)){
			date = JSON.parseObject(result, Date.class);
			messages = JSON.parseObject(date.getJson(), Messages.class);
		}
		// Success means a non-null status whose code is "1"; everything else, including no reply,
		// is false.
		return messages != null && "1".equals(messages.getCode());
	}
	
	/**
	 * 此方法为修改地址簿
	 * 
	 */
	public static Messages updateData(String id,String name,String tel,String pcc,String address,String name_value){
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("id", id));
		nv.add(new BasicNameValuePair("name", name));
		nv.add(new BasicNameValuePair("tel", tel));
		// pcc is sent as given, without the space stripping that addAddress applies.
		nv.add(new BasicNameValuePair("pcc", pcc));
		nv.add(new BasicNameValuePair("address", address));
		nv.add(new BasicNameValuePair("name_value", name_value));
		Messages messages = null;
		String url = "http://203.0.113.10/index.php/Api/Myinfo/address_book_replace";
		String result = HttpTools.getNetString_post(nv, url);
		if(!StringUtils.isEmpty(result)){
			date = JSON.parseObject(result, Date.class);
			messages =JSON.parseObject(date.getJson(),Messages.class);
		}
		return messages;
	}
	
	/**
	 * 此方法传入订单的ID号，返回订单的详情，进入订单详情页面发送请求
	 */
	
	public static List<OrderDetailBean> orderData(String id){
		// Stays null when the reply is empty, unlike myOrderData's empty-list default, so callers
		// must check for null.
		List<OrderDetailBean> mbean =null;
		
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("oid", id));
		String url ="http://203.0.113.10/index.php/Api/Order/detail";
		String result = HttpTools.getNetString_post(nv, url);
		if(!StringUtils.isEmpty(result)){
			// The payload here is a JSON array, so parseArray maps each element to an
			// OrderDetailBean.
			date =JSON.parseObject(result, Date.class);
			mbean =JSON.parseArray(date.getData(), OrderDetailBean.class);
		}
		return mbean;
	}
	
	/**
	 * 此方法把支付得到的交易号交给后台，后台确认该订单已支付时返回真
	 */
	public static boolean payOrder(String oid, String trade) {
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("oid", oid));
		nv.add(new BasicNameValuePair("trade", trade));
		Messages messages = null;
		String result = HttpTools.getNetString_post(nv, "http://203.0.113.10/index.php/Api/Order/pay_state");
		if (!StringUtils.isEmpty(result)) {
			date = JSON.parseObject(result, Date.class);
			messages = JSON.parseObject(date.getJson(), Messages.class);
		}
		// True only when the server answers with status code "1" for this oid and trade number.
		return messages != null && "1".equals(messages.getCode());
	}
}
