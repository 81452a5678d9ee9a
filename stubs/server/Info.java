/* Part of the server stand-in (see AppServer): user info, sign-in, head photos, order notices, complaints (issue 11). */
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

class Info {

	/** Points a day's sign-in earns. */
	static final int SIGN_POINTS = 5;

	static void register() {
		// tel, integral, photo (a path under http://203.0.113.10), money, and state: "1" signed in today, "0" not.
		AppServer.on("Myinfo/get_user_info", in -> {
			JSONObject user = user(in.get("id"));
			if (user == null)
				return AppServer.reply("0", "no such user", null);
			JSONObject data = new JSONObject();
			for (String key : new String[] { "id", "tel", "integral", "photo", "money" })
				data.put(key, user.getString(key));
			data.put("state", today().equals(user.getString("sign")) ? "1" : "0");
			return AppServer.reply("1", "ok", data);
		});
		// Once a day: the new points; data null when already signed in today.
		AppServer.on("Myinfo/Sign", in -> {
			JSONObject user = user(in.get("id"));
			if (user == null || today().equals(user.getString("sign")))
				return AppServer.reply("0", "signed", null);
			user.put("sign", today());
			user.put("integral", String.valueOf(user.getIntValue("integral") + SIGN_POINTS));
			JSONObject data = new JSONObject();
			data.put("integral", user.getString("integral"));
			return AppServer.reply("1", "ok", data);
		});
		// The photo arrives as its served URL; the user keeps its path.
		AppServer.on("Myinfo/upload_head", in -> {
			JSONObject user = user(in.get("id"));
			String photo = in.get("photo");
			if (user == null || photo == null)
				return AppServer.reply("0", "failed", null);
			user.put("photo", photo.replaceFirst("^http://[^/]+", ""));
			return AppServer.reply("1", "ok", null);
		});
		// The latest change of the user's orders not told yet: "01" signed, "02" in transit, data {oid}; "0" none.
		AppServer.on("Myinfo/order_notice", in -> {
			for (int i = AppServer.table("orders").size() - 1; i >= 0; i--) {
				JSONObject order = AppServer.table("orders").getJSONObject(i);
				String type = order.getString("order_type");
				if (in.get("id") != null && in.get("id").equals(order.getString("id")) && ("1".equals(type) || "2".equals(type))
						&& !type.equals(order.getString("notice"))) {
					order.put("notice", type);
					JSONObject data = new JSONObject();
					data.put("oid", order.getString("oid"));
					return AppServer.reply("0" + type, "ok", data);
				}
			}
			return AppServer.reply("0", "no change", null);
		});
		AppServer.on("Myinfo/complaints", in -> {
			if (in.get("content") == null || in.get("content").trim().isEmpty())
				return AppServer.reply("0", "empty", null);
			JSONObject complaint = new JSONObject();
			for (String key : new String[] { "id", "tel", "name", "content", "type" })
				complaint.put(key, in.get(key));
			AppServer.table("complaints").add(complaint);
			return AppServer.reply("1", "ok", null);
		});
	}

	private static JSONObject user(String id) {
		for (int i = 0; i < AppServer.table("users").size(); i++)
			if (AppServer.table("users").getJSONObject(i).getString("id").equals(id))
				return AppServer.table("users").getJSONObject(i);
		return null;
	}

	private static String today() {
		return LocalDate.now().toString();
	}
}
