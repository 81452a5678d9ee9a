/* Part of the server stand-in (see AppServer): placing, searching, listing, detail and payment of orders, and outlets (issues 8 and 9). */
package server;

class Orders {

	static void register() {
		// Order/Reserve (issue 8): a new order goes to the seed outlet nearest the sender, if one lies
		// within 50 km of order_lat/order_lng ("00" otherwise). It is stored with all its fields, that
		// outlet's name, a new oid, its time, order_type "0" and pay_state "0" (price not yet quoted),
		// and answered with what MyOrderActivity shows. (Names are spelt out: this part needs no imports.)
		AppServer.on("Order/Reserve", in -> {
			String outlet = null;
			double min = 50 * 50;
			try {
				double lat = Double.parseDouble(in.get("order_lat")), lng = Double.parseDouble(in.get("order_lng"));
				for (Object o : AppServer.table("outlets")) {
					com.alibaba.fastjson.JSONObject t = (com.alibaba.fastjson.JSONObject) o;
					double dy = (t.getDoubleValue("lat") - lat) * 111.2;
					double dx = (t.getDoubleValue("lng") - lng) * 111.2 * Math.cos(Math.toRadians(lat));
					if (dx * dx + dy * dy <= min) {
						min = dx * dx + dy * dy;
						outlet = t.getString("name");
					}
				}
			} catch (RuntimeException noCoordinates) {
			}
			if (outlet == null)
				return AppServer.reply("00", "no outlet near the sender", null);
			com.alibaba.fastjson.JSONObject order = new com.alibaba.fastjson.JSONObject();
			order.putAll(in);
			order.put("outlet", outlet);
			order.put("oid", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
					+ String.format("%04d", AppServer.table("orders").size() + 1));
			order.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			order.put("order_type", "0");
			order.put("pay_state", "0");
			order.put("price", "0.00");
			order.put("cid", "");
			order.put("logistics_record", "");
			AppServer.table("orders").add(order);
			com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
			for (String key : new String[] { "oid", "time", "fpcc", "faddress", "spcc", "saddress", "pay_type" })
				data.put(key, order.get(key));
			return AppServer.reply("1", "ok", data);
		});
	}
}
