/*
 * Holds the string and int constants shared across the app: the RFCOMM service UUID, view tags for
 * remote-control keys, preference keys with their default values, request codes for started
 * activities, orientation names and two counts.
 */
package com.welredex.btr.common;

public class C {


	
	/**
	 * BTUtils.btConnect passes this through UUID.fromString for both secure and insecure sockets,
	 * so it must stay a well-formed UUID string or socket creation fails.
	 */
	public static final String UUID_SPP = "00001101-0000-1000-8000-00805F9B34FB";
	
	/**
	 * Every tag value starts with "tag_" and no preference key below does, so a tag can never
	 * equal a preference key; the tag suffixes also differ from some key names, e.g.
	 * "tag_key_vol_up" against "key_volume_up".
	 */
	public static final String TAG_KEY_UP = "tag_key_up";
	public static final String TAG_KEY_RIGHT = "tag_key_right";
	public static final String TAG_KEY_LEFT = "tag_key_left";
	public static final String TAG_KEY_DOWN = "tag_key_down";
	public static final String TAG_KEY_CENTER = "tag_key_center";
	public static final String TAG_KEY_BACK = "tag_key_back";
	public static final String TAG_KEY_MENU = "tag_key_menu";
	public static final String TAG_KEY_START = "tag_key_start";
	public static final String TAG_KEY_SELECT = "tag_key_select";
	public static final String TAG_KEY_BUTTON_X = "tag_key_button_x";
	public static final String TAG_KEY_BUTTON_Y = "tag_key_button_y";
	public static final String TAG_KEY_BUTTON_L1 = "tag_key_button_l1";
	public static final String TAG_KEY_BUTTON_R1 = "tag_key_button_r1";
	public static final String TAG_KEY_VOLUME_UP = "tag_key_vol_up";
	public static final String TAG_KEY_VOLUME_DOWN = "tag_key_vol_down";
	public static final String TAG_KEY_FREE = "tag_key_free";
	
	/**
	 * Kept as a String and parsed by BTUtils.startTimer; "3" runs the connection check every 3000
	 * ms, while a non-numeric or non-positive value leaves the timer unscheduled.
	 */
	public static final String INTERVAL = "3";
	
	/**
	 * Defaults are strings even where numeric, such as "3" here and "5" for the total page count,
	 * so numeric ones need parsing before use.
	 */
	public static final String PREF_DEFAULT_LINE_FEED = "crlf";
	public static final String PREF_DEFAULT_TITLE = "Title";
	public static final String PREF_DEFAULT_VIBRATION_INTERVAL = "3";
	
	public static final String PREF_START_UP_CON = "start_up_con";
	public static final String PREF_BT_ADDRESS = "bt_address";
	public static final String PREF_BT_NAME = "bt_name";
	public static final String PREF_KEEP_SCREEN_ON = "keep_screen_on";
	public static final String PREF_LINE_FEED = "line_feed";
	public static final String PREF_BTN_DISPLAY = "b_display";
	public static final String PREF_BTN_CODE = "b_code";
	public static final String PREF_PAGE_TITLE = "p_title";
	public static final String PREF_VIBRATION_INTERVAL = "vibration_interval";
	public static final String PREF_TOTAL_PAGE = "g_total_page";
	public static final String PREF_CURRENT_PAGE = "current_page";
	public static final String PREF_ORIENTATION = "grpOrientation";
	
	public static final String PREF_KEY_CAMERA = "key_camera";
	public static final String PREF_KEY_CAMERA_FOCUS = "key_camera_focus";
		
	public static final String PREF_KEY_UP = "key_up";
	public static final String PREF_KEY_RIGHT = "key_right";
	public static final String PREF_KEY_LEFT = "key_left";
	public static final String PREF_KEY_DOWN = "key_down";
	public static final String PREF_KEY_CENTER = "key_center";
	public static final String PREF_KEY_MENU = "key_menu";
	public static final String PREF_KEY_BACK = "key_back";
	
	public static final String PREF_KEY_START = "key_start";
	public static final String PREF_KEY_SELECT = "key_select";
	public static final String PREF_KEY_X = "key_x";
	public static final String PREF_KEY_Y = "key_y";
	
	public static final String PREF_KEY_L1 = "key_l1";
	public static final String PREF_KEY_R1 = "key_r1";
	public static final String PREF_KEY_VOLUME_UP = "key_volume_up";
	public static final String PREF_KEY_VOLUME_DOWN = "key_volume_down";
	
	public static final String PREF_TOTAL_PAGE_INIT_VALUE = "5";
		
	/**
	 * Request codes from 101 to 108, all distinct; btConnect uses ACT_SETTING_GLOBAL when no
	 * device address is set, so a new code must not reuse any of these values.
	 */
	public static final int ACT_SETTING = 101;
	public static final int ACT_SETTING_BTN = 102;
	public static final int ACT_SETTING_GLOBAL = 103;
	public static final int ACT_BLUETOOTH_PAIRING = 104;
	public static final int ACT_SETTING_DATA = 105;	
	public static final int ACT_SETTING_DATA_IMPORT = 106;
	public static final int ACT_SETTING_KEY = 107;
	public static final int ACT_SETTING_KEY_BTN = 108;
	
	public static final String ORIENTATION_LANDSCAPE = "landscape"; 
	public static final String ORIENTATION_PORTRAIT = "portrait"; 
	
	public static final int HORIZON_CNT = 4;
	public static final int VERTICAL_CNT = 10;
	
}
