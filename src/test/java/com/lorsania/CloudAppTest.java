/*
 * Base of the app tests. Before each test it starts a fresh CloudServer on PORT from DATA, and
 * after the test it stops it. serve, serveVersion and answerAll replace the server during a test,
 * and they go through onPort because the old socket may still hold the port. waitUntil is the
 * common wait: it polls a condition and advances the main looper in 10 ms steps, failing after 20
 * s. The other helpers read the app's "tvuserInfo" preferences and the activity starts and toasts
 * that Robolectric records.
 */
package com.lorsania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cloudstub.CloudServer;

import com.sun.net.httpserver.HttpServer;

import com.example.lorsania.R;
import com.lorsania.activity.LoginActivity;
import com.lorsania.biz.TestLoginDao;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app tests: the app as Robolectric builds it from the manifest, talking to the cloud
 * server stand-in on the port that the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudAppTest {
	static final int PORT = 18731;
	/**
	 * The path is relative, so the tests must run with the project directory as the working
	 * directory.
	 */
	static final Path DATA = Paths.get("stubs/server/cloudstub/cloud-data.txt");
	protected Application app;
	protected CloudServer server;
	/**
	 * Set only by answerAll. stopServer clears both servers so that only one holds PORT at a time.
	 */
	private HttpServer failing;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = CloudServer.start(PORT, DATA);
	}

	@After
	public void stopServer() {
		if (server != null) {
			// Each server is nulled after stopping, so a repeated stopServer call from serve or
			// answerAll does nothing.
			server.stop();
			server = null;
		}
		if (failing != null) {
			// A delay of 0 stops at once, without waiting for open exchanges.
			failing.stop(0);
			failing = null;
		}
	}

	/** Restarts the stand-in with its data, the version line replaced. */
	protected void serveVersion(String name, int code, int compatible) throws Exception {
		// The multiline regex replaces the whole line that starts with "version ;". For example,
		// ("1.1", 2, 1) gives "version ; 1.1 ; 2 ; 1 ; 修复|新功能", and the tests expect the "|" to
		// become a line break in the dialog.
		String data = data()
				.replaceAll("(?m)^version ;.*$", "version ; " + name + " ; " + code + " ; " + compatible + " ; 修复|新功能");
		serve(data);
	}

	/** Restarts the stand-in with the given data, retrying while the port is still held. */
	protected void serve(String data) throws Exception {
		Path file = Files.createTempFile("cloud", ".txt");
		file.toFile().deleteOnExit();
		Files.write(file, data.getBytes(StandardCharsets.UTF_8));
		// The old server must release PORT before the new one can bind.
		stopServer();
		server = onPort(() -> CloudServer.start(PORT, file));
	}

	/** Starts a server on PORT, retrying while the port is still held. */
	private static <T> T onPort(Callable<T> start) throws Exception {
		// A BindException is retried every 100 ms; the assertion fails at i = 50, after 51
		// attempts or about 5 s. Other exceptions propagate at once.
		for (int i = 0;; i++) {
			try {
				return start.call();
			} catch (java.net.BindException e) {
				assertTrue("port held", i < 50);
				Thread.sleep(100);
			}
		}
	}

	/** Replaces the stand-in with a server that answers every request with the status once the gate opens. */
	protected void answerAll(int status, CountDownLatch gate) throws Exception {
		stopServer();
		failing = onPort(() -> HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0));
		failing.createContext("/", ex -> {
			try {
				// Every request blocks until the latch opens. With a count of 0 it answers at
				// once; otherwise the test decides when the answer comes. An interrupted handler
				// returns without answering.
				gate.await();
			} catch (InterruptedException e) {
				return;
			}
			// The length 5 matches the five bytes of "error".
			ex.sendResponseHeaders(status, 5);
			ex.getResponseBody().write("error".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		// Without an executor, HttpServer handles requests on its dispatcher thread, so one
		// handler blocked on the latch would stall every other request.
		failing.setExecutor(Executors.newCachedThreadPool());
		failing.start();
	}

	protected String data() throws Exception {
		return new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
	}

	/** Runs the main looper, its clock going with real time, until the condition holds. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// The condition is checked before any sleep, so a condition that already holds returns
		// without idling the looper.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Advances the paused looper's clock by 10 ms after each 10 ms of sleep. Delayed
			// messages therefore fall due roughly in step with real time, which the slideshow
			// timing checks rely on.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		}
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE);
	}

	/** Logs in the example account as the start screen does. */
	protected void exampleLogin() throws Exception {
		new TestLoginDao(app).login();
		// The login completes asynchronously, so the wait ends only when a non-empty token is
		// saved.
		waitUntil(() -> !prefs().getString("tv_utoken", "").isEmpty());
	}

	/** Logs in through the login screen and waits for the saved account. */
	protected void login(String mail, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.log_name_txt)).setText(mail);
		((EditText) login.findViewById(R.id.log_pwd_txt)).setText(password);
		((Button) login.findViewById(R.id.log_button)).performClick();
		// "isenter" set to "1" marks a finished login. The activity start that follows is then
		// dropped.
		waitUntil(() -> "1".equals(prefs().getString("isenter", "")));
		nextActivity();
	}

	protected Intent nextActivity() {
		// Each call removes the intent from Robolectric's queue, so it returns the next start, or
		// null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits for the next started activity and checks its class. */
	protected Intent waitForActivity(Class<?> cls) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the intent out.
		waitUntil(() -> (next[0] = nextActivity()) != null);
		org.junit.Assert.assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Text of the latest toast, which the app makes from layout mytoast. */
	protected String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null when no toast has been shown. The text is read from the custom layout's
		// mytoast_textview.
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.mytoast_textview)).getText().toString();
	}
}
