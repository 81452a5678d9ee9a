/* Part of the server stand-in (see AppServer): vehicles, taking and grabbing orders, order history, withdrawals, location (issue 10). */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

class Drivers {

	static void register() {
		// Vehicle registration: the vehicle and its photos are kept, the user becomes a driver waiting for review.
		AppServer.on("Car/Reg_driver", in -> {
			JSONObject user = find("users", "id", in.get("id"));
			if (user == null)
				return AppServer.reply("0", "no user", null);
			JSONObject car = new JSONObject();
			car.put("card", in.get("c_card"));
			car.put("name", in.get("c_name"));
			car.put("number", in.get("c_number"));
			car.put("style", in.get("c_style"));
			car.put("total", in.get("c_long"));
			car.put("model", in.get("c_total"));
			for (String photo : new String[] { "c_dirve", "c_license", "c_photo1", "c_photo2" })
				car.put(photo, in.get(photo));
			user.put("car", car);
			user.put("type", "1");
			user.put("state", "1");
			return AppServer.reply("1", "", car);
		});
		AppServer.on("Car/car_info", in -> {
			JSONObject user = find("users", "id", in.get("id"));
			Object car = user == null ? null : user.get("car");
			return AppServer.reply(car == null ? "0" : "1", "", car);
		});
		// Taking orders: "01" while an order is in transit, "02" while a route is taken and none of its
		// orders grabbed yet, else the route is kept.
		AppServer.on("Car/new_order", in -> {
			JSONObject user = find("users", "id", in.get("cid"));
			if (user == null)
				return AppServer.reply("0", "no user", null);
			if (carrying(in.get("cid")))
				return AppServer.reply("01", "", null);
			if (user.containsKey("route"))
				return AppServer.reply("02", "", null);
			JSONObject route = new JSONObject();
			route.put("from", in.get("from"));
			route.put("to", in.get("to"));
			route.put("car_status", in.get("car_status"));
			user.put("route", route);
			return AppServer.reply("1", "", null);
		});
		// The orders waiting on a route; from and to are "provincecity" without bars, "" for any.
		AppServer.on("Car/order_route", in -> {
			JSONArray list = new JSONArray();
			for (Object o : AppServer.table("orders")) {
				JSONObject order = (JSONObject) o;
				if (waiting(order) && plain(order.getString("fpcc")).startsWith(in.getOrDefault("from", ""))
						&& plain(order.getString("spcc")).startsWith(in.getOrDefault("to", ""))) {
					JSONObject item = new JSONObject();
					item.put("oid", order.get("oid"));
					item.put("begin_address", plain(order.getString("fpcc")) + order.getString("faddress"));
					item.put("end_address", plain(order.getString("spcc")) + order.getString("saddress"));
					item.put("weight", order.get("gweight"));
					item.put("menttime", order.get("menttime"));
					item.put("jingdu1", order.get("order_lng"));
					item.put("weidu1", order.get("order_lat"));
					item.put("jingdu2", order.get("rec_lng"));
					item.put("weidu2", order.get("rec_lat"));
					list.add(item);
				}
			}
			return AppServer.reply("1", "", list);
		});
		// Grabbing: "3" while the driver carries an order, "2" when it is taken already; else it goes in
		// transit and the driver's route ends.
		AppServer.on("Car/grab_order", in -> {
			JSONObject user = find("users", "id", in.get("cid"));
			JSONObject order = find("orders", "oid", in.get("oid"));
			if (user == null || carrying(in.get("cid")))
				return AppServer.reply("3", "", null);
			if (order == null || !waiting(order))
				return AppServer.reply("2", "", null);
			order.put("cid", in.get("cid"));
			order.put("order_type", "2");
			String at = user.getString("location");
			order.put("logistics_record", at != null ? at : order.getString("order_lng") + "," + order.getString("order_lat"));
			user.remove("route");
			return AppServer.reply("1", "", null);
		});
		// The driver's orders, ten a page: fid and sid are "city|district and address".
		AppServer.on("Car/order_list", in -> {
			JSONArray list = new JSONArray();
			int skip = (Integer.parseInt(in.getOrDefault("p", "1")) - 1) * 10;
			for (Object o : AppServer.table("orders")) {
				JSONObject order = (JSONObject) o;
				if (!in.get("id").equals(order.getString("cid")) || list.size() >= 10 || skip-- > 0)
					continue;
				JSONObject item = new JSONObject();
				item.put("oid", order.get("oid"));
				item.put("fid", place(order.getString("fpcc"), order.getString("faddress")));
				item.put("sid", place(order.getString("spcc"), order.getString("saddress")));
				item.put("order_type", order.get("order_type"));
				item.put("car_pay", order.get("price"));
				item.put("start_time", order.get("menttime"));
				list.add(item);
			}
			return AppServer.reply("1", "", list);
		});
		AppServer.on("Car/get_money", in -> {
			JSONObject user = find("users", "id", in.get("cid"));
			double money = Double.parseDouble(in.get("money"));
			if (user == null || money <= 0 || money > user.getDoubleValue("money"))
				return AppServer.reply("0", "", null);
			user.put("money", String.format(Locale.US, "%.2f", user.getDoubleValue("money") - money));
			return AppServer.reply("1", "", null);
		});
		// A driver's report "lng,lat" becomes the place of the driver's orders in transit.
		AppServer.on("Car/upload_location", in -> {
			JSONObject user = find("users", "id", in.get("id"));
			if (user == null)
				return AppServer.reply("0", "no user", null);
			user.put("location", in.get("location"));
			for (Object o : AppServer.table("orders"))
				if (in.get("id").equals(((JSONObject) o).getString("cid")) && "2".equals(((JSONObject) o).getString("order_type")))
					((JSONObject) o).put("logistics_record", in.get("location"));
			return AppServer.reply("1", "", null);
		});
	}

	private static JSONObject find(String table, String key, String value) {
		for (Object o : AppServer.table(table))
			if (value != null && value.equals(((JSONObject) o).getString(key)))
				return (JSONObject) o;
		return null;
	}

	/** The driver has an order in transit. */
	private static boolean carrying(String cid) {
		for (Object o : AppServer.table("orders"))
			if (cid != null && cid.equals(((JSONObject) o).getString("cid")) && "2".equals(((JSONObject) o).getString("order_type")))
				return true;
		return false;
	}

	/** New or waiting for shipment, and no driver yet. */
	private static boolean waiting(JSONObject order) {
		String type = order.getString("order_type");
		return ("4".equals(type) || "3".equals(type)) && (order.getString("cid") == null || order.getString("cid").isEmpty());
	}

	private static String plain(String pcc) {
		return pcc == null ? "" : pcc.replace("|", "");
	}

	/** "province|city|county" and an address as "city|county address". */
	private static String place(String pcc, String address) {
		String[] p = (pcc == null ? "" : pcc).split("\\|");
		return p.length < 3 ? plain(pcc) + address : p[1] + "|" + p[2] + address;
	}
}
