package com.welredex.btr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welredex.btr.application.App;
import com.welredex.btr.model.Btn;

public class SettingBtnActivity extends BaseActivity {
	Activity _this = null;
	Btn _btn;

	EditText display;
	EditText code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_btn);
		_this = this;

		display = (EditText) _this.findViewById(R.id.display);
		code = (EditText) _this.findViewById(R.id.code);
		// Depends on App._selectedBtnTag being set by SettingPageActivity before this screen
		// starts.
		_btn = App._settingBtnMap.get(App._selectedBtnTag);
		init();
	}

	private void init() {
		display.setText(_btn.display);
		code.setText(_btn.code);
		display.requestFocus();
	}

	// [CANCEL] ボタン
	public void onClickCancel(View view) {
		setResult(RESULT_CANCELED, null);
		_this.finish();
	}

	// [OK] ボタン
	public void onClickOk(View view) {
		// Changes the shared Btn and its grid button in place. They are stored only when
		// SettingPageActivity's Save runs.
		_btn.display = display.getText().toString();
		_btn.code = code.getText().toString();
		_btn.reflectBtnObj();
		setResult(RESULT_OK, null);
		_this.finish();
	}
}
