/*
 * Robolectric tests for the home screen, login, account menu and account info page. They use the
 * server, app and preference helpers inherited from CloudAppTest. Each test builds activities
 * directly and checks the next started screen, the toasts shown and the stored preference values.
 */
package com.lorsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lorsania.R;
import com.lorsania.activity.AccountInfoActivity;
import com.lorsania.activity.AcountActivity;
import com.lorsania.activity.AlbumActivity;
import com.lorsania.activity.HomeActivity;
import com.lorsania.activity.LoginActivity;
import com.lorsania.activity.MyTimeLineActivity;
import com.lorsania.activity.SettingActivity;
import com.lorsania.widget.FancyCoverFlow;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home, login, account menu and account info. */
public class AccountTest extends CloudAppTest {

	@Test
	public void homeTilesOpenTheirScreensAndBackTwiceExits() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs the posted focus request, so the first tile has focus and the white frame is
		// visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.app).hasFocus());
		assertEquals(View.VISIBLE, home.findViewById(R.id.white_boder).getVisibility());
		// With no saved login, the account tile shows the login prompt image.
		assertEquals(R.drawable.tip_login, shadowOf(((ImageView) home.findViewById(R.id.code)).getDrawable()).getCreatedFromResId());
		int[] tiles = { R.id.app, R.id.game, R.id.setting, R.id.code };
		Class<?>[] screens = { MyTimeLineActivity.class, AlbumActivity.class, SettingActivity.class, LoginActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
		}
		// The first back press only shows the exit toast; the second one finishes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(app.getString(R.string.exit), toastText());
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());

		// A stored isenter of 1 marks a saved login, so a fresh home screen's account tile leads
		// to the account menu instead of login.
		prefs().edit().putString("isenter", "1").commit();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.code).performClick();
		assertEquals(AcountActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void loginSavesTheAccountAndOpensHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen shows a QR code image, and focusing the password field shows the blue
		// frame.
		assertNotNull(((ImageView) login.findViewById(R.id.quickmark)).getDrawable());
		login.findViewById(R.id.log_pwd_txt).requestFocus();
		assertEquals(View.VISIBLE, login.findViewById(R.id.blue_border).getVisibility());
		((EditText) login.findViewById(R.id.log_name_txt)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.log_pwd_txt)).setText("demo123456");
		((Button) login.findViewById(R.id.log_button)).performClick();
		waitForActivity(HomeActivity.class);
		// After a successful login, the flag, user name, user id, space and token are stored, but
		// the password is not.
		assertEquals("1", prefs().getString("isenter", ""));
		assertEquals("demo@example.com", prefs().getString("username", ""));
		assertFalse(prefs().contains("password"));
		assertEquals("10001", prefs().getString("tv_uid", ""));
		assertEquals("20001", prefs().getString("homeSpace", ""));
		assertTrue(!prefs().getString("tv_utoken", "").isEmpty());
	}

	@Test
	public void wrongPasswordEmptyFieldOrNoServerIsRefusedAndNothingSaved() throws Exception {
		// A wrong password, an empty password and an empty name must all give the same refusal
		// toast.
		String[][] tries = { { "demo@example.com", "wrong123456" }, { "demo@example.com", "" }, { "", "demo123456" } };
		for (String[] t : tries) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.log_name_txt)).setText(t[0]);
			((EditText) login.findViewById(R.id.log_pwd_txt)).setText(t[1]);
			((Button) login.findViewById(R.id.log_button)).performClick();
			waitUntil(() -> app.getString(R.string.logincode1).equals(toastText()));
			// The reset ensures the next try's wait cannot match the previous toast.
			org.robolectric.shadows.ShadowToast.reset();
		}
		assertNull(nextActivity());
		// No failed try may start a screen or store any preference.
		assertTrue(prefs().getAll().isEmpty());

		// With the server stopped, the login gives a different failure toast.
		server.stop();
		server = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((Button) login.findViewById(R.id.log_button)).performClick();
		waitUntil(() -> app.getString(R.string.logindefinal).equals(toastText()));
	}

	@Test
	public void accountMenuOpensAccountInfoOrLogin() throws Exception {
		AcountActivity menu = Robolectric.buildActivity(AcountActivity.class).setup().get();
		FancyCoverFlow flow = (FancyCoverFlow) menu.findViewById(R.id.Setting_fancyCoverFlow);
		assertEquals(2, flow.getAdapter().getCount());
		// Item 0 opens account info and item 1 opens login.
		flow.performItemClick(flow.getSelectedView(), 0, 0);
		assertEquals(AccountInfoActivity.class.getName(), nextActivity().getComponent().getClassName());
		flow.performItemClick(flow.getSelectedView(), 1, 1);
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void accountInfoLoadsTheAccountPage() throws Exception {
		login("demo@example.com", "demo123456");
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		String url = shadowOf((WebView) info.findViewById(R.id.web_account_info)).getLastLoadedUrl();
		// The page address carries the stored user id and user name as query parameters.
		assertEquals("http://127.0.0.1:18731/pic/TV/accountInfo.html?uId=10001&userName=demo@example.com", url);
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes next() return the whole stream as one string.
			String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(page, page.contains("demo@example.com") && page.contains("9"));
		}
	}
}
