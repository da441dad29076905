/*
 * Holds one button's label and code, placed by page index, row and column, and persists both
 * through Utils preferences. The key combines page and grid position: page 0, row 2, column 3
 * gives "p_0_b_2_3", and the fields use that key plus "_b_display" or "_b_code". setData loads
 * them, saveData stores them, and reflectBtnObj pushes the label onto an attached Button.
 */
package com.welredex.btr.model;

import android.content.Context;
import android.widget.Button;

import com.welredex.btr.common.Utils;

public class Btn {

    Utils _u = new Utils();

    public String display = "";
    public String code = "";

    int _page_index;
    int _vertical;
    int _horizon;
    Button _btnObj;

    public Btn(int page_index, int vertical, int horizon) {
        _page_index = page_index;
        _vertical = vertical;
        _horizon = horizon;
    }

    public Btn(int page_index, int vertical, int horizon, Button btnObj) {
        _page_index = page_index;
        _vertical = vertical;
        _horizon = horizon;
        _btnObj = btnObj;
    }

    /**
     * The static form lets callers build a map key from row and column without a Btn; it matches
     * the instance getBtnTag for the same position.
     */
    public static String getBtnTag(int vertical, int horizon) {
        return "b_" + vertical + "_" + horizon;
    }

    public String getBtnTag() {
        return "b_" + _vertical + "_" + _horizon;
    }

    public String getPrefTag() {
        return "p_" + _page_index + "_" + getBtnTag();
    }

    /**
     * Needs the Button given to the four-argument constructor; the three-argument form leaves
     * _btnObj null.
     */
    public void reflectBtnObj() {
        _btnObj.setText(display);
        _u.fixBtnView(_btnObj);
    }

    public void setData(Context _context) {
        // Missing keys leave display and code empty.
        display = _u.getPrefStr(_context, getPrefTag() + "_" + "b_display", "");
        code = _u.getPrefStr(_context, getPrefTag() + "_" + "b_code", "");
    }

    public void saveData(Context _context) {
        _u.setPrefStr(_context, getPrefTag() + "_" + "b_display", display);
        _u.setPrefStr(_context, getPrefTag() + "_" + "b_code", code);
    }
}
