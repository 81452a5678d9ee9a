// Stand-in for Umeng push's UmengRegistrar: the device's registration id, made once per install and
// kept in the SharedPreferences "umeng_push" under "registration_id".
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
