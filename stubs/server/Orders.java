/* Part of the server stand-in (see AppServer): placing, searching, listing, detail and payment of orders, and outlets (issues 8 and 9). */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import pay.Payment;

class Orders {
	/** Orders on one page of a list: few, so that the seed's orders run to a second page. */
	static final int PAGE = 3;
	/** Outlets within this many km of a point are near it. */
	static final double NEAR_KM = 50;

	static void register() {
		// Order/Reserve: a new order goes to the outlet nearest the sender, if one lies within NEAR_KM
		// of order_lat/order_lng ("00" otherwise). It is stored with all its fields, that outlet's
		// name, a new oid, its time, order_type "4" (not handled) and pay_state "0" (price not yet quoted), and
		// answered with what MyOrderActivity shows.
		AppServer.on("Order/Reserve", in -> {
			String outlet = null;
			double min = NEAR_KM;
			try {
				double lat = Double.parseDouble(in.get("order_lat")), lng = Double.parseDouble(in.get("order_lng"));
				for (Object o : AppServer.table("outlets")) {
					JSONObject t = (JSONObject) o;
					double d = km(lat, lng, t.getDoubleValue("lat"), t.getDoubleValue("lng"));
					if (d <= min) {
						min = d;
						outlet = t.getString("name");
					}
				}
			} catch (RuntimeException noCoordinates) {
			}
			if (outlet == null)
				return AppServer.reply("00", "no outlet near the sender", null);
			JSONObject order = new JSONObject();
			order.putAll(in);
			order.put("outlet", outlet);
			order.put("oid", new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%04d", AppServer.table("orders").size() + 1));
			order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			order.put("order_type", "4");
			order.put("pay_state", "0");
			order.put("price", "0.00");
			order.put("cid", "");
			order.put("logistics_record", "");
			AppServer.table("orders").add(order);
			JSONObject data = new JSONObject();
			for (String key : new String[] { "oid", "time", "fpcc", "faddress", "spcc", "saddress", "pay_type" })
				data.put(key, order.get(key));
			return AppServer.reply("1", "ok", data);
		});

		// Tracking: "0" no such order; else by order_type: signed "01", in transit "02" (with the
		// order), waiting for shipment "03", new "04", void "05".
		AppServer.on("Search/order", in -> {
			JSONObject o = order(in.get("oid"));
			if (o == null)
				return AppServer.reply("0", "没有该订单", null);
			String type = o.getString("order_type");
			return AppServer.reply("0" + type, "", row(o));
		});
		// My orders, all of them or by state (0 unpaid, 1 signed, 2 in transit), newest first, by page p.
		AppServer.on("Myinfo/Myorder", in -> AppServer.reply("1", "", page(in, null)));
		AppServer.on("Myinfo/pay", in -> AppServer.reply("1", "", page(in, in.get("state"))));
		AppServer.on("Order/detail", in -> {
			JSONArray list = new JSONArray();
			JSONObject o = order(in.get("oid"));
			if (o != null) {
				JSONObject d = new JSONObject();
				for (String k : new String[] { "oid", "fname", "ftel", "sname", "stel", "gname", "gtype", "gweight",
						"order_type", "pay_state", "price" })
					d.put(k, o.get(k));
				JSONObject car = user(o.getString("cid")) == null ? null : user(o.getString("cid")).getJSONObject("car");
				d.put("car_number", car == null ? "" : car.getString("number"));
				list.add(d);
			}
			return AppServer.reply(list.isEmpty() ? "0" : "1", "", list);
		});
		// The payment state: an order becomes paid on a trade that the payment stand-in made for it
		// and its price ("1"); anything else leaves it unpaid ("0").
		AppServer.on("Order/pay_state", in -> {
			JSONObject o = order(in.get("oid"));
			if (o == null || !Payment.paid(in.get("trade"), o.getString("oid"), o.getString("price")))
				return AppServer.reply("0", "未支付", null);
			o.put("pay_state", "1");
			return AppServer.reply("1", "已支付", null);
		});
		// Outlets near location "lng,lat", as pairs [lng, lat].
		AppServer.on("Search/net_point", in -> {
			String[] at = in.get("location").split(",");
			JSONArray points = new JSONArray();
			for (Object x : AppServer.table("outlets")) {
				JSONObject t = (JSONObject) x;
				if (km(Double.parseDouble(at[1]), Double.parseDouble(at[0]), t.getDoubleValue("lat"),
						t.getDoubleValue("lng")) <= NEAR_KM)
					points.add(new JSONArray(Arrays.asList(t.get("lng"), t.get("lat"))));
			}
			return AppServer.reply(points.isEmpty() ? "0" : "1", "", points);
		});
	}

	static JSONObject order(String oid) {
		for (Object o : AppServer.table("orders"))
			if (((JSONObject) o).getString("oid").equals(oid))
				return (JSONObject) o;
		return null;
	}

	static JSONObject user(String id) {
		for (Object u : AppServer.table("users"))
			if (((JSONObject) u).getString("id").equals(id))
				return (JSONObject) u;
		return null;
	}

	/** Page p of the user's orders, all (state null) or in a state of the lists. */
	private static JSONArray page(Map<String, String> in, String state) {
		JSONArray all = new JSONArray();
		JSONArray orders = AppServer.table("orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject o = orders.getJSONObject(i);
			String type = o.getString("order_type");
			if (o.getString("id").equals(in.get("id")) && (state == null || ("0".equals(state)
					? "0".equals(o.getString("pay_state")) && !"5".equals(type) : state.equals(type))))
				all.add(row(o));
		}
		int from = (Integer.parseInt(in.get("p")) - 1) * PAGE;
		return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
	}

	/** An order as the lists and the tracking read it (MyOrderBean); parts of a region it lacks are left out. */
	private static JSONObject row(JSONObject o) {
		String[] f = o.getString("fpcc").split("\\|"), s = Arrays.copyOf(o.getString("spcc").split("\\|"), 3);
		String time = o.getString("time");
		JSONObject r = new JSONObject();
		r.put("oid", o.get("oid"));
		r.put("order_pro", f[0]);
		r.put("order_city", f[1]);
		r.put("order_county", f[2]);
		r.put("rec_pro", s[0]);
		r.put("rec_city", s[1]);
		r.put("rec_county", s[2]);
		r.put("order_time", time.length() == 16 ? time + ":00" : time);
		r.put("order_type", o.get("order_type"));
		r.put("pay_state", o.get("pay_state"));
		r.put("logistics_record", o.get("logistics_record"));
		return r;
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}
}
