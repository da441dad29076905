/*
 * Bundles Android helpers used across the app: toasts and dialogs, preference reads and writes,
 * saving an ImageView's rendering to private or external storage, small string checks, MD5 hex
 * hashing, device, network and package queries, and line endings for outgoing messages. The only
 * shared state is the static SharedPreferences handle, which every preference helper reaches
 * through getSp, so all Utils instances read and write one preference file. The screenshot,
 * file-writing, file-reading, alert-dialog and package helpers catch exceptions, print them and
 * return false, empty or zero instead of throwing.
 */
package com.welredex.btr.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.welredex.btr.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * Filled on the first getSp call and shared by every instance; being static, it lasts for the
     * life of the process.
     */
    public static SharedPreferences _sp = null;

    public void log(String message){
        // Uses "%%" as the tag whenever the caller gives none.
        log("%%", message);
    }
    public void log(String tag, String message){
    }

    public void toastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable dialog whose OK button only dismisses it; any exception from building
     * or showing it is printed and swallowed, so the caller gets no failure signal.
     */
    public void alertDialog(Context context, int iconid, String title, String message) {
        try {
            new AlertDialog.Builder(context)
            .setIcon(iconid)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    // Empty handler: an AlertDialog closes itself after a button click, so nothing
                    // else is needed.
                    public void onClick(DialogInterface dialog, int id) {}
                })
            .show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as the icon variant but without setIcon.
     */
    public void alertDialog(Context context, String title, String message) {
        try {
            new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                })
            .show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the dialog already showing an indeterminate spinner; the caller must keep it and
     * call dismiss when the work ends.
     */
    public ProgressDialog loadingDialog(Context context, String title, String message) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setIndeterminate(true);
        progress.setTitle(title);
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        return progress;
    }

    /**
     * Builds and shows a two-button dialog where only the positive button runs ocl and the
     * negative one just closes it; cancelable decides whether the back key can cancel it, and the
     * returned dialog is already showing.
     */
    public AlertDialog confirmDialog(Context context, 
    DialogInterface.OnClickListener ocl, 
    boolean cancelable, String title, String message, String yes_, String no_) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
          .setMessage(message)
          .setPositiveButton(yes_, ocl)
          .setNegativeButton(no_, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              //no
            }
          });
        alertDialogBuilder.setCancelable(cancelable);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Lazily opens the preference file named by the app_name string resource; the context matters
     * only on the first call, after which the cached handle is returned whatever context is
     * passed.
     */
    public SharedPreferences getSp(Context context) {
        if (_sp == null) {
                _sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        return _sp;
    }

    public void setPrefStr(Context context, String n, String v) {
        // commit writes synchronously, so the value is stored when this returns; its boolean
        // result is dropped.
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(n, v);
        edit.commit();
    }

    public String getPrefStr(Context context, String n) {
        // Missing keys read as the empty string.
        return getPrefStr(context, n, "");
    }

    public String getPrefStr(Context context, String n, String def) {
        SharedPreferences pref = getSp(context);
        String value = pref.getString(n, def);
        return value;
    }

    /**
     * Returns commit's result, false if the write to storage failed.
     */
    public boolean removePref(Context context, String n) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.remove(n);
        return edit.commit();
    }

    /**
     * The stored value is Base64 text, so def must also be Base64; a missing key decodes def. The
     * decoded bytes become a String in the platform default charset, matching getBytes in
     * setPrefPassword.
     */
    public String getPrefPassword(Context context, String def) {
        SharedPreferences pref = getSp(context);
        String val = new String(Base64.decode(pref.getString("password", def), Base64.DEFAULT));
        return val;
    }

    public void setPrefPassword(Context context, String val) {
        // Base64.DEFAULT output ends with a line break, which Base64.decode ignores when reading
        // it back.
        String put_val = Base64.encodeToString(val.getBytes(), Base64.DEFAULT);
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString("password", put_val);
        edit.commit();
    }

    /**
     * True only for non-empty strings made entirely of digits: each character is parsed on its
     * own, so "12a" fails at 'a', and "-5" or "1.5" fail on the sign or the point.
     */
    public boolean isNum(String strLong) {
        if( isBlank(strLong) ) {
            return false;
        }
        for(int i = 0; i < strLong.length(); i++) {  
            try { 
                Integer.parseInt(strLong.charAt(i) + "");
            } catch ( Exception ex ) { 
                return false;
            } 
        }  
        return true;
    }

    public boolean isBlank(String str){
        // Only null and the empty string count as blank; whitespace such as " " does not.
        return (str == null || "".equals(str));
    }

    /**
     * Writes the view's current rendering as a PNG into the app's private files directory,
     * replacing any file of that name; any exception gives false.
     */
    public boolean screenShot(Context context, ImageView imgView, String fileName) {
        boolean ret = true;

        FileOutputStream outStream = null;
        try {
            outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            // Turning the drawing cache off and then on drops any old cache, so getDrawingCache
            // rebuilds it from what the view shows now.
            imgView.setDrawingCacheEnabled(false);
            imgView.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(imgView.getDrawingCache());
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            

            outStream.close();
        } catch(FileNotFoundException e){
            e.printStackTrace();
            ret = false;
        } catch(Exception e){
            e.printStackTrace();
            ret = false;
        } finally {
            try { if(outStream != null) outStream.close(); } catch(IOException e){ e.printStackTrace(); }
        }
        return ret;
    }

    /**
     * Saves the view's rendering as a JPEG in the root of external storage, then registers it in
     * the MediaStore images table.
     */
    public boolean screenShotSd(Context context, ImageView imgView, String fileName) {
        String dir = Environment.getExternalStorageDirectory().toString();
        Uri uriMediaFile = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        boolean ret = true;
        FileOutputStream outStream = null;
        try {
            File file = new File(dir, fileName);
            outStream = new FileOutputStream(file);

            imgView.setDrawingCacheEnabled(false);
            imgView.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(imgView.getDrawingCache());
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            // The stream is closed before the MediaStore insert so the file is complete when it is
            // registered; the close in finally then repeats it.
            outStream.close();

            //媒体文件情報を登録する
            ContentResolver crResolver = context.getContentResolver();
            long dateTaken = System.currentTimeMillis();
            //ContentValuesに、必要なフィールドを設定してテーブルに登録する
            ContentValues cvValues = new ContentValues(5);
            cvValues.put(MediaStore.Images.ImageColumns.TITLE, "name");
            cvValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            cvValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            cvValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            // DATA holds the absolute path, built the same way as the File above.
            cvValues.put(MediaStore.Images.ImageColumns.DATA, dir + "/" + fileName);
            crResolver.insert(uriMediaFile, cvValues);           

        } catch(FileNotFoundException e){
            e.printStackTrace();
            ret = false;
        } catch(Exception e){
            e.printStackTrace();
            ret = false;
        } finally {
            try { if(outStream != null) outStream.close(); } catch(IOException e){ e.printStackTrace(); }
        }
        return ret;
    }

    /**
     * target is appended to the storage root with no separator, so it must start with "/"; mkdirs
     * returns false when the directory already exists as well as on failure.
     */
    public boolean createSdDir(String target) {
        String dir = Environment.getExternalStorageDirectory().toString();
        log(dir + target);
        File file = new File(dir + target);
        return file.mkdirs();
    }

    /**
     * filePath likewise needs a leading "/"; FileWriter replaces any existing file, and any
     * exception gives false.
     */
    public boolean createSdFile(String filePath, String content) {
        String dir = Environment.getExternalStorageDirectory().toString();
        filePath = dir + filePath;
        boolean ret = true;
        FileWriter fileWriter = null;
        try {
            log(filePath);
            fileWriter = new FileWriter(filePath);
            fileWriter.write(content);
            fileWriter.close();
        } catch(Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try { if(fileWriter != null) fileWriter.close(); } catch(IOException e){ e.printStackTrace(); }
        }
        return ret;
    }

    /**
     * Returns a bitmap of the view's current rendering, with the cache rebuilt the same way as in
     * screenShot.
     */
    public Bitmap getSignBitmap(ImageView imgView) {
        imgView.setDrawingCacheEnabled(false);
        imgView.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(imgView.getDrawingCache());
    }

    /**
     * Keeps only protocol and host, so port, path and query are dropped; unparseable input returns
     * the empty string.
     */
    public String getHostUrl(String strUrl) {
        String ret = "";
        try {
            URL url = new URL(strUrl);
            ret = url.getProtocol() + "://" + url.getHost();
        } catch(MalformedURLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns whatever the telephony service reports, which may be null when no number is
     * available.
     */
    public String getPhoneNumber(Context context) {
        // 電話番号を所得
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber =  telManager.getLine1Number();
        return phoneNumber;
    }

    /**
     * Hashes the bytes of str in the platform default charset and returns 32 lowercase hex
     * characters; null input returns the empty string.
     */
    public String str2MD5(String str) {
        byte[] md5 = null;
        if( str == null ) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            md5 = md.digest();
        } catch ( NoSuchAlgorithmException ex ) {
            ex.printStackTrace();
        }
        return hashByte2MD5(md5);
    }

    /**
     * Each byte is masked with 0xFF to read it unsigned and padded to two hex digits: byte 0x0a
     * gives "0a", byte -1 gives "ff".
     */
    public String hashByte2MD5(byte[] md5) {
        StringBuffer hexString = new StringBuffer();     
        for (int i=0; i < md5.length; i++) {           
            if( (md5[i]&0xff) < 0x10 ) {
                hexString.append("0"+Integer.toHexString((0xFF & md5[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & md5[i]));
            }
        }      
        return hexString.toString(); 
    }

    /**
     * getActiveNetworkInfo is null when no network is active, which counts as not connected.
     */
    public boolean netWorkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return ( info != null ) ? info.isConnected() : false;
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the empty string if the lookup fails; versionName itself may still be null when the
     * package declares none.
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Joins a fixed prefix and five Build.VERSION fields with underscores; if reading one throws,
     * the string built so far is returned.
     */
    public String getDefaultUA() {
        String ret="sscr_android";
        try{
            ret+="_"+Build.VERSION.RELEASE;
            ret+="_"+Build.VERSION.SDK;
            ret+="_"+Build.VERSION.SDK_INT;
            ret+="_"+Build.VERSION.INCREMENTAL;
            ret+="_"+Build.VERSION.CODENAME;
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Asks the window to keep the soft keyboard hidden when it takes focus.
     */
    public void hideKeyboard(Activity _this) {
        _this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Gives every button the same look: 15dp text on one line, with overflowing text set to
     * marquee ellipsizing.
     */
    public void fixBtnView(Button btnObj) {
        btnObj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        btnObj.setLines(1);
        btnObj.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Appends the line ending chosen in the line_feed preference, defaulting to CRLF when unset;
     * for example "abc" with "lf" becomes "abc\n". Any other stored value leaves the message
     * unchanged.
     */
    public String fixSendMessage(Context context, String message) {
        String linefeed_ = getPrefStr(context, "line_feed", "crlf");
        if( "crlf".equals(linefeed_) ) {
            message += "\r\n";
        } else
        if( "cr".equals(linefeed_) ) {
            message += "\r";
        } else
        if( "lf".equals(linefeed_) ) {
            message += "\n";
        }
        return message;
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator; a missing or
     * unreadable file yields the text read so far, possibly empty.
     */
    public String fileRead(String path) {
        StringBuffer sb = new StringBuffer("");
        BufferedReader br = null;
        try {
            File file = new File(path);
            br = new BufferedReader(new FileReader(file));
            while(true){
                String str = br.readLine();
                if(str == null){
                    break;
                }
                sb.append(str);
            }
            br.close();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            try { if(br != null) br.close(); } catch(IOException e){ e.printStackTrace(); }
        }
        return sb.toString();
    }
}
