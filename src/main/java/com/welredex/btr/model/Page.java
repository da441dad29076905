/*
 * Loads one page of buttons from preferences: its title and every Btn in the C.VERTICAL_CNT by
 * C.HORIZON_CNT grid, keyed in btnMap by row and column. The constructor calls refresh, so a new
 * Page is already filled, and each later refresh replaces btnMap with a fresh map.
 */
package com.welredex.btr.model;

import android.content.Context;

import com.welredex.btr.common.C;
import com.welredex.btr.common.Utils;

import java.util.HashMap;
import java.util.Map;

public class Page {

    Utils _u = new Utils();

    public Context _context;
    public int index = -1;
    public String title = "";
    public String status = "";
    public Map<String, Btn> btnMap; //b_vertical_horizon -> Btn

    public Page(int index, Context c) {
        _context = c;
        this.index = index;
        refresh();
    }

    public String prefix() {
        return "p_" + index + "_";
    }

    public void refresh() {
        btnMap = new HashMap<String, Btn>();

        // The title key is "p_<index>_p_title"; unset titles fall back to one-based numbering, so
        // index 0 shows "Title1".
        title = _u.getPrefStr(_context, prefix()+"p_title", "Title"+(index+1));
        // 10 rows x 4 columns of buttons
        for(int v = 0; v < C.VERTICAL_CNT; v++) {
            for(int h = 0; h < C.HORIZON_CNT; h++) {
                Btn btn = new Btn(index, v, h);
                btn.setData(_context);

                String key = btn.getBtnTag();
                btnMap.put(key, btn);
            }
        }
    }

}
