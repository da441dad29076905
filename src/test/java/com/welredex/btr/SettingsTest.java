package com.welredex.btr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welredex.btr.application.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** Global settings, and hard-key settings with the key editor. */
public class SettingsTest extends AppTestCase {
	BluetoothDevice device(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	@Test
	public void globalSettingsShowPickAndStore() {
		setPref("bt_name", "Old");
		setPref("bt_address", "00:11:22:33:44:02");
		setPref("start_up_con", "1");
		setPref("line_feed", "lf");
		setPref("vibration_interval", "7");
		setPref("grpOrientation", "landscape");
		Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>();
		bonded.add(device("00:11:22:33:44:01", "First"));
		bonded.add(device("00:11:22:33:44:02", "Second"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);

		SettingGlobalActivity activity = open(Robolectric.setupActivity(MainActivity.class), R.id.menu_setting_global, SettingGlobalActivity.class);
		assertEquals("Old", activity.btName.getText().toString());
		assertTrue(((CheckBox) activity.findViewById(R.id.start_up_con)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.keep_screen_on)).isChecked());
		assertEquals(R.id.r_lf, ((RadioGroup) activity.findViewById(R.id.group_crlf)).getCheckedRadioButtonId());
		assertEquals(7, ((SeekBar) activity.findViewById(R.id.vibration_interval)).getProgress());
		assertEquals("7", ((TextView) activity.findViewById(R.id.vibration_interval_value)).getText().toString());
		assertEquals(R.id.landscape, ((RadioGroup) activity.findViewById(R.id.orientation)).getCheckedRadioButtonId());

		// Select BT lists both devices, the stored one preselected; a pick fills name and address.
		click(activity, "Select BT");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getCount());
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		assertEquals("First\n  [00:11:22:33:44:01]", dialog.getListView().getItemAtPosition(0));
		shadowOf(dialog).clickOnItem(0);
		assertEquals("First", activity.btName.getText().toString());
		assertEquals("00:11:22:33:44:01", activity.btAddr.getText().toString());
		assertEquals("00:11:22:33:44:02", pref("bt_address"));

		((CheckBox) activity.findViewById(R.id.keep_screen_on)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.start_up_con)).setChecked(false);
		((RadioGroup) activity.findViewById(R.id.group_crlf)).check(R.id.r_none);
		((SeekBar) activity.findViewById(R.id.vibration_interval)).setProgress(0);
		((RadioGroup) activity.findViewById(R.id.orientation)).check(R.id.portrait);
		click(activity, "OK");
		assertTrue(activity.isFinishing());
		assertEquals("First", pref("bt_name"));
		assertEquals("00:11:22:33:44:01", pref("bt_address"));
		assertEquals("2", pref("start_up_con"));
		assertEquals("1", pref("keep_screen_on"));
		assertEquals("none", pref("line_feed"));
		assertEquals("0", pref("vibration_interval"));
		assertEquals("portrait", pref("grpOrientation"));
	}

	@Test
	public void globalSettingsCancelStoresNothing() {
		SettingGlobalActivity activity = open(Robolectric.setupActivity(MainActivity.class), R.id.menu_setting_global, SettingGlobalActivity.class);
		// Nothing stored: the defaults show.
		assertEquals(R.id.r_crlf, ((RadioGroup) activity.findViewById(R.id.group_crlf)).getCheckedRadioButtonId());
		assertEquals(R.id.portrait, ((RadioGroup) activity.findViewById(R.id.orientation)).getCheckedRadioButtonId());
		assertEquals(3, ((SeekBar) activity.findViewById(R.id.vibration_interval)).getProgress());
		activity.btAddr.setText("00:11:22:33:44:09");
		((CheckBox) activity.findViewById(R.id.start_up_con)).setChecked(true);
		click(activity, "Cancel");
		assertTrue(activity.isFinishing());
		assertNull(pref("bt_address"));
		assertNull(pref("start_up_con"));
		assertNull(pref("line_feed"));
	}

	@Test
	public void selectBtWithNoBondedDeviceOpensBluetoothSettings() {
		SettingGlobalActivity activity = open(Robolectric.setupActivity(MainActivity.class), R.id.menu_setting_global, SettingGlobalActivity.class);
		click(activity, "Select BT");
		assertEquals(activity.getString(R.string.dialog_bluetooth_pairing), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next.getAction());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Opens the key editor for a key of the key settings screen. */
	SettingKeyBtnActivity openKey(SettingKeyActivity keys, String tag) {
		keys.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
		Intent next = shadowOf(keys).getNextStartedActivity();
		return Robolectric.buildActivity(SettingKeyBtnActivity.class, next).setup().get();
	}

	@Test
	public void freeKeyEditedAndSavedEntersKeyMap() {
		SettingKeyActivity keys = open(Robolectric.setupActivity(MainActivity.class), R.id.menu_setting_key, SettingKeyActivity.class);
		SettingKeyBtnActivity editor = openKey(keys, "tag_key_free_1");
		assertEquals("FREE 1", editor.display.getText().toString());
		assertTrue(editor.display.isEnabled());
		assertTrue(editor.code.isEnabled());
		editor.display.setText("CAMERA");
		editor.code.setText("27");
		editor.send_code.setText("SHOT");
		click(editor, "OK");
		assertTrue(editor.isFinishing());

		click(keys, "Save");
		assertTrue(keys.isFinishing());
		assertEquals("SHOT", App._keyMap.get("27"));
		assertEquals("CAMERA", pref("tag_key_free_1_name"));
		assertEquals("27", pref("tag_key_free_1_code"));
	}

	@Test
	public void fixedKeyLocksNameAndCodeAndCancelDropsEdits() {
		SettingKeyActivity keys = open(Robolectric.setupActivity(MainActivity.class), R.id.menu_setting_key, SettingKeyActivity.class);
		SettingKeyBtnActivity editor = openKey(keys, "tag_key_vol_up");
		assertEquals("VOLUME UP", editor.display.getText().toString());
		assertEquals("24", editor.code.getText().toString());
		assertFalse(editor.display.isEnabled());
		assertFalse(editor.code.isEnabled());
		assertTrue(editor.send_code.isEnabled());

		// A pressed physical key shows its code.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[25]"));

		editor.send_code.setText("UP");
		click(editor, "OK");
		click(keys, "Cancel");
		assertTrue(keys.isFinishing());
		assertNull(pref("tag_key_vol_up_value"));
		assertEquals("", App._keyMap.get("24"));
	}
}
