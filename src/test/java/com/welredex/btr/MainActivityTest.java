package com.welredex.btr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welredex.btr.application.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, page settings and ads, from the launcher activity. */
public class MainActivityTest extends AppTestCase {
	static String tabTitle(int position) {
		return ((TextView) App.actionBar.getTabAt(position).getCustomView().findViewById(R.id.title)).getText().toString();
	}

	static Button padButton(String tag) {
		return (Button) App.getCurrentView().findViewWithTag(tag);
	}

	static boolean hasAd(Activity activity) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View last = root.getChildAt(root.getChildCount() - 1);
		return last instanceof AdView && App.ad_id.equals(((AdView) last).getAdUnitId());
	}

	@Test
	public void startShowsATabPerPageInStepWithThePager() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(5, App.actionBar.getTabCount());
		for (int i = 0; i < 5; i++)
			assertEquals("Title" + (i + 1), tabTitle(i));
		assertEquals("Title1", ((TextView) App.getCurrentView().findViewById(R.id.title)).getText());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(hasAd(activity));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		App.actionBar.selectTab(App.actionBar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(3, App.getCurrentPageIndex());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Title4", ((TextView) App.getCurrentView().findViewById(R.id.title)).getText());
	}

	@Test
	public void startAppliesStoredSettings() {
		setPref("grpOrientation", "landscape");
		setPref("keep_screen_on", "1");
		setPref("tag_key_vol_up_value", "V");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("V", App._keyMap.get("24"));
	}

	@Test
	public void globalSettingsApplyOnReturn() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SettingGlobalActivity settings = open(activity, R.id.menu_setting_global, SettingGlobalActivity.class);
		assertTrue(hasAd(settings));
		settings.findViewById(R.id.landscape).performClick();
		settings.findViewById(R.id.keep_screen_on).performClick();
		click(settings, "OK");
		returnResult(activity, settings);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void pageSettingsSaveShowsTheNewPadAndTab() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		App.actionBar.selectTab(App.actionBar.getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		SettingPageActivity page = open(activity, R.id.menu_setting_page, SettingPageActivity.class);
		assertTrue(hasAd(page));
		assertEquals("Title2", ((EditText) page.findViewById(R.id.title)).getText().toString());

		// A cell opens the button editor; its OK shows the edit on the grid.
		View cell = page.findViewById(R.id.setting_main).findViewWithTag("b_0_1");
		cell.performClick();
		SettingBtnActivity editor = Robolectric.buildActivity(SettingBtnActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		editor.display.setText("Power");
		editor.code.setText("PW");
		click(editor, "OK");
		assertEquals("Power", ((Button) cell).getText().toString());

		((EditText) page.findViewById(R.id.title)).setText("TV");
		click(page, "Save");
		assertTrue(page.isFinishing());
		returnResult(activity, page);
		assertEquals("TV", tabTitle(1));
		assertEquals("Title1", tabTitle(0));
		assertEquals("TV", ((TextView) App.getCurrentView().findViewById(R.id.title)).getText());
		Button power = padButton("b_0_1");
		assertEquals("Power", power.getText().toString());
		assertEquals(View.VISIBLE, power.getVisibility());
		assertTrue(power.isEnabled());
		assertEquals("PW", pref("p_1_b_0_1_b_code"));
		assertEquals("TV", pref("p_1_p_title"));
	}

	@Test
	public void pageSettingsCancelStoresNothing() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SettingPageActivity page = open(activity, R.id.menu_setting_page, SettingPageActivity.class);
		page.findViewById(R.id.setting_main).findViewWithTag("b_2_2").performClick();
		SettingBtnActivity editor = Robolectric.buildActivity(SettingBtnActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		editor.display.setText("Mute");
		click(editor, "Cancel");
		assertEquals("", App._settingBtnMap.get("b_2_2").display);
		((EditText) page.findViewById(R.id.title)).setText("Radio");
		click(page, "Cancel");
		returnResult(activity, page);
		assertEquals("Title1", tabTitle(0));
		assertNull(pref("p_0_p_title"));
	}

	@Test
	public void padShowsTextWithoutCodeDisabledAndHidesEmptyButtons() {
		setPref("p_0_b_0_0_b_display", "Label");
		setPref("p_0_b_0_1_b_display", "Play");
		setPref("p_0_b_0_1_b_code", "P");
		setPref("p_0_b_0_2_b_code", "X");
		App.Pages.get(0).refresh();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, padButton("b_0_0").getVisibility());
		assertFalse(padButton("b_0_0").isEnabled());
		assertTrue(padButton("b_0_1").isEnabled());
		assertEquals(View.INVISIBLE, padButton("b_0_2").getVisibility());
		assertEquals(View.INVISIBLE, padButton("b_9_3").getVisibility());
	}
}
