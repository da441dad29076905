package com.welredex.btr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.welredex.btr.application.App;
import com.welredex.btr.common.C;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;

/** Connect, disconnect, pad presses and hardware keys, through the launcher. */
public class BluetoothTest extends AppTestCase {
	static final String ADDRESS = "00:11:22:33:44:55";
	MainActivity activity;

	@Before
	public void bluetoothOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/** Starts the launcher and connects through its menu to the stored device. */
	void connect() {
		setPref("bt_address", ADDRESS);
		activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.menu_connect);
		waitFor(new Check() { public boolean ok() { return App.output != null; } });
	}

	interface Check {
		boolean ok();
	}

	/** Runs the main looper until the check holds, for at most 6 s (the status timer ticks every 3 s). */
	static void waitFor(Check check) {
		for (int i = 0; i < 300 && !check.ok(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(check.ok());
	}

	void waitForIcon(final int drawable) {
		final Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		waitFor(new Check() {
			public boolean ok() { return shadowOf(bar.getLogo()).getCreatedFromResId() == drawable; }
		});
	}

	static String received() throws Exception {
		InputStream sink = shadowOf(App.btSocket).getOutputStreamSink();
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return new String(bytes, "UTF-8");
	}

	@Test
	public void connectShowsEachReceivedLineAsTitleAndTurnsTheIcon() throws Exception {
		connect();
		OutputStream device = shadowOf(App.btSocket).getInputStreamFeeder();
		device.write("Ready\n".getBytes("UTF-8"));
		device.flush();
		waitFor(new Check() { public boolean ok() { return "Ready\n".equals(activity.getTitle().toString()); } });
		waitForIcon(R.drawable.w_b_32);
	}

	@Test
	public void padPressSendsItsCodeWithTheLineEndingAndVibrates() throws Exception {
		setPref("p_0_b_0_0_b_display", "Play");
		setPref("p_0_b_0_0_b_code", "P");
		App.Pages.get(0).refresh();
		activity = Robolectric.setupActivity(MainActivity.class);
		// No connection open: nothing is sent and nothing fails.
		App.getCurrentView().findViewWithTag("b_0_0").performClick();
		assertEquals(30, shadowOf(App.vibrator).getMilliseconds());

		connect();
		String[][] endings = {{"crlf", "P\r\n"}, {"cr", "P\r"}, {"lf", "P\n"}, {"none", "P"}};
		for (String[] ending : endings) {
			setPref("line_feed", ending[0]);
			App.getCurrentView().findViewWithTag("b_0_0").performClick();
			assertEquals(ending[0], ending[1], received());
		}

		setPref("vibration_interval", "7");
		App.getCurrentView().findViewWithTag("b_0_0").performClick();
		assertEquals(70, shadowOf(App.vibrator).getMilliseconds());
	}

	@Test
	public void mappedHardKeySendsItsValueAndOthersPassOn() throws Exception {
		setPref("tag_key_vol_up_value", "VU");
		connect();
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(activity.dispatchKeyEvent(up));
		assertEquals("VU\r\n", received());
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		assertEquals("", received());
	}

	@Test
	public void connectWithBluetoothOffOrNoAddressConnectsNothing() {
		activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.menu_connect);
		assertEquals(activity.getString(R.string.dialog_select_bt_device), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingGlobalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(C.ACT_SETTING_GLOBAL, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		setPref("bt_address", ADDRESS);
		shadowOf(activity).clickMenuItem(R.id.menu_connect);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_bluetooth_on), shadowOf(dialog).getTitle());
		assertEquals(null, App.btSocket);
	}

	@Test
	public void deviceClosingTheStreamDisconnects() throws Exception {
		connect();
		shadowOf(App.btSocket).getInputStreamFeeder().close();
		waitFor(new Check() { public boolean ok() { return !App.btSocket.isConnected(); } });
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_disconnected), shadowOf(dialog).getTitle());
	}

	@Test
	public void startUpConnectionAndDisconnect() throws Exception {
		setPref("start_up_con", "1");
		setPref("bt_address", ADDRESS);
		activity = Robolectric.setupActivity(MainActivity.class);
		waitFor(new Check() { public boolean ok() { return App.output != null; } });
		assertTrue(App.btSocket.isConnected());
		waitForIcon(R.drawable.w_b_32);

		shadowOf(activity).clickMenuItem(R.id.menu_disconnect);
		assertFalse(App.btSocket.isConnected());
		waitForIcon(R.drawable.w_g_32);
	}
}
