/*
 * Shared setup for the Robolectric tests. It starts one LibraryServer per JVM on a free local
 * port, offers a polling wait that drains the main looper, and provides helpers that drive the
 * login screen. The server starts lazily and its address goes into the library.url system
 * property. Because the field is static, every test class shares the same server, its sessions and
 * its newest captcha code.
 */
package com.brivazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivazo.mylibrary.FragMainActivity;
import com.brivazo.mylibrary.LoginActivity;
import com.example.ctgulibrary.R;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import stubs.LibraryServer;

/** Runs the stand-in library server in-process and points library.url at it. */
public final class StandInLibrary {
	public static final String READER = "2013001", PASSWORD = "pass123";
	private static LibraryServer server;

	/** Call before any app class reads PathCollection. */
	public static LibraryServer server() throws IOException {
		if (server == null) {
			server = new LibraryServer(Paths.get("stubs/library.txt"));
			// Port 0 lets the system choose a free port; port() then reports the one actually
			// bound.
			server.start(0);
			System.setProperty("library.url", "http://127.0.0.1:" + server.port() + "/");
		}
		return server;
	}

	/** Lets the main looper run the app's callbacks until done holds (at most about 10 s). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		boolean held = done.getAsBoolean();
		// 500 rounds of 20 ms give the ten-second limit. Each round runs every task queued on the
		// main looper, including results DataEngine posts there, then checks again.
		for (int i = 0; i < 500 && !held; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			held = done.getAsBoolean();
		}
		// Fails the calling test if the condition never held within the limit.
		assertTrue(held);
	}

	/** Waits for the login screen's captcha image; the newest code is then that screen's. */
	public static ImageView showsCaptcha(LoginActivity login) throws InterruptedException {
		ImageView image = (ImageView) login.findViewById(R.id.CheckStrImg);
		await(() -> image.getDrawable() != null);
		return image;
	}

	/** Fills the login form and taps the login button. */
	public static void submit(LoginActivity login, String name, String password, String code) {
		((EditText) login.findViewById(R.id.LoginName)).setText(name);
		((EditText) login.findViewById(R.id.LoginPass)).setText(password);
		((EditText) login.findViewById(R.id.CheckStrEdText)).setText(code);
		login.findViewById(R.id.Loginbt).performClick();
	}

	/** Logs in through the login screen, with "save password" ticked; returns that screen. */
	public static LoginActivity logIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		showsCaptcha(login);
		// Read after showsCaptcha has waited, so it is this screen's code and not an older one.
		String code = server.captcha();
		((CheckBox) login.findViewById(R.id.SavePass)).setChecked(true);
		submit(login, READER, PASSWORD, code);
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it found; getNextStartedActivity
		// removes the intent it returns, so it must be captured on the first call that returns
		// non-null.
		await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(FragMainActivity.class.getName(), next[0].getComponent().getClassName());
		return login;
	}
}
