/*
 * Holds one key's tag, name, code, value and edit flag. save writes name, code and value to
 * preferences under keys formed from the tag, so tag "k" gives "k_name", "k_code" and "k_value";
 * tag and edit are not stored. toString lists each field as "field => value" on its own line.
 */
package com.welredex.btr.model;

import android.content.Context;

import com.welredex.btr.common.Utils;

public class HardKey {

    Utils _u = new Utils();

    public String tag = "";
    public String name = "";
    public String code = "";
    public String value = "";
    public boolean edit = false;

    public HardKey(String tag, String name, String code, String value, boolean edit) {
        this.tag = tag;
        this.name = name;
        this.code = code;
        this.value = value;
        this.edit = edit;
    }

    public void save(Context _context) {
        _u.setPrefStr(_context, tag+"_name", name);
        _u.setPrefStr(_context, tag+"_code", code);
        _u.setPrefStr(_context, tag+"_value", value);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("tag => "); sb.append(tag); sb.append("\n");
        sb.append("name => "); sb.append(name); sb.append("\n");
        sb.append("code => "); sb.append(code); sb.append("\n");
        sb.append("value => "); sb.append(value); sb.append("\n");
        sb.append("edit => "); sb.append(edit); sb.append("\n");
        return sb.toString();
    }
}
