/*
 * Tests the settings cover flow, where item 0 checks for updates, item 1 opens feedback and item 2
 * opens about, each in a dialog that click captures. Confirming an update starts TvUpadateService
 * by its action. The test builds the service from the recorded intent and waits for the installer
 * intent that follows the download. Other tests cover a download cut short and update and album
 * requests made after server errors.
 */
package com.lorsania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.example.lorsania.R;
import com.lorsania.activity.SettingActivity;
import com.lorsania.biz.AlbumDao;
import com.lorsania.biz.CheckUpdateDao;
import com.lorsania.service.TvUpadateService;
import com.lorsania.widget.FancyCoverFlow;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings and the update download. */
public class SettingTest extends CloudAppTest {

	@Test
	public void coverFlowItemsShowUpdateCurrentFeedbackAboutOrNoConnection() throws Exception {
		// The settings screen is built before the data changes. The version is fetched on each
		// click, so restarting the server still changes the dialog.
		FancyCoverFlow flow = settings();
		serveVersion("1.1", 2, 1);
		// Version code 2 gives the update dialog with the notes split on "|" into lines and a
		// cancel button; code 1, named 1.0, below gives the current-version dialog with only the
		// OK button.
		Dialog update = click(flow, 0);
		assertTrue(text(update, R.id.dialog_title).contains("1.1"));
		assertEquals("修复\n新功能", text(update, R.id.doubleedit_dialog_input));
		assertNotNull(update.findViewById(R.id.edit_dialog_username_cancel));

		serveVersion("1.0", 1, 1);
		Dialog current = click(flow, 0);
		assertEquals("当前1.0版本", text(current, R.id.dialog_title));
		assertEquals("确定", text(current, R.id.edit_dialog_username_ok));
		assertNull(current.findViewById(R.id.edit_dialog_username_cancel));

		assertEquals("意见反馈", text(click(flow, 1), R.id.dialog_title));
		assertEquals("关于", text(click(flow, 2), R.id.dialog_title));

		// With no server left on the port, the request fails and the no-connection toast appears.
		server.stop();
		server = null;
		flow.performItemClick(null, 0, 0);
		waitUntil(() -> app.getString(R.string.noconnection).equals(toastText()));
	}

	@Test
	public void confirmingTheUpdateDownloadsThePackageAndStartsTheInstaller() throws Exception {
		serveVersion("1.1", 2, 1);
		// OK starts the service only as a recorded intent, so the next line picks up that intent.
		click(settings(), 0).findViewById(R.id.edit_dialog_username_ok).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("action.TvUpadateService", start.getAction());
		// Resolving through the package manager checks that the manifest maps this action to the
		// service.
		assertEquals(TvUpadateService.class.getName(),
				app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// startCommand(0, 1) passes flags 0 and start id 1.
		Robolectric.buildService(TvUpadateService.class, start).create().startCommand(0, 1);

		Intent[] install = new Intent[1];
		waitUntil(() -> (install[0] = nextActivity()) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "Tv7cbox/temp/Lorsania.apk");
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// The installer must be given the file under Tv7cbox/temp with the package-archive type.
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		Path served = Files.createTempFile("served", ".apk");
		// Fetches the file the server serves for version 1.1 and compares the saved package with
		// it byte for byte.
		try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/download/Lorsania-1.1.apk").openStream()) {
			Files.copy(in, served, StandardCopyOption.REPLACE_EXISTING);
		}
		assertArrayEquals(Files.readAllBytes(served), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aCutOffDownloadIsNotInstalledAndTheServiceStops() throws Exception {
		// An ephemeral port on loopback with a backlog of 1, for a single connection.
		ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = cut.accept()) {
				s.getInputStream().read(new byte[4096]);
				// Announces a chunked body whose first chunk is hex 400, i.e. 1024 bytes. It
				// writes those bytes, then closes without the final zero-length chunk, so the body
				// ends early.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes("UTF-8"));
				s.getOutputStream().write(new byte[1024]);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}).start();
		Intent start = new Intent("action.TvUpadateService").putExtra("src", "http://127.0.0.1:" + cut.getLocalPort() + "/x.apk")
				.putExtra("dirName", Environment.getExternalStorageDirectory() + "/Tv7cbox/temp/");
		TvUpadateService service = Robolectric.buildService(TvUpadateService.class, start).create().startCommand(0, 1).get();
		// The service must stop itself, and no installer start may follow.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		cut.close();
		assertNull(nextActivity());
	}

	@Test
	public void updateChecksAndAlbumListsStillAnswerAfterServerErrors() throws Exception {
		// Every request fails with 503, and each DAO call is repeated so that a second attempt
		// after a failure also returns null.
		answerAll(503, new CountDownLatch(0));
		for (int i = 0; i < 2; i++) {
			assertNull(new CheckUpdateDao(app).checkUpdate());
			assertNull(new AlbumDao("10001", "t", "20001").getFileListBean());
		}
		// Restarting with the normal data must make both requests succeed again, with version code
		// "1".
		serve(data());
		assertEquals("1", new CheckUpdateDao(app).checkUpdate().getVersion_code());
		assertNotNull(new AlbumDao("10001", "t", "20001").getFileListBean());
	}

	private FancyCoverFlow settings() {
		return (FancyCoverFlow) Robolectric.buildActivity(SettingActivity.class).setup().get()
				.findViewById(R.id.Setting_fancyCoverFlow);
	}

	private Dialog click(FancyCoverFlow flow, int item) throws Exception {
		// The reset ensures getLatestDialog returns only a dialog opened by this click.
		ShadowDialog.reset();
		flow.performItemClick(null, item, item);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}
}
