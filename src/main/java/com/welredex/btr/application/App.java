/*
 * Application subclass that keeps process-wide static state for a Bluetooth remote: a list of
 * pages, their fragments, the Bluetooth socket and streams, and the mapping of hardware keys.
 * onCreate saves the application context and builds the pages from a stored page count. The
 * preference-reading helpers use that context, so they depend on onCreate having run. Every
 * getCurrent helper finds the page index from the action bar's selected tab, so actionBar must be
 * assigned first. setHardKeyMap rebuilds the key table from preferences and then derives _keyMap
 * from it.
 */
package com.welredex.btr.application;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.welredex.btr.common.Utils;
import com.welredex.btr.model.Btn;
import com.welredex.btr.model.HardKey;
import com.welredex.btr.model.Page;
import com.welredex.btr.view.PlaceholderFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class App extends Application{

	public static Utils _u = new Utils();
	public static Page nowPage;
	public static Timer mTimer;
	public static BluetoothSocket btSocket;
	public static OutputStream output;
	public static InputStream input; 
	public static byte[] buf;
	
	/**
	 * Keyed by the page index written as a decimal string, for example "0", which is the same form
	 * that getCurrentPageIndex()+"" produces.
	 */
	public static Map<String,PlaceholderFragment> Fragments = new HashMap<String,PlaceholderFragment>();
	/**
	 * Stays -1 until init reads the stored page count.
	 */
	public static int TOTAL_PAGE = -1;
	public static String _selectedBtnTag,_selectedKeyBtnTag;
	public static List<Page> Pages = new ArrayList<Page>();
	
	public static BluetoothAdapter _bta = null;
	public static Map<String,HardKey> _hardKeyMap = new HashMap<String,HardKey>();
	/**
	 * Maps a key code to its configured value. setKeyMap replaces the whole map from _hardKeyMap.
	 */
	public static Map<String,String> _keyMap = new HashMap<String,String>();
	public static HashMap<String,Btn> _settingBtnMap; 
	public static Vibrator vibrator;
	
	public static ActionBar actionBar;
	public static File selectedFile;
	
	public static String ad_id = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Assigned in onCreate and null before that, so the static preference helpers below only work
	 * after it.
	 */
	static Context _context;
	
	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
		init();
	}
	
	private void init(){
		// The count is stored as a string, and the default "5" gives pages with indexes 0 to 4. A
		// stored value that is not a number makes parseInt throw NumberFormatException at startup.
		TOTAL_PAGE = Integer.parseInt(_u.getPrefStr(_context, "g_total_page", "5"));
		// Clearing first keeps Pages exactly TOTAL_PAGE long if init runs again.
		Pages.clear();
		for(int i = 0; i < TOTAL_PAGE; i++){
			Page page = new Page(i,_context);
			Pages.add(page);
		}
		// On a device without Bluetooth, getDefaultAdapter returns null.
		_bta = BluetoothAdapter.getDefaultAdapter();
	}
	
	public static int getCurrentPageIndex(){
		// The selected tab's position doubles as the page index, so tab order must match the order
		// of Pages and the Fragments keys.
		return actionBar.getSelectedTab().getPosition();
	}
	
	public static Page getCurrentPage(){
		return Pages.get(getCurrentPageIndex());
	}

	public static PlaceholderFragment getCurrentFragment(){
		// Returns null when no fragment has been registered under the current index.
		return Fragments.get(getCurrentPageIndex()+"");
	}
	
	public static View getCurrentView(){
		// Unlike getCurrentFragment, this dereferences the lookup result, so a missing entry
		// throws NullPointerException.
		return Fragments.get(getCurrentPageIndex()+"").getView();
	}
	
	public static ActionBar.Tab getCurrentTab(){
		return actionBar.getTabAt(getCurrentPageIndex());
	}
	
	public static void setOrientation(Activity act){
		// Any value other than "landscape", including the default, selects portrait.
		if (_u.getPrefStr(_context, "grpOrientation", "portrait").equals("landscape"))
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Returns false only when the orientation preference is "landscape" and Build.MODEL contains
	 * "ST15i". Every other case returns true, including an exception.
	 */
	public static boolean isLoading(Activity act) {
		try {
			if( _u.getPrefStr(_context, "grpOrientation", "portrait").equals("landscape")){
				if(Build.MODEL.contains("ST15i")){
					return false;
				}else{
					return true;
				}
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	

	public static void setHardKeyMap(){
		String tag;
		HardKey hardKey;
		// A new map is built on each call, so entries from an earlier call do not carry over.
		_hardKeyMap = new HashMap<String,HardKey>();
		
		
		// Each fixed key reads its name, code and value from preferences under its tag as a
		// prefix, so a stored code overrides the default. The default codes are Android KeyEvent
		// keycodes, for example 24 for KEYCODE_VOLUME_UP and 4 for KEYCODE_BACK.
		tag = "tag_key_vol_up";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","VOLUME UP"),
					_u.getPrefStr(_context, tag + "_code","24"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);

		
		tag = "tag_key_vol_down";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","VOLUME DOWN"),
					_u.getPrefStr(_context, tag + "_code","25"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);

		
		tag = "tag_key_menu";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","MENU"),
					_u.getPrefStr(_context, tag + "_code","82"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);

		
		
		tag = "tag_key_back";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","BACK"),
					_u.getPrefStr(_context, tag + "_code","4"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);

		
		
		tag = "tag_key_up";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","UP"),
					_u.getPrefStr(_context, tag + "_code","19"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);

		

		tag = "tag_key_down";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","DOWN"),
					_u.getPrefStr(_context, tag + "_code","20"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		

		tag = "tag_key_left";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","LEFT"),
					_u.getPrefStr(_context, tag + "_code","21"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		

		tag = "tag_key_right";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","RIGHT"),
					_u.getPrefStr(_context, tag + "_code","22"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		

		tag = "tag_key_center";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","CENTER"),
					_u.getPrefStr(_context, tag + "_code","23"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		
		
		// The defaults 100, 99, 102 and 103 are KEYCODE_BUTTON_Y, X, L1 and R1. Below them, 108
		// and 109 are START and SELECT.
		tag = "tag_key_button_y";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","BUTTON Y"),
					_u.getPrefStr(_context, tag + "_code","100"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		
		tag = "tag_key_button_x";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","BUTTON X"),
					_u.getPrefStr(_context, tag + "_code","99"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		
		
		tag = "tag_key_button_l1";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","BUTTON L1"),
					_u.getPrefStr(_context, tag + "_code","102"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		
		tag = "tag_key_button_r1";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","BUTTON R1"),
					_u.getPrefStr(_context, tag + "_code","103"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		
		
		tag = "tag_key_start";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","START"),
					_u.getPrefStr(_context, tag + "_code","108"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		
		tag = "tag_key_select";
		hardKey = new HardKey(tag,
					_u.getPrefStr(_context, tag + "_name","SELECT"),
					_u.getPrefStr(_context, tag + "_code","109"),
					_u.getPrefStr(_context, tag + "_value"),false
				);
		_hardKeyMap.put(hardKey.tag,hardKey);
		
		// Eight user slots, tag_key_free_1 to tag_key_free_8, whose code defaults to "" and whose
		// last argument is true, while the fixed keys pass false.
		for(int i = 1; i <= 8; i++){
			tag = "tag_key_free_" + i;
			hardKey = new HardKey(tag,
						_u.getPrefStr(_context,tag + "_name","FREE " + i),
						_u.getPrefStr(_context, tag + "_code",""),
						_u.getPrefStr(_context,tag + "_value"),true
					);
			_hardKeyMap.put(hardKey.tag, hardKey);
		}
		
		// Runs last so that _keyMap reflects the table just rebuilt.
		setKeyMap();
	}
	
	public static void setKeyMap(){
		_keyMap = new HashMap<String,String>();
		// Keys that share a code collapse into one entry, and the value that wins depends on
		// HashMap iteration order. For example, two free slots both left with code "" give a
		// single "" entry.
		for(HardKey hk: _hardKeyMap.values())
			_keyMap.put(hk.code, hk.value);
	}
	
	/**
	 * True on API level 14 or higher, and false below it.
	 */
	public static boolean is_higher_ics(){
		boolean res = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			res = false;
		}
		return res;
	}
	
	/**
	 * The socket's input stream is probed with available(). An IOException is logged and reported
	 * as false. Only IOException is caught, so a null btSocket throws instead.
	 */
	public static boolean isConnectLow() {
		boolean res = true;
		try {
			btSocket.getInputStream().available();
		} catch (IOException e) {
			_u.log("device e => " + e.toString());
			res = false;
		}
			
		return res;
	}
	

}
