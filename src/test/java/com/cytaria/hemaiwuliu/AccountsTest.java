/*
 * Drives the account screens end to end under Robolectric: login, registration, password reset,
 * changes of phone and password, and settings, each against the seeded data in AppServer.db. Every
 * test begins from Screens.fresh(), so each one starts from the state that call sets up rather
 * than from what an earlier test left. Checks made on the screen itself are asserted at once on
 * the latest toast. Anything the server answers is awaited through the toast helper or
 * Screens.until. Verification codes are read from the sms object of AppServer.db, and the saved
 * session from the login_info preferences.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.activity.APPSeriveAgreementActivity;
import com.cytaria.hemaiwuliu.activity.AboutActivity;
import com.cytaria.hemaiwuliu.activity.ChangeSafePhoneActivity;
import com.cytaria.hemaiwuliu.activity.ChangeSafePwdActivity;
import com.cytaria.hemaiwuliu.activity.FastRegisterActivity;
import com.cytaria.hemaiwuliu.activity.FindPassActivity;
import com.cytaria.hemaiwuliu.activity.LoginActivity;
import com.cytaria.hemaiwuliu.activity.MySetActivity;
import com.cytaria.hemaiwuliu.activity.NewPassActivity;
import com.cytaria.hemaiwuliu.activity.SafeSetActivity;
import com.cytaria.hemaiwuliu.activity.SeriveAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	@Test
	public void aKnownUserLogsInAndIsSaved() throws Exception {
		// Seed user 1 with password 123456 is the account most tests below reuse. After login its
		// id, password and type are kept in login_info.
		logIn("13800000001", "123456");
		SharedPreferences info = loginInfo();
		assertEquals("1", info.getString("id", null));
		assertEquals("123456", info.getString("pwd", null));
		assertEquals("0", info.getString("type", null));
	}

	@Test
	public void loginRefusesEmptyFieldsAnUnknownPhoneAndAWrongPassword() throws Exception {
		// Each click fixes one more input, so every toast answers exactly one check: an empty
		// phone, a seven-digit phone that fails the format check, a well-formed phone with no
		// password, then the server's unknown-user and wrong-password replies.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_commit);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, "1380000");
		click(login, R.id.login_commit);
		assertEquals("请输入正确的手机格式", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, "13700000009");
		click(login, R.id.login_commit);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_commit);
		// The unknown-user reply comes from the server, so it is waited for rather than read at
		// once like the three toasts before it.
		toast("用户不存在");
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_commit);
		toast("输入的密码有误");
	}

	@Test
	public void registerThenTheSavedAccountLogsInByItself() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.zhuce);
		FastRegisterActivity register = Screens.next(login, FastRegisterActivity.class);
		type(register, R.id.register_username, "13700000009");
		// Sending the code also starts the resend countdown, which the button's text shows until
		// it runs out.
		String code = sendCode(register, R.id.register_djs_bt, "13700000009");
		Button countdown = (Button) register.findViewById(R.id.register_djs_bt);
		assertTrue(countdown.getText().toString().endsWith("秒后重新发送"));
		// Advancing the main looper by 61 seconds lets the countdown finish, after which the
		// button offers a new code.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("重新获取验证", countdown.getText().toString());
		type(register, R.id.register_password, "abc123");
		type(register, R.id.register_yz, code);
		((CheckBox) register.findViewById(R.id.cb_select)).setChecked(true);
		// The agreement box was ticked just before, or registration would stop at the agreement
		// toast, as the next test shows.
		click(register, R.id.register_commit);
		// Registration opens the next screen only after the server answers, so the test waits for
		// a started activity before reading its type extra.
		Screens.until(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals("0", shadowOf(register).peekNextStartedActivity().getStringExtra("type"));
		Screens.next(register, MainActivity.class);
		assertEquals("13700000009", loginInfo().getString("phoneNum", null));
		assertEquals("21", loginInfo().getString("id", null)); // one past the highest id the seed holds

		// A new login screen finds the account that registration saved and moves on to
		// MainActivity without any typing.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.until(() -> shadowOf(again).peekNextStartedActivity() != null);
		Screens.next(again, MainActivity.class);
	}

	@Test
	public void registerRefusesAWrongCodeNoAgreementAndAKnownPhone() throws Exception {
		// Phone 13800000001 already exists, yet a code is still sent to it, so the code and
		// agreement checks can be tried before the server refuses the duplicate.
		FastRegisterActivity register = Robolectric.buildActivity(FastRegisterActivity.class).setup().get();
		type(register, R.id.register_username, "13800000001");
		String code = sendCode(register, R.id.register_djs_bt, "13800000001");
		type(register, R.id.register_password, "abc123");
		// Appending a digit makes the code wrong while every other input stays valid.
		type(register, R.id.register_yz, code + "1");
		((CheckBox) register.findViewById(R.id.cb_select)).setChecked(true);
		click(register, R.id.register_commit);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.cb_select)).setChecked(false);
		type(register, R.id.register_yz, code);
		click(register, R.id.register_commit);
		assertEquals("注册之前必须阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.cb_select)).setChecked(true);
		// Only with the right code and the box ticked does the request reach the server, which
		// refuses the known phone.
		click(register, R.id.register_commit);
		toast("用户已存在");
	}

	@Test
	public void theAgreementShowsTheBundledPage() throws Exception {
		FastRegisterActivity register = Robolectric.buildActivity(FastRegisterActivity.class).setup().get();
		// The agreement link opens a WebView on the bundled fwtk.html asset, and the order
		// agreement screen loads the same page. The asset's first byte must be non-zero, so the
		// file is present and not empty.
		click(register, R.id.tv_Agreement);
		APPSeriveAgreementActivity agreement = Screens.next(register, APPSeriveAgreementActivity.class);
		assertEquals("file:///android_asset/fwtk.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_sa_app)).getLastLoadedUrl());
		SeriveAgreementActivity forOrders = Robolectric.buildActivity(SeriveAgreementActivity.class).setup().get();
		assertEquals("file:///android_asset/fwtk.html",
				shadowOf((android.webkit.WebView) forOrders.findViewById(R.id.wv_sa)).getLastLoadedUrl());
		assertTrue(agreement.getAssets().open("fwtk.html").read() > 0);
	}

	@Test
	public void resetThePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_find_pwd);
		FindPassActivity find = Screens.next(login, FindPassActivity.class);
		type(find, R.id.forgetpw_zh, "13800000001");
		// The code is typed as soon as it is sent. The find screen checks it before it opens
		// NewPassActivity.
		type(find, R.id.forgetpw_yz, sendCode(find, R.id.forgetpw_djs_bt, "13800000001"));
		click(find, R.id.forgetpw_next);
		NewPassActivity newPass = Screens.next(find, NewPassActivity.class);
		type(newPass, R.id.newpw, "654321");
		type(newPass, R.id.newpw_again, "654321");
		// Saving goes to the server. On success the screen toasts and returns to LoginActivity.
		click(newPass, R.id.newpw_save);
		toast("修改成功");
		Screens.next(newPass, LoginActivity.class);

		// Both directions are checked: the new password reaches MainActivity, and the old one gets
		// the wrong-password reply.
		logIn("13800000001", "654321");
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(old, R.id.login_username, "13800000001");
		type(old, R.id.login_password, "123456");
		click(old, R.id.login_commit);
		toast("输入的密码有误");
	}

	@Test
	public void resetRefusesAWrongCodeAndBadNewPasswords() throws Exception {
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		type(find, R.id.forgetpw_zh, "13800000001");
		type(find, R.id.forgetpw_yz, sendCode(find, R.id.forgetpw_djs_bt, "13800000001") + "1");
		click(find, R.id.forgetpw_next);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// The code sent to one's own phone resets no other phone's password.
		type(find, R.id.forgetpw_yz, sendCode(find, R.id.forgetpw_djs_bt, "13800000001"));
		// The phone field changes after the code was sent, so the code belongs to 13800000001
		// while the reset targets 13900000002. The next screen still opens, but the server refuses
		// the save.
		type(find, R.id.forgetpw_zh, "13900000002");
		click(find, R.id.forgetpw_next);
		NewPassActivity other = Screens.next(find, NewPassActivity.class);
		type(other, R.id.newpw, "654321");
		type(other, R.id.newpw_again, "654321");
		click(other, R.id.newpw_save);
		toast("修改失败，请稍后再试");
		// The seed's second user keeps its password 123456.
		assertEquals("123456", AppServer.db.getJSONArray("users").getJSONObject(1).getString("pwd"));

		// A NewPassActivity built on its own is enough for the local checks: empty fields, a
		// mismatched pair, then a matching five-character pair that is too short.
		NewPassActivity newPass = Robolectric.buildActivity(NewPassActivity.class).setup().get();
		click(newPass, R.id.newpw_save);
		assertEquals(newPass.getString(R.string.pwd_cannot_empty), ShadowToast.getTextOfLatestToast());
		type(newPass, R.id.newpw, "65432");
		type(newPass, R.id.newpw_again, "65431");
		click(newPass, R.id.newpw_save);
		assertEquals(newPass.getString(R.string.pwd_on_same), ShadowToast.getTextOfLatestToast());
		type(newPass, R.id.newpw_again, "65432");
		click(newPass, R.id.newpw_save);
		assertEquals("密码必须大于六位数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeThePhoneThenLogInWithIt() throws Exception {
		SafeSetActivity safe = safeSet();
		// The phone keeps only its first three and last four digits: 13800000001 shows as
		// 138****0001.
		assertEquals("138****0001", text(safe, R.id.tv_phone_old));
		click(safe, R.id.tochangephone);
		ChangeSafePhoneActivity change = Screens.next(safe, ChangeSafePhoneActivity.class);
		assertEquals("138****0001", text(change, R.id.tv_old_phone));
		type(change, R.id.et_new_phone, "13700000009");
		// The code is requested for the new number, not the old one.
		type(change, R.id.et_change_phone_code, sendCode(change, R.id.btn_change_phone_code, "13700000009"));
		click(change, R.id.newphone_save_change);
		toast("修改成功");
		// A successful change drops the saved id and ends the session, so the user logs in again
		// with the new phone and the unchanged password.
		assertFalse(loginInfo().contains("id"));
		Screens.next(change, LoginActivity.class);
		logIn("13700000009", "123456");
	}

	@Test
	public void changingThePhoneRefusesAWrongCode() throws Exception {
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		ChangeSafePhoneActivity change = Robolectric.buildActivity(ChangeSafePhoneActivity.class).setup().get();
		type(change, R.id.et_new_phone, "13700000009");
		type(change, R.id.et_change_phone_code, sendCode(change, R.id.btn_change_phone_code, "13700000009") + "1");
		click(change, R.id.newphone_save_change);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// Nor does the code sent to one number change the phone to another.
		type(change, R.id.et_change_phone_code, sendCode(change, R.id.btn_change_phone_code, "13700000009"));
		// The number is switched after the code was sent, so the code no longer matches the phone
		// being saved, and users[0] keeps 13800000001.
		type(change, R.id.et_new_phone, "13700000008");
		click(change, R.id.newphone_save_change);
		toast("修改失败，请稍后再试");
		assertEquals("13800000001", AppServer.db.getJSONArray("users").getJSONObject(0).getString("tel"));

		// With nobody logged in the old phone shows as the "0" kept for it.
		loginInfo().edit().clear().commit();
		assertEquals("0", text(Robolectric.buildActivity(SafeSetActivity.class).setup().get(), R.id.tv_phone_old));
		assertEquals("0", text(Robolectric.buildActivity(ChangeSafePhoneActivity.class).setup().get(), R.id.tv_old_phone));
	}

	@Test
	public void changeThePasswordThenLogInWithIt() throws Exception {
		SafeSetActivity safe = safeSet();
		click(safe, R.id.tochangepwd);
		ChangeSafePwdActivity change = Screens.next(safe, ChangeSafePwdActivity.class);
		type(change, R.id.oldpw_change, "123456");
		type(change, R.id.newpw_change, "654321");
		type(change, R.id.newpw_again_change, "654321");
		click(change, R.id.newpw_save_change);
		// The progress dialog is read at once, while the request is still pending and before the
		// wait for the toast.
		assertEquals("密码修改中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView))
				.getText().toString());
		toast("修改成功");
		// As with the phone, success ends the session.
		assertFalse(loginInfo().contains("id"));
		Screens.next(change, LoginActivity.class);
		logIn("13800000001", "654321");
	}

	@Test
	public void changingThePasswordRefusesAWrongOldOne() throws Exception {
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		ChangeSafePwdActivity change = Robolectric.buildActivity(ChangeSafePwdActivity.class).setup().get();
		// Only the old password is wrong and the new pair is valid, so the refusal comes from the
		// server.
		type(change, R.id.oldpw_change, "111111");
		type(change, R.id.newpw_change, "654321");
		type(change, R.id.newpw_again_change, "654321");
		click(change, R.id.newpw_save_change);
		toast("旧密码错误，请确认旧密码是否有误");
	}

	@Test
	public void settingsShowAboutAndLogOut() throws Exception {
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
		click(set, R.id.about_cytaria);
		Screens.next(set, AboutActivity.class);
		// MySetActivity stays open after starting AboutActivity, so the same screen can then log
		// out. Logging out removes phoneNum and opens login.
		click(set, R.id.quit_login);
		assertFalse(loginInfo().contains("phoneNum"));
		Screens.next(set, LoginActivity.class);
	}

	/** Logs in on a new login screen; MainActivity must open. */
	private static void logIn(String tel, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, tel);
		type(login, R.id.login_password, pwd);
		click(login, R.id.login_commit);
		// Login answers asynchronously, so the test waits for any started activity before
		// Screens.next checks that it is MainActivity.
		Screens.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		Screens.next(login, MainActivity.class);
	}

	/** Seed customer 1 logged in, settings opened, then its safety screen. */
	private static SafeSetActivity safeSet() {
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
		click(set, R.id.set_Safety);
		return Screens.next(set, SafeSetActivity.class);
	}

	/** Taps the screen's code button and returns the code the server stand-in got for the phone. */
	private static String sendCode(Activity screen, int button, String tel) throws Exception {
		click(screen, button);
		toast("短信发送成功");
		// The code is read only after the success toast, by which time the server has stored it
		// under the phone number.
		return AppServer.db.getJSONObject("sms").getString(tel);
	}

	private static SharedPreferences loginInfo() {
		// Mode 0 is Context.MODE_PRIVATE. This is the file the tests read the app's saved session
		// from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0);
	}

	private static void toast(String text) throws Exception {
		// Waits until the latest toast equals the text exactly. A toast with any other text keeps
		// it waiting.
		Screens.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
