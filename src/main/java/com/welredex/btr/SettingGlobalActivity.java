/*
 * Edits the app-wide connection and display settings: init copies the values returned by
 * _u.getPrefStr into the widgets, and onClickOk writes every widget back through _u.setPrefStr
 * before finishing, while onClickCancel finishes without writing. onClickSelectBt fills the device
 * name and address fields from a dialog of bonded Bluetooth devices and preselects the stored
 * address through getSelectedAddrIndex. Nothing is written until OK is pressed, so a device picked
 * in the dialog is lost if the screen is cancelled.
 */
package com.welredex.btr;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welredex.btr.common.BTUtils;
import com.welredex.btr.common.C;
import com.welredex.btr.common.Utils;

import java.util.ArrayList;
import java.util.Set;

public class SettingGlobalActivity extends BaseActivity {
	/**
	 * Set in onCreate and used as the Context for every preference, toast and finish call, so it
	 * stays null until onCreate runs.
	 */
	Activity _this = null;

	Utils _u = new Utils();

	EditText btName;
	EditText btAddr;
	CheckBox startUpCon;
	CheckBox screenOn;
	RadioGroup grpLineFeed;
	SeekBar vibrationInterval;
	TextView vibrationIntervalValue;
	RadioGroup grpOrientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_global);
		_this = this;

		btName = (EditText) findViewById(R.id.bt_name);
		btAddr = (EditText) findViewById(R.id.bt_address);
		startUpCon = (CheckBox) findViewById(R.id.start_up_con);
		screenOn = (CheckBox) findViewById(R.id.keep_screen_on);
		grpLineFeed = (RadioGroup) findViewById(R.id.group_crlf);
		vibrationInterval = (SeekBar) findViewById(R.id.vibration_interval);
		vibrationIntervalValue = (TextView) findViewById(R.id.vibration_interval_value);
		grpOrientation = (RadioGroup) findViewById(R.id.orientation);

		_u.hideKeyboard(_this);
		loadAd();
		// init has to run after the findViewById calls above, because it writes straight into
		// these widget fields.
		init();

	}

	private void init() {

		btName.setText(_u.getPrefStr(_this, "bt_name"));
		btAddr.setText(_u.getPrefStr(_this, "bt_address"));

		// Checkbox flags are stored as "1" for checked, and onClickOk writes "2" for unchecked;
		// any other value, including a missing one, leaves the box as the layout defines it.
		String strStartUpCon = _u.getPrefStr(_this, "start_up_con");
		String strKeepScreenOn = _u.getPrefStr(_this, "keep_screen_on");
		if ("1".equals(strStartUpCon)) {
			startUpCon.setChecked(true);
		}
		if ("1".equals(strKeepScreenOn)) {
			screenOn.setChecked(true);
		}
		// The line feed defaults to "crlf" when nothing is stored, and a value that matches no
		// branch leaves the group as laid out. onClickOk saves the checked button's tag under the
		// same key, so the layout tags must use these same four strings.
		String linefeed = _u.getPrefStr(_this, "line_feed", "crlf");
		if (linefeed.equals("none")) {
			grpLineFeed.check(R.id.r_none);
		} else if (linefeed.equals("crlf")) {
			grpLineFeed.check(R.id.r_crlf);
		} else if (linefeed.equals("cr")) {
			grpLineFeed.check(R.id.r_cr);
		} else if (linefeed.equals("lf")) {
			grpLineFeed.check(R.id.r_lf);
		}
		// The interval is stored as a decimal string, default "3", and serves as both the bar's
		// progress and the label text; for example, "5" sets progress 5 and shows 5.
		String strVibrationInterval = _u.getPrefStr(_this, "vibration_interval", "3");
		vibrationInterval.setProgress(Integer.parseInt(strVibrationInterval));
		vibrationIntervalValue.setText(strVibrationInterval);
		vibrationInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// The listener is attached after setProgress, so it keeps the label in step with every
			// later change but not with the initial one.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				vibrationIntervalValue.setText(vibrationInterval.getProgress() + "");
			}
		});

		// The key is the literal "grpOrientation", with "portrait" as the default, and onClickOk
		// writes the checked button's tag back under it.
		String strOrientation = _u.getPrefStr(_this, "grpOrientation", "portrait");
		if (strOrientation.equals("portrait")) {
			grpOrientation.check(R.id.portrait);
		} else if (strOrientation.equals("landscape")) {
			grpOrientation.check(R.id.landscape);
		}
	}

	/**
	 * Addressと一致する配列Indexを探す
	 * 
	 * @param sets
	 * @param address
	 * @return int Index
	 */
	public int getSelectedAddrIndex(Set sets, String address) {
		// The result is the device's position in the set's iteration order, which is the order
		// onClickSelectBt uses for its arrays. With no match it stays 0, the first device, and if
		// several devices matched, the last would win. Example: for devices A, B, C and a stored
		// address equal to B's, the result is 1.
		int selectedIndex = 0;
		ArrayList devicesTmp = new ArrayList<BluetoothDevice>();
		devicesTmp.addAll(sets);
		String tmpAddress = "";
		for (int i = 0; i < devicesTmp.size(); i++) {
			BluetoothDevice btd = (BluetoothDevice) devicesTmp.get(i);
			tmpAddress = btd.getAddress();
			if (address.equals(tmpAddress)) {
				selectedIndex = i;
			}
		}
		return selectedIndex;
	}

	// [Select BT] ボタン
	public void onClickSelectBt(View view) {
		String address = "";
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> sets = mBluetoothAdapter.getBondedDevices();
		// With no bonded devices there is nothing to list, so the Bluetooth settings screen is
		// opened instead (request C.ACT_BLUETOOTH_PAIRING) and no dialog is shown.
		if (sets.size() == 0) {
			_u.toastLong(_this, _this.getString(R.string.dialog_bluetooth_pairing));
			Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivityForResult(intent, C.ACT_BLUETOOTH_PAIRING);
			return;
		}

		// The three arrays are parallel and indexed by position in devicesTmp: items holds the
		// alias for the name field, addrs the address, and dispItems the two-line dialog label
		// "alias\n  [address]".
		ArrayList devicesTmp = new ArrayList<BluetoothDevice>();
		devicesTmp.addAll(sets);
		final String[] items = new String[sets.size()];
		final String[] dispItems = new String[sets.size()];
		final String[] addrs = new String[sets.size()];
		for (int i = 0; i < devicesTmp.size(); i++) {
			BluetoothDevice btd = (BluetoothDevice) devicesTmp.get(i);
			items[i] = BTUtils.getAliasName(btd);
			addrs[i] = btd.getAddress();
			dispItems[i] = items[i] + "\n" + "  [" + btd.getAddress() + "]";
		}
		// The preselection follows the saved address, not whatever is currently typed in the
		// address field.
		address = _u.getPrefStr(_this, "bt_address", "");
		int selectedIndex = getSelectedAddrIndex(sets, address);

		new AlertDialog.Builder(this).setTitle(_this.getString(R.string.dialog_select_bt_device))
				.setSingleChoiceItems(dispItems, selectedIndex, new DialogInterface.OnClickListener() {
					// Choosing a row only fills the two text fields and closes the dialog; the
					// preferences are written later by onClickOk.
					public void onClick(DialogInterface dialog, int index) {
						btName.setText(items[index]);
						btAddr.setText(addrs[index]);
						dialog.cancel();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();

	}

	// [CANCEL] ボタン
	public void onClickCancel(View view) {
		setResult(RESULT_CANCELED, null);
		_this.finish();
	}

	// [OK] ボタン
	public void onClickOk(View view) {
		setResult(RESULT_OK, null);
		// The name and address are saved as whatever text the fields hold, so they can also come
		// from hand typing rather than the dialog.
		_u.setPrefStr(_this, "bt_name", "" + btName.getText());
		_u.setPrefStr(_this, "bt_address", "" + btAddr.getText());
		if (startUpCon.isChecked()) {
			_u.setPrefStr(_this, "start_up_con", "1");
		} else {
			_u.setPrefStr(_this, "start_up_con", "2");
		}
		if (screenOn.isChecked()) {
			_u.setPrefStr(_this, "keep_screen_on", "1");
		} else {
			_u.setPrefStr(_this, "keep_screen_on", "2");
		}
		// The saved line feed, and the orientation below, are the string form of the checked
		// RadioButton's tag, so they depend entirely on the tags in the layout.
		RadioButton radioButton = (RadioButton) _this.findViewById(grpLineFeed.getCheckedRadioButtonId());
		String linefeed = "" + radioButton.getTag();
		_u.setPrefStr(_this, "line_feed", linefeed);
		// The progress is saved as a decimal string, and init reads it back with Integer.parseInt.
		_u.setPrefStr(_this, "vibration_interval", vibrationInterval.getProgress() + "");
		radioButton = (RadioButton) _this.findViewById(grpOrientation.getCheckedRadioButtonId());
		String orientation = "" + radioButton.getTag();
		_u.setPrefStr(_this, "grpOrientation", orientation);
		_this.finish();
	}
}
