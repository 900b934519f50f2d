/*
 * Drives the album screens against the local cloud server while logged in as the example account:
 * the AlbumActivity cover flow, the PhotosActivity grid and the ShowPhotosActivity viewer.
 * Robolectric only records the intent of a started activity, so openViewer chains onto openAlbum
 * and builds the next screen itself from the intent that waitForActivity returns. The viewer's
 * state is read through its private fields currentPosition and flag and through the static fields
 * of HandlerUtil. preview fetches an image straight from the server so the app's cached copy can
 * be compared byte for byte.
 */
package com.lorsania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lorsania.R;
import com.lorsania.activity.AlbumActivity;
import com.lorsania.activity.PhotosActivity;
import com.lorsania.activity.ShowPhotosActivity;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.utils.common.StringUtil;
import com.lorsania.widget.FancyCoverFlow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Albums, photos and the photo viewer. */
public class AlbumTest extends CloudAppTest {

	@Test
	public void albumsFillTheCoverFlowAndOpenTheChosenAlbum() throws Exception {
		exampleLogin();
		Activity albums = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		FancyCoverFlow flow = albums.findViewById(R.id.fancyCoverFlow);
		// waitUntil keeps running the main looper until the background album load has posted its
		// result; "1/2" means the first of two albums is selected.
		waitUntil(() -> "1/2".equals(text(albums, R.id.sg_num)));
		assertEquals("春游", text(albums, R.id.sg_name));
		// The cover view is captured once so the wait below checks that same view. The wait ends
		// only when the view holds a decoded BitmapDrawable.
		ImageView cover = flow.getSelectedView().findViewById(R.id.imageview1_item);
		waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
		// Position 0 is the selected album. The resulting start is only recorded, and its extras
		// carry the album id and name.
		flow.performItemClick(flow.getSelectedView(), 0, 0);
		Intent open = waitForActivity(PhotosActivity.class);
		assertEquals("30001", open.getStringExtra("fid"));
		assertEquals("春游", open.getStringExtra("album_name"));

		// login goes through the login screen and discards the activity start that follows it, so
		// the next start this test sees comes from the second album screen.
		login("empty@example.com", "empty123456");
		Activity none = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		View background = none.findViewById(R.id.album_background);
		// The empty account's album list is loaded once the loading view is no longer visible.
		// Only then is the ablum_null background checked.
		waitUntil(() -> none.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
		assertEquals(R.drawable.ablum_null, shadowOf(background.getBackground()).getCreatedFromResId());
	}

	@Test
	public void photosFillTheGridShowTheSelectedInfoAndOpenTheViewer() throws Exception {
		exampleLogin();
		Activity photos = openAlbum("30001");
		GridView grid = photos.findViewById(R.id.photos_images);
		// openAlbum has already waited for a count above zero, and 8 is the number of photos in
		// album 30001.
		assertEquals(8, grid.getCount());
		// Child 0 only exists after the grid has laid out, so the wait also covers layout and the
		// loading of the first thumbnail.
		waitUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.girdview_image)).getDrawable() instanceof BitmapDrawable);
		select(grid, 1);
		// The header is one-based, so position 1 shows "2/8".
		assertEquals("2/8", text(photos, R.id.photos_top_textview));
		// The expected size is built with FormetFileSize so the test follows its format; 1835008
		// bytes is 1.75×1048576, giving "1.75MB".
		assertEquals("拍摄时间：2024-05-12 10:15:00      |      大小：" + StringUtil.FormetFileSize(1835008)
				+ "      |      文件名：IMG_20240512_101500.jpg", text(photos, R.id.infomation));
		select(grid, 7);
		// Photo 7 has no shooting time, and the line still keeps all three fields.
		assertEquals("拍摄时间：无      |      大小：" + StringUtil.FormetFileSize(1024)
				+ "      |      文件名：scan_002.jpg", text(photos, R.id.infomation));
		// A null view is enough here. The app puts the position and file id in static HandlerUtil
		// fields before it starts the viewer, and "40007" is the photo at zero-based index 6.
		grid.performItemClick(null, 6, 6);
		waitForActivity(ShowPhotosActivity.class);
		assertEquals(6, HandlerUtil.position);
		assertEquals("40007", HandlerUtil.fid);
	}

	@Test
	public void viewerShowsTheCachedPreviewMovesBetweenEndsAndPlaysASlideshow() throws Exception {
		exampleLogin();
		// Opens the viewer on the second photo of album 30001 (position 1).
		ActivityController<ShowPhotosActivity> controller = openViewer("30001", 1);
		Activity viewer = controller.get();
		ImageSwitcher switcher = viewer.findViewById(R.id.imageSwitcher1);
		waitUntil(() -> ((ImageView) switcher.getCurrentView()).getDrawable() instanceof BitmapDrawable);
		// The cache name joins the decimal hashCodes of the file id and the file name, under the
		// folder of user 10001. A change to the app's cache key breaks this path.
		File cached = new File(Environment.getExternalStorageDirectory(), "Tv7cbox/temp/10001/bigImageloader/"
				+ "40002".hashCode() + "IMG_20240512_101500.jpg".hashCode());
		// The cached file must equal the server's preview response exactly, with nothing added or
		// cut.
		assertArrayEquals(preview("40002"), Files.readAllBytes(cached.toPath()));

		// From position 1, one left move reaches 0. A second left move stays at 0 and shows the
		// first-photo toast.
		key(viewer, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, position(viewer));
		key(viewer, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("已经是第一张", toastText());
		assertEquals(0, position(viewer));
		// Eight right moves from 0: seven of them reach the last index, 7, and the eighth only
		// shows the last-photo toast.
		for (int i = 0; i < 8; i++)
			key(viewer, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("到了最后一张", toastText());
		assertEquals(7, position(viewer));

		// The menu item starts the slideshow, which first goes to position 0. The next step to
		// position 1 must take more than 3.5 s of real time.
		shadowOf(viewer).clickMenuItem(R.id.menu_settings);
		waitUntil(() -> position(viewer) == 0);
		long started = System.currentTimeMillis();
		waitUntil(() -> position(viewer) == 1);
		assertTrue(System.currentTimeMillis() - started > 3500);
		// A second click stops the slideshow. After 4.5 s and an idle looper, the position must
		// still be 1.
		shadowOf(viewer).clickMenuItem(R.id.menu_settings);
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, position(viewer));

		// A third click restarts the slideshow, then the activity is destroyed. java.util.Timer
		// threads are named "Timer-" plus a number by default, so the wait checks that destroying
		// the activity ends the slideshow thread.
		shadowOf(viewer).clickMenuItem(R.id.menu_settings);
		controller.pause().stop().destroy();
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getName().startsWith("Timer-")));
	}

	@Test
	public void singlePhotoRefusesTheSlideshow() throws Exception {
		exampleLogin();
		Activity viewer = openViewer("30002", 0).get();
		shadowOf(viewer).clickMenuItem(R.id.menu_settings);
		// Album 30002 holds a single photo. The slideshow is refused with a toast and the private
		// flag stays false.
		assertEquals(app.getString(R.string.onlyonephoto), toastText());
		assertFalse(ReflectionHelpers.<Boolean>getField(viewer, "flag"));
	}

	@Test
	public void aFailedPhotoListSaysSoInTheLoadingPanel() throws Exception {
		// A latch at zero lets every request get its 503 at once. The photo list must then show
		// the no-connection text in its loading panel.
		answerAll(503, new CountDownLatch(0));
		Intent intent = new Intent(app, PhotosActivity.class).putExtra("fid", "30001");
		Activity photos = Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
		waitUntil(() -> app.getString(R.string.noconnection).equals(text(photos, R.id.loading_textview)));
	}

	private Activity openAlbum(String fid) throws Exception {
		Intent intent = new Intent(app, PhotosActivity.class).putExtra("fid", fid);
		Activity photos = Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
		GridView grid = photos.findViewById(R.id.photos_images);
		waitUntil(() -> grid.getCount() > 0);
		// Once loaded, the header must start at "1/" followed by the grid's count, e.g. "1/8".
		assertEquals("1/" + grid.getCount(), text(photos, R.id.photos_top_textview));
		return photos;
	}

	private ActivityController<ShowPhotosActivity> openViewer(String album, int position) throws Exception {
		GridView grid = openAlbum(album).findViewById(R.id.photos_images);
		grid.performItemClick(null, position, position);
		// The captured intent is used to build the viewer, so its extras reach the activity
		// exactly as the app sent them.
		return Robolectric.buildActivity(ShowPhotosActivity.class, waitForActivity(ShowPhotosActivity.class))
				.setup();
	}

	private void select(GridView grid, int position) throws Exception {
		grid.setSelection(position);
		waitUntil(() -> grid.getSelectedItemPosition() == position);
		// setSelection takes effect through the main looper. The extra idle runs the posted update
		// of the info and header text.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static int position(Activity viewer) {
		// Reads the private field by reflection, so renaming currentPosition in the viewer breaks
		// these tests.
		return ReflectionHelpers.getField(viewer, "currentPosition");
	}

	private byte[] preview(String fid) throws Exception {
		// The target parameter is the Base64 of the file id's UTF-8 bytes.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/fm/download/preview/?target="
				+ Base64.getEncoder().encodeToString(fid.getBytes("UTF-8"))).openConnection();
		// Sends the saved user id and token and client_tag 4 as request headers. The credentials
		// are present only after a login.
		c.setRequestProperty("usr_id", prefs().getString("tv_uid", ""));
		c.setRequestProperty("usr_token", prefs().getString("tv_utoken", ""));
		c.setRequestProperty("client_tag", "4");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Copies one byte at a time until read returns -1 at the end of the stream.
			for (int b; (b = in.read()) != -1;)
				out.write(b);
		}
		return out.toByteArray();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
