/*
 * Tests for app startup and the edge-swipe gesture. The launcher intent opens the loading screen,
 * which finishes and starts the main screen. On the first entry only, the guide also starts, and
 * an old settings file on external storage is imported into a UserInfo row. A second launch must
 * not start the guide again. The drag helper sends a synthetic touch sequence to the window's
 * decor view.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quadafen.Android.DrCOMWS.Activity.Help.HelpAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.Main.GuideActivity;
import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class StartTest extends AppCase {

	/**
	 * Asks the package manager for this package's launcher intent.
	 */
	private Intent launcher() {
		return host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
	}

	@Test
	public void launcherOpensMainScreenWithGuideOnFirstEntryOnly() throws Exception {
		// A legacy settings file written before launch must be imported into exactly one UserInfo
		// row with that name and password.
		FileWriter old = new FileWriter(new File(Environment.getExternalStorageDirectory(), "drsetting.txt"));
		old.write("student1;123456");
		old.close();

		LoadingActivity loading = host.open(launcher());
		MainActivity main = host.next();
		assertTrue(loading.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(com.quadafen.DuoDian4YanJingLiGong.R.id.Layout_title).getVisibility());
		assertTrue(AppHost.texts(main), AppHost.texts(main).contains("示例大学"));
		assertEquals(GuideActivity.class.getName(), host.nextIntent().getComponent().getClassName());

		List<UserInfo> users = DataSupport.findAll(UserInfo.class);
		assertEquals(1, users.size());
		assertEquals("student1", users.get(0).getUserName());
		assertEquals("123456", users.get(0).getUserPsd());

		// Second launch: waitFor(() -> true) lets pending work run once. The next started intent
		// may be absent, but if present it must not be the guide.
		host.open(launcher());
		host.next();
		AppHost.waitFor(() -> true);
		Intent after = shadowOf(host.app).getNextStartedActivity();
		assertTrue(after == null || !after.getComponent().getClassName().equals(GuideActivity.class.getName()));
	}

	@Test
	public void swipeFromLeftEdgeClosesSecondaryScreen() throws Exception {
		HelpAcitvity help = host.open(HelpAcitvity.class);
		View decor = help.getWindow().getDecorView();
		// A drag from x 200 to x 260 starts away from the edge and must leave the screen open; a
		// drag from x 2 to x 400 must close it.
		drag(decor, 200, 260);
		assertFalse("a drag away from the edge keeps it", help.isFinishing());
		drag(decor, 2, 400);
		assertTrue(help.isFinishing());
	}

	/**
	 * Sends down, a move to the midpoint, a move to the end, then up, all at y 300, 50 ms apart,
	 * and all sharing the same down time t.
	 */
	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 300, 0));
	}
}
