/*
 * Edits the current page's title and its grid of buttons. init builds a Btn for each cell of the
 * C.VERTICAL_CNT by C.HORIZON_CNT grid, finds its Button by the tag from Btn.getBtnTag(v, h), and
 * registers the Btn under that tag. Tapping a button stores its tag in App._selectedBtnTag and
 * opens SettingBtnActivity. Save writes the title under the page prefix plus "p_title", saves
 * every Btn, refreshes the page and copies the title onto the current tab.
 */
package com.welredex.btr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welredex.btr.application.App;
import com.welredex.btr.common.C;
import com.welredex.btr.common.Utils;
import com.welredex.btr.model.Btn;
import com.welredex.btr.model.Page;

import java.util.HashMap;

public class SettingPageActivity extends BaseActivity {
	Activity _this = null;
	Page _c_page;

	Utils _u = new Utils();
	TextView _title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_page);
		_this = this;
		_c_page = App.getCurrentPage();

		_u.hideKeyboard(_this);
		loadAd();
		init();
	}

	private void init() {
		// A new map on each init drops any earlier page's entries, so the map holds only this
		// page's buttons.
		App._settingBtnMap = new HashMap<String, Btn>();

		View rootView = findViewById(R.id.setting_main);
		_title = (TextView) findViewById(R.id.title);
		_title.setText(_c_page.title);
		Btn btn;
		String btnTag;

		int pIndex = App.getCurrentPageIndex();
		int v;
		int h;
		for (v = 0; v < C.VERTICAL_CNT; v++) {
			for (h = 0; h < C.HORIZON_CNT; h++) {
				btnTag = Btn.getBtnTag(v, h);
				// The layout must contain a Button tagged with every tag in the grid. setData
				// loads the Btn before its display text becomes the button label.
				Button btnObj = (Button) rootView.findViewWithTag(btnTag);
				btn = new Btn(pIndex, v, h, btnObj);
				btn.setData(_this);
				App._settingBtnMap.put(btnTag, btn);

				btnObj.setText(btn.display);
				_u.fixBtnView(btnObj);
			}
		}
	}

	// [CANCEL] ボタン
	public void onClickCancel(View view) {
		setResult(RESULT_CANCELED, null);
		_this.finish();
	}

	// [SAVE] ボタン
	public void onClickSave(View view) {
		_u.setPrefStr(_this, _c_page.prefix() + "p_title", _title.getText().toString());
		for (Btn btn : App._settingBtnMap.values()) {
			btn.saveData(_this);
		}
		App.getCurrentPage().refresh();

		// The tab's custom view is updated directly, so the new title appears at once without
		// rebuilding the tab.
		TextView tab_title = (TextView) App.getCurrentTab().getCustomView().findViewById(R.id.title);
		tab_title.setText(_title.getText());

		setResult(RESULT_OK, null);
		_this.finish();

	}

	// 各ボタンクリック
	public void onClickBtn(View view) {
		App._selectedBtnTag = view.getTag().toString();
		Intent intent = new Intent(this, SettingBtnActivity.class);
		startActivityForResult(intent, C.ACT_SETTING_BTN);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
