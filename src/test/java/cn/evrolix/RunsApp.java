package cn.evrolix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.evrolix.util.Constants;
import standin.Server;

/** Runs the app under Robolectric against the server stand-in, which answers from its data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunsApp {

	protected static Server server;
	private ActivityController<? extends Activity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = Server.start("stubs/host/standin/data.json");
			System.setProperty("server_host", server.url());
		}
	}

	@After
	public void finish() {
		Constants.server_host = server.url();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** The "pos" preferences the sign-in leaves behind, for a merchant of the data file. */
	protected static SharedPreferences signIn(String merId, String loginId, String sessionId) {
		SharedPreferences sp = prefs();
		sp.edit().putString("merId", merId).putString("loginId", loginId)
				.putString("sessionId", sessionId).commit();
		return sp;
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pos", 0);
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controller = c;
		idle();
		return c.get();
	}

	/** Runs the main looper (and the animations on it) for a second. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lets background requests finish until the condition holds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void tap(View v) {
		assertTrue(v.performClick());
		idle();
	}

	/** The next screen the app started, or null. */
	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
