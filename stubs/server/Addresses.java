/* Part of the server stand-in (see AppServer): the address books (issue 8). */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Addresses {

	/** Entries on one page of a book. */
	static final int PAGE = 10;

	/**
	 * A record: {id, uid (its user), name_value ("1" senders, "0" recipients), name, tel, province,
	 * city, county, address}; pcc arrives as "province|city|county".
	 */
	static void register() {
		AppServer.on("Myinfo/Address_book", in -> {
			JSONObject a = fill(new JSONObject(), in);
			a.put("id", AppServer.nextId("addresses"));
			a.put("uid", in.get("id"));
			AppServer.table("addresses").add(a);
			return AppServer.reply("1", "added", null);
		});
		AppServer.on("Myinfo/address_book_list", in -> {
			JSONArray book = new JSONArray();
			for (Object o : AppServer.table("addresses")) {
				JSONObject a = (JSONObject) o;
				if (a.getString("uid").equals(in.get("id")) && a.getString("name_value").equals(in.get("name_value")))
					book.add(a);
			}
			int from = Math.min(book.size(), (Integer.parseInt(in.get("p")) - 1) * PAGE);
			return AppServer.reply("1", "ok", new JSONArray(book.subList(from, Math.min(book.size(), from + PAGE))));
		});
		AppServer.on("Myinfo/address_book_replace", in -> {
			JSONObject a = find(in.get("id"));
			if (a == null)
				return AppServer.reply("0", "no such address", null);
			fill(a, in);
			return AppServer.reply("1", "replaced", null);
		});
		AppServer.on("Myinfo/address_book_delete", in -> {
			JSONObject a = find(in.get("id"));
			return a != null && AppServer.table("addresses").remove(a) ? AppServer.reply("1", "deleted", null)
					: AppServer.reply("0", "no such address", null);
		});
	}

	private static JSONObject find(String id) {
		for (Object o : AppServer.table("addresses"))
			if (((JSONObject) o).getString("id").equals(id))
				return (JSONObject) o;
		return null;
	}

	private static JSONObject fill(JSONObject a, Map<String, String> in) {
		String[] pcc = (in.get("pcc") + "||").split("\\|", -1);
		a.put("name_value", in.get("name_value"));
		a.put("name", in.get("name"));
		a.put("tel", in.get("tel"));
		a.put("province", pcc[0]);
		a.put("city", pcc[1]);
		a.put("county", pcc[2]);
		a.put("address", in.get("address"));
		return a;
	}
}
