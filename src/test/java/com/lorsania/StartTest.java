/*
 * Tests the splash screen. It logs in the example account, checks the served version and opens
 * HomeActivity, or first shows an update dialog when a newer version is served. It also covers the
 * toast shown without a network and the log file that the debug setting writes. updateDialog
 * builds a fresh splash each time, and homeOnce checks that exactly one start of HomeActivity
 * followed.
 */
package com.lorsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.example.lorsania.R;
import com.lorsania.activity.HomeActivity;
import com.lorsania.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Start (example login and version check) and the debug log. */
public class StartTest extends CloudAppTest {

	@Test
	public void freshInstallLogsInTheExampleAccountAndOpensHome() throws Exception {
		// Robolectric gives each test empty preferences, so the splash sees a fresh install.
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitForActivity(HomeActivity.class);
		waitUntil(() -> !prefs().getString("tv_utoken", "").isEmpty());
		assertEquals("10001", prefs().getString("tv_uid", ""));
		// The example account is user 10001 with home space 20001 in the server data.
		assertEquals("20001", prefs().getString("homeSpace", ""));
	}

	@Test
	public void newerOrForcedVersionShowsItsUpdateDialog() throws Exception {
		serveVersion("1.1", 2, 1);
		Dialog optional = updateDialog();
		assertTrue(text(optional, R.id.dialog_title).contains("1.1"));
		assertEquals("修复\n新功能", text(optional, R.id.doubleedit_dialog_input));
		// While the optional dialog is open, nothing has started yet.
		assertNull(nextActivity());
		optional.findViewById(R.id.edit_dialog_username_cancel).performClick();
		// Cancelling the dialog and confirming it each lead to exactly one start of HomeActivity.
		homeOnce();
		updateDialog().findViewById(R.id.edit_dialog_username_ok).performClick();
		homeOnce();

		// Compatible code 2 makes the update forced, and the forced dialog has no cancel button.
		serveVersion("2.0", 3, 2);
		Dialog forced = updateDialog();
		assertTrue(text(forced, R.id.dialog_title).contains("2.0"));
		assertNull(forced.findViewById(R.id.edit_dialog_username_cancel));
	}

	private Dialog updateDialog() throws Exception {
		ShadowDialog.reset();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	private void homeOnce() {
		// Runs the posted start before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertNull(nextActivity());
	}

	@Test
	public void noNetworkSaysSoAndOpensHome() throws Exception {
		// A null active network makes the splash show the no-Wi-Fi toast during setup and still
		// open home.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(app.getString(R.string.nowifi), toastText());
		waitForActivity(HomeActivity.class);
	}

	@Test
	public void debugSettingWritesTheProcessLogToExternalStorage() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Lorsania/log");
		// The test takes no action, so the log is written as the app starts. The wait needs
		// exactly one file, and that file must be non-empty.
		waitUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
		String log = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), "UTF-8");
		assertTrue(log, log.contains("--pid="));
		assertFalse(log.isEmpty());
	}
}
