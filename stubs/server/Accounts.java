/* Part of the server stand-in (see AppServer): users: log in, register, SMS codes, forgotten password, change phone and password (issue 7). */
package server;

import com.alibaba.fastjson.JSONObject;

class Accounts {

	static void register() {
		AppServer.on("Login/loginAction", in -> {
			JSONObject user = user("tel", in.get("tel"));
			if (user == null)
				return AppServer.reply("00", "用户不存在", null);
			if (!user.getString("pwd").equals(in.get("pwd")))
				return AppServer.reply("01", "输入的密码有误", null);
			user.put("device_tokens", in.get("device_tokens"));
			return AppServer.reply("1", "ok", shown(user));
		});
		// The last code sent to each phone; sending the SMS itself is the real server's business.
		AppServer.on("Login/sms", in -> {
			AppServer.db.getJSONObject("sms").put(in.get("mobile"), in.get("code"));
			return AppServer.reply("1", "ok", null);
		});
		AppServer.on("Login/Register", in -> {
			if (user("tel", in.get("kh_tel")) != null)
				return AppServer.reply("00", "用户已存在", null);
			if (!codeSent(in.get("kh_tel"), in.get("code")))
				return AppServer.reply("02", "验证码错误", null);
			JSONObject user = new JSONObject();
			user.put("id", AppServer.nextId("users"));
			user.put("tel", in.get("kh_tel"));
			user.put("pwd", in.get("kh_pwd"));
			user.put("type", "0");
			user.put("state", "0");
			user.put("integral", "0");
			user.put("photo", "");
			user.put("money", "0");
			AppServer.table("users").add(user);
			return AppServer.reply("1", "ok", shown(user));
		});
		AppServer.on("Login/forget_pwd", in -> {
			JSONObject user = user("tel", in.get("tel"));
			if (user == null)
				return AppServer.reply("00", "用户不存在", null);
			if (!codeSent(in.get("tel"), in.get("code")))
				return AppServer.reply("02", "验证码错误", null);
			user.put("pwd", in.get("pwd"));
			return AppServer.reply("1", "ok", null);
		});
		AppServer.on("Myinfo/change_phone", in -> {
			JSONObject user = user("id", in.get("id"));
			if (user == null || !user.getString("tel").equals(in.get("tel")) || user("tel", in.get("new_tel")) != null
					|| !codeSent(in.get("new_tel"), in.get("code")))
				return AppServer.reply("0", "修改失败", null);
			user.put("tel", in.get("new_tel"));
			return AppServer.reply("1", "ok", null);
		});
		AppServer.on("Myinfo/change_pwd", in -> {
			JSONObject user = user("id", in.get("id"));
			if (user == null || !user.getString("pwd").equals(in.get("pwd")))
				return AppServer.reply("00", "旧密码错误", null);
			user.put("pwd", in.get("new_pwd"));
			return AppServer.reply("1", "ok", null);
		});
	}

	private static JSONObject user(String key, String value) {
		for (Object o : AppServer.table("users"))
			if (((JSONObject) o).getString(key).equals(value))
				return (JSONObject) o;
		return null;
	}

	/** Whether code is the last code sent to tel. */
	private static boolean codeSent(String tel, String code) {
		return code != null && code.equals(AppServer.db.getJSONObject("sms").getString(tel));
	}

	/** The user as the app gets it: without the password. */
	private static JSONObject shown(JSONObject user) {
		JSONObject out = (JSONObject) user.clone();
		out.remove("pwd");
		return out;
	}
}
