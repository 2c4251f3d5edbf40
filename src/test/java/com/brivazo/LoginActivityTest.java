/*
 * Robolectric tests of LoginActivity against the local LibraryServer, covering the captcha image
 * and its refresh, saved credentials, empty fields, the site's error texts and a successful login.
 * server.captcha always returns the code of the newest image, so a test reads it only after
 * showsCaptcha has waited for that image. Fetching another image replaces that code. Saved
 * credentials live in the UserInfo preferences under the keys name and pass.
 */
package com.brivazo;

import static com.brivazo.StandInLibrary.PASSWORD;
import static com.brivazo.StandInLibrary.READER;
import static com.brivazo.StandInLibrary.await;
import static com.brivazo.StandInLibrary.showsCaptcha;
import static com.brivazo.StandInLibrary.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Field;

import com.brivazo.data.GetErrorLoginInfor;
import com.brivazo.mylibrary.LoginActivity;
import com.brivazo.utils.OkhttpUtils;
import com.example.ctgulibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.LibraryServer;

/** The login screen, its captcha and the login itself. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LibraryServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInLibrary.server();
	}

	/** The start: the launcher shows the stand-in's captcha; a tap on it fetches a new one. */
	@Test
	public void showsCaptchaAndTapFetchesNewOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waiting here ties the session cookie and the current code to this screen before anything
		// is submitted.
		ImageView image = showsCaptcha(login);
		Drawable first = image.getDrawable();
		String code = server.captcha();
		image.performClick();
		// Drawables are compared by identity, since each fetched image is set as a new object.
		await(() -> image.getDrawable() != first);
		assertNotEquals(code, server.captcha());
	}

	@Test
	public void fillsSavedNameAndPassword() {
		// Written before the activity is built, because the form is filled during setup; with a
		// password stored the save box is expected ticked.
		prefs().edit().putString("name", "2013002").putString("pass", "abc456").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("2013002", ((EditText) login.findViewById(R.id.LoginName)).getText().toString());
		assertEquals("abc456", ((EditText) login.findViewById(R.id.LoginPass)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.SavePass)).isChecked());
	}

	@Test
	public void refusesEmptyNameOrPasswordWithNewCaptcha() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ImageView image = showsCaptcha(login);
		Drawable before = image.getDrawable();
		// The empty-field toast is checked at once, while the new captcha image arrives
		// asynchronously.
		submit(login, READER, "", "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		await(() -> image.getDrawable() != before);
	}

	/** The site's own error text is shown, and a new captcha is fetched each time. */
	@Test
	public void wrongCaptchaOrPasswordShowsTheSiteError() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ImageView image = showsCaptcha(login);
		Drawable first = image.getDrawable();
		// A wrong code fails on the captcha check before the password is looked at, and that
		// failure also brings a new image.
		submit(login, READER, PASSWORD, "XXXXX");
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && image.getDrawable() != first);

		// Read after the first await, so this is the code of the image fetched after the failed
		// attempt.
		submit(login, READER, "wrong", server.captcha());
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** With no session cookie (as when the captcha fetch failed) the login still reaches the site. */
	@Test
	public void loginWithoutSessionCookieShowsTheSiteError() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		showsCaptcha(login);
		// Reflection clears the private cookie field of the shared OkhttpUtils instance, leaving
		// no session for the next request.
		Field cookie = OkhttpUtils.class.getDeclaredField("cookie");
		cookie.setAccessible(true);
		cookie.set(OkhttpUtils.getInstence(), null);
		submit(login, READER, PASSWORD, server.captcha());
		// Without a session the server cannot match the hidden form values and answers with its
		// expired-page text, which the app shows unchanged.
		await(() -> "页面已过期，请刷新验证码后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A reply page without the error label gives no message, which the login reads as a failure. */
	@Test
	public void replyWithoutErrorLabelGivesNoMessage() {
		// A static parse of a fixed page, needing neither the server nor an activity.
		assertNull(GetErrorLoginInfor.getErrorInfo("<html><body></body></html>"));
	}

	/** Success: a toast, the name and the ticked password saved, the main screen opened. */
	@Test
	public void loginSavesNameAndPasswordAndOpensMainScreen() throws Exception {
		// logIn ticks the save box, so both the name and the password are expected in preferences.
		LoginActivity login = StandInLibrary.logIn();
		assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(READER, prefs().getString("name", ""));
		assertEquals(PASSWORD, prefs().getString("pass", ""));
		// The login screen is expected to finish after opening the main screen.
		assertTrue(login.isFinishing());
	}

	/**
	 * Same file name and mode the activity uses, so values written here are the ones it reads.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}
}
