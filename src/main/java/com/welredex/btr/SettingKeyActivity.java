/*
 * Lists the hardware key assignments held in App._hardKeyMap. Tapping a key stores its tag in
 * App._selectedKeyBtnTag and opens SettingKeyBtnActivity to edit that entry. Save calls save on
 * every HardKey in the map and then calls App.setHardKeyMap, while cancel finishes without saving.
 */
package com.welredex.btr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welredex.btr.application.App;
import com.welredex.btr.common.C;
import com.welredex.btr.common.Utils;
import com.welredex.btr.model.HardKey;

public class SettingKeyActivity extends BaseActivity {
	Activity _this = null;

	Utils _u = new Utils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_key);
		_this = this;

		_u.hideKeyboard(_this);
		loadAd();
		init();
	}

	private void init() {
		App.setHardKeyMap(); // Refresh
	}

	// [CANCEL] ボタン
	public void onClickCancel(View view) {
		setResult(RESULT_CANCELED, null);
		_this.finish();
	}

	// [SAVE] ボタン
	public void onClickSave(View view) {
		for (HardKey h : App._hardKeyMap.values()) {
			h.save(_this);
		}
		App.setHardKeyMap(); // Refresh
		setResult(RESULT_OK, null);
		_this.finish();
	}

	// 各ボタンクリック
	public void onClickBtn(View view) {
		// The edit screen looks the entry up in App._hardKeyMap through this shared field, not
		// through the Intent.
		App._selectedKeyBtnTag = view.getTag().toString();
		Intent intent = new Intent(this, SettingKeyBtnActivity.class);
		startActivityForResult(intent, C.ACT_SETTING_KEY_BTN);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
