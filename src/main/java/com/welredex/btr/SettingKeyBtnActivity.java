/*
 * Edits the one HardKey that App._selectedKeyBtnTag names in App._hardKeyMap. init fills the three
 * fields from its name, code and value, and OK copies the fields back into that same object.
 * Nothing is stored here; the change stays in the shared map until the calling screen saves it.
 * Pressing a key shows its key code in a toast so the user can copy it into the code field.
 */
package com.welredex.btr;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welredex.btr.application.App;
import com.welredex.btr.common.Utils;
import com.welredex.btr.model.HardKey;

public class SettingKeyBtnActivity extends BaseActivity {
	Activity _this = null;
	HardKey _hardKey;

	Utils _u = new Utils();
	EditText display;
	EditText code;
	EditText send_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_key_btn);
		_this = this;

		display = (EditText) _this.findViewById(R.id.display_key_name);
		code = (EditText) _this.findViewById(R.id.key_code);
		send_code = (EditText) _this.findViewById(R.id.send_code);
		_hardKey = App._hardKeyMap.get(App._selectedKeyBtnTag);
		init();
	}

	private void init() {
		_u.log("" + _hardKey);
		display.setText(_hardKey.name);
		code.setText(_hardKey.code);
		send_code.setText(_hardKey.value);
		// For entries whose edit flag is false, the name and code are fixed, so only the send
		// field is enabled and focused.
		if (_hardKey.edit == false) {
			display.setEnabled(false);
			code.setEnabled(false);
			send_code.requestFocus();
		} else {
			code.requestFocus();
		}
	}

	// [CANCEL] ボタン
	public void onClickCancel(View view) {
		setResult(RESULT_CANCELED, null);
		_this.finish();
	}

	// [OK] ボタン
	public void onClickOk(View view) {
		_hardKey.name = display.getText().toString();
		_hardKey.code = code.getText().toString();
		_hardKey.value = send_code.getText().toString();
		setResult(RESULT_OK, null);
		_this.finish();
	}

	/**
	 * Never calls super.dispatchKeyEvent and always returns false, whichever action the event has.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		String keycode = event.getKeyCode() + "";
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			_u.toastShort(_this, _this.getString(R.string.message_press_key_code) + "\n\n[" + keycode + "]");
			break;
		case KeyEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
