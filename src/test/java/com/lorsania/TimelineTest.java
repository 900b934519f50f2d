/*
 * Tests the timeline screen on a 1920 by 1080 dp screen. It checks the photo count, the rows of up
 * to five photos with one month label per group, a cell click that opens the viewer from the
 * timeline, and the background menu. The photo data changes through serve or a login to the empty
 * account. The last test leaves the screen while the server holds its answer and checks that no
 * thread crashes once the answer arrives late.
 */
package com.lorsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lorsania.R;
import com.lorsania.activity.MyTimeLineActivity;
import com.lorsania.activity.ShowPhotosActivity;
import com.lorsania.app.MyApplication;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.view.TimeLineFragment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The timeline. */
@Config(qualifiers = "w1920dp-h1080dp")
public class TimelineTest extends CloudAppTest {

	@Test
	public void rowsOfFiveWithMonthLabelsCountClickAndMenu() throws Exception {
		exampleLogin();
		MyTimeLineActivity timeline = open();
		// Nine photos in the default data.
		assertEquals("9张", text(timeline.findViewById(R.id.sg_xnum)));
		ListView list = (ListView) timeline.findViewById(R.id.timeline_listview);
		// The nine photos fill four rows, and the last row's group is labelled as having an
		// unknown time.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("2024年05月", label(list, 0));
		assertEquals("未知时间", label(list, 3));
		assertEquals(View.VISIBLE, timeline.findViewById(16).getVisibility());
		assertEquals(View.INVISIBLE, timeline.findViewById(17).getVisibility());

		timeline.findViewById(6).performClick();
		// The click marks the viewer intent with istimeline 1 and records position 5. The app's
		// picture list holds photo 40005 at that index.
		assertEquals(1, waitForActivity(ShowPhotosActivity.class).getIntExtra("istimeline", 0));
		assertEquals(5, HandlerUtil.position);
		assertEquals("40005", ((MyApplication) app).getPicList().get(5).getF_id());

		// Each menu click moves to the next background: first bg03, then bg02.
		shadowOf(timeline).clickMenuItem(R.id.menu_backgroud);
		assertEquals(R.drawable.bg03, background(timeline));
		shadowOf(timeline).clickMenuItem(R.id.menu_backgroud);
		assertEquals(R.drawable.bg02, background(timeline));
	}

	@Test
	public void labelOncePerGroupAndNoPhotosShowsTimelineNull() throws Exception {
		// Adds three photos from May 2024 to album 30002, giving 12 in total and 5 rows.
		String extra = "\nphoto ; 40010 ; 30002 ; a.jpg ; 1 ; 2024-05-01 08:00:00\n"
				+ "photo ; 40011 ; 30002 ; b.jpg ; 1 ; 2024-05-02 08:00:00\n"
				+ "photo ; 40012 ; 30002 ; c.jpg ; 1 ; 2024-05-04 08:00:00\n";
		serve(data() + extra);
		exampleLogin();
		MyTimeLineActivity timeline = open();
		assertEquals("12张", text(timeline.findViewById(R.id.sg_xnum)));
		ListView list = (ListView) timeline.findViewById(R.id.timeline_listview);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("2024年05月", label(list, 0));
		// Row 1 continues the May group, so its label is hidden and each month shows its label
		// only once.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.text_date).getVisibility());
		assertEquals("2024年03月", label(list, 2));

		login("empty@example.com", "empty123456");
		// The empty account's timeline uses the timeline_null background.
		assertEquals(R.drawable.timeline_null, background(open()));
	}

	@Test
	public void leavingBeforeTheTimelineLoadsWithBackHeldIsNoCrash() throws Exception {
		exampleLogin();
		CountDownLatch loaded = new CountDownLatch(1);
		// The latch holds every response, so the timeline is still loading when the screen is
		// left.
		answerAll(503, loaded);
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects uncaught exceptions from any thread, because a crash on the loading thread
		// would not fail the test by itself. The old handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			ActivityController<MyTimeLineActivity> timeline = Robolectric.buildActivity(MyTimeLineActivity.class).setup();
			// A thread counts as loading while its stack names TimeLineFragment, its nested
			// classes included.
			Callable<Boolean> loading = () -> Thread.getAllStackTraces().values().stream()
					.anyMatch(stack -> Arrays.toString(stack).contains(TimeLineFragment.class.getName()));
			waitUntil(loading);
			for (int i = 0; i < 2; i++)
				timeline.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(timeline.get().isFinishing());
			timeline.pause().stop().destroy();
			// The responses are released only after destroy, so the load finishes against a
			// destroyed screen.
			loaded.countDown();
			waitUntil(() -> !loading.call());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Compared as a string so that a failure lists the exceptions caught.
		assertEquals("[]", crashes.toString());
	}

	private MyTimeLineActivity open() throws Exception {
		MyTimeLineActivity timeline = Robolectric.buildActivity(MyTimeLineActivity.class).setup().get();
		// An invisible loading view means the data has arrived, and the idle runs the posted list
		// updates.
		waitUntil(() -> timeline.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		return timeline;
	}

	private static String label(ListView list, int row) {
		View date = list.getChildAt(row).findViewById(R.id.text_date);
		// Each checked row must show its label, and that is checked before the text is read.
		assertEquals(View.VISIBLE, date.getVisibility());
		return text(date);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int background(MyTimeLineActivity timeline) {
		return shadowOf(timeline.findViewById(R.id.timeline_backgruond).getBackground()).getCreatedFromResId();
	}
}
