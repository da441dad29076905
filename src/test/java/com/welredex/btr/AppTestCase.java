package com.welredex.btr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welredex.btr.application.App;
import com.welredex.btr.common.BTUtils;
import com.welredex.btr.common.Utils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Base of the Robolectric tests: App's and Utils' static state outlives one test's application,
 * so it is dropped after each test, before the next application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@After
	public void resetStatics() {
		BTUtils.stopTimer();
		Utils._sp = null;
		App.btSocket = null;
		App.input = null;
		App.output = null;
		App.buf = null;
	}

	/** Stores a preference as the app's screens do. */
	static void setPref(String name, String value) {
		new Utils().setPrefStr(RuntimeEnvironment.getApplication(), name, value);
	}

	/** A stored preference, null when none is stored. */
	static String pref(String name) {
		return new Utils().getPrefStr(RuntimeEnvironment.getApplication(), name, null);
	}

	/** Picks a menu item of the launcher and starts the screen that it opens. */
	static <T extends Activity> T open(Activity from, int menuId, Class<T> type) {
		shadowOf(from).clickMenuItem(menuId);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Hands the finished screen's result back to the launcher. */
	static void returnResult(Activity launcher, Activity screen) {
		shadowOf(launcher).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view of the activity that shows this text, as a user's tap does. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
