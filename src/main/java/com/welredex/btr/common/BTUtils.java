/*
 * Opens, reads from and closes a Bluetooth RFCOMM connection whose socket and streams live in
 * static fields of App, and polls that connection on a timer to set the action bar icon. btConnect
 * checks the adapter and the address, creates App.btSocket, then starts a thread that connects,
 * stores App.input and App.output, and splits incoming bytes into lines that become the activity
 * title. Errors from that thread go to a second handler that matches the exception text and mostly
 * calls btDisconnect before showing a dialog or toast. startTimer and stopTimer share App.mTimer,
 * and getAliasName reads a device's alias through reflection.
 */
package com.welredex.btr.common;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welredex.btr.R;
import com.welredex.btr.SettingGlobalActivity;
import com.welredex.btr.application.App;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BTUtils {
	
	/**
	 * One shared helper instance used here for dialogs, toasts, logging and blank checks.
	 */
	static Utils _u = new Utils();

	
	/**
	 * The secure flag only picks between a secure and an insecure RFCOMM socket on the same
	 * service UUID. The method returns right after starting the reader thread, so success shows
	 * only as lines arriving in the title and failure only through err_handler.
	 */
	public static void btConnect(final Activity activity, final String btaddr, final boolean secure) {
		
		// Set when socket creation fails, so that no reader thread is started.
		boolean has_error = false; 
		
		// With the adapter off, nothing is connected in this call: OK in the dialog only turns the
		// adapter on, and a later call to btConnect has to make the connection.
		if(!App._bta.isEnabled()){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					App._bta.enable();
					//sleep for open bluetooth
					try{Thread.sleep(1000);}catch(InterruptedException e){}
				}
			};
			String msg = activity.getString(R.string.message_bluetooth_on);
			_u.confirmDialog(activity, listener, true, msg, null, "OK", "Cancel");
			return;
		}else if(_u.isBlank(btaddr)){
			// A blank address opens SettingGlobalActivity with request code C.ACT_SETTING_GLOBAL
			// and again returns without connecting.
			_u.toastShort(activity, activity.getString(R.string.dialog_select_bt_device));
			Intent intent = new Intent(activity, SettingGlobalActivity.class);
			activity.startActivityForResult(intent, C.ACT_SETTING_GLOBAL);
			return;
		}else{
			
			BluetoothDevice btDevice = App._bta.getRemoteDevice(btaddr);
			
			try{
				// The socket is only created here; the blocking connect() runs on the reader
				// thread below.
				if(secure)
					App.btSocket = btDevice.createRfcommSocketToServiceRecord(UUID.fromString(C.UUID_SPP));
				else
					App.btSocket = btDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(C.UUID_SPP));
	        }catch(Exception e){
	        	e.printStackTrace();
	        	has_error = true;
	        	_u.alertDialog(activity, activity.getString(R.string.dialog_error), null);
	        }
			
			if(!has_error){
				
				// The spinner appears only when App.isLoading(activity) is true; err_handler and
				// btDisconnect both hide it.
				if(App.isLoading(activity))
					activity.setProgressBarIndeterminateVisibility(true);
				
				new Thread(new Runnable() {
					
					// Both handlers are fields of the Runnable, so they are built on the thread
					// that calls btConnect and their handleMessage runs there, letting them touch
					// the activity while the reader thread blocks.
					private Handler handler = new Handler(){
						public void handleMessage(Message msg){
							activity.setTitle(msg.obj.toString());
						}
					};
					
					private Handler err_handler = new Handler(){
						String m_connect_abort = "Software caused connection abort";
						String m_discovery_failed = "Service discovery failed"; 
						String m_refused = "Connection refused";
						String m_timeout = "Connection timed out"; 
						String m_opcancel = "Operation Canceled";
						String m_unable_start = "Unable to start";
						String m_socket_close_timeout = "socket might closed or timeout";
						String m_socket_connect_failed = "socket connect failed";
						String m_bt_socket_closed = "bt socket closed";
						String m_read_fail_close_timeout = "read failed, socket might closed or timeout";
						
						public void handleMessage(Message msg){
							activity.setProgressBarIndeterminateVisibility(false);
							String message = msg.obj.toString();
							
							_u.log("err ==>"+message);
							
							// Matching is by substring and the first hit wins, so order matters:
							// "read failed, socket might closed or timeout" also contains
							// m_socket_close_timeout, but because m_read_fail_close_timeout is
							// tested first it gets the device-not-found alert instead of a toast.
							// A message matching none of the phrases is only logged, without
							// disconnecting or showing anything.
							if(message.contains(m_discovery_failed)){
								_u.alertDialog(activity, activity.getString(R.string.dialog_device_not_found), null);
							}else if(message.contains(m_connect_abort)){
								btDisconnect(activity);
								_u.alertDialog(activity, activity.getString(R.string.dialog_disconnected), null);
							}else if(message.contains(m_bt_socket_closed)){
								btDisconnect(activity);
								_u.alertDialog(activity, activity.getString(R.string.dialog_disconnected), null);
							}else if(message.contains(m_read_fail_close_timeout)){
								btDisconnect(activity);
								_u.alertDialog(activity, activity.getString(R.string.dialog_device_not_found), null);
							}else if(message.contains(m_refused)){
								btDisconnect(activity);
								_u.toastShort(activity.getApplicationContext(), message);
							}else if(message.contains(m_timeout)){
								btDisconnect(activity);
								_u.toastShort(activity.getApplicationContext(), message);
							}else if(message.contains(m_socket_close_timeout)){
								btDisconnect(activity);
								_u.toastShort(activity.getApplicationContext(), message);
							}else if(message.contains(m_socket_connect_failed)){
								btDisconnect(activity);
								_u.toastShort(activity.getApplicationContext(), message);
							}else if(message.contains(m_unable_start)){
								btDisconnect(activity);
								_u.alertDialog(activity, "Sorry We cannot solve this problem yet\n" + message, null);
							}
						} 
					};
					
					@Override
					public void run() {
						try { 
							// The text of any IOException thrown here is what err_handler later
							// matches.
							App.btSocket.connect();

							App.input = App.btSocket.getInputStream();
							App.output = App.btSocket.getOutputStream();
							
							int len = 0;
							int reading_from_buffer = 0;
														
							// Reads one byte at a time into App.buf and ends a line at CR (13), LF
							// (10) or a full buffer, keeping the terminator in the sent string.
							// For bytes A, B, CR, len goes 0, 1, 2 and the string is the three
							// bytes "AB\r"; a CR LF pair therefore yields two messages, the second
							// holding only the LF.
							for(;;len++){
								// After a line is sent App.buf is null and the loop's len++ has
								// already made len 1, so recreating the buffer must also reset len
								// to 0.
								if(App.buf == null){
									App.buf = new byte[4096];
									len = 0;
								}
								
								reading_from_buffer = App.input.read();
								// read() returns -1 at end of stream; throwing this IOException
								// sends it to err_handler's "bt socket closed" branch.
								if(reading_from_buffer < 0){
									throw new IOException("bt socket closed");
								}
								App.buf[len] = (byte) reading_from_buffer;
								
								// The length check sends a line with no terminator in 4096-byte
								// pieces, the last index being length - 1.
								if(reading_from_buffer == 13 || reading_from_buffer == 10 || len >= App.buf.length - 1){  
									String r = new String(App.buf, 0, len + 1, "UTF-8");
									Message msg = Message.obtain();
									msg.obj = r;
									handler.sendMessage(msg);
									App.buf = null;
								}
							}
							
						} catch (IOException e) {
							_u.log("1-->" + e); 
							e.printStackTrace();
							Message msg = Message.obtain();
							msg.obj = e.getMessage();
							err_handler.sendMessage(msg);
						}catch(Exception e){  
							_u.log("2-->" + e);
							e.printStackTrace();
							Message msg = Message.obtain();
							msg.obj = activity.getString(R.string.dialog_error);
							err_handler.sendMessage(msg);
						}
					}    
				}).start();
								
			}//end has_error 
		}		
	
	}
	
	/**
	 * Socket, input and output are each closed in their own try, so a failure on one does not skip
	 * the others; the App fields keep their references, so startTimer still sees a non-null
	 * socket.
	 */
	public static void btDisconnect(Activity activity){		
		
		activity.setProgressBarIndeterminateVisibility(false);
		
		if(App.btSocket != null){
			try {
				App.btSocket.close();				
			} catch (Exception e){ e.printStackTrace(); }
		}
		
		if(App.input != null){
			try {
				App.input.close();					
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		if(App.output != null){
			try {
				App.output.close();
			} catch (Exception e) { e.printStackTrace(); }
		}
	}
	

	
	/**
	 * Cancels and clears App.mTimer; with no timer it does nothing, so repeated calls are
	 * harmless.
	 */
	public static void stopTimer(){
		if(App.mTimer != null){
			App.mTimer.cancel();
			App.mTimer = null;
		}
	}
	
	/**
	 * The Handler is made on the calling thread while the TimerTask runs on the Timer's own
	 * thread, so each tick posts the icon update back to the calling thread.
	 */
	public static void startTimer(final Activity activity){
		
		final Handler handler = new Handler();
		
		App.mTimer = new Timer();   
		
		TimerTask myTask = new TimerTask(){
			public void run(){
				handler.post(new Runnable(){
					public void run(){						
						// Nothing changes while no socket exists. A live link shows w_b_32 and
						// hides the spinner, otherwise w_g_32 is shown; the test is
						// btSocket.isConnected() when App.is_higher_ics() is true and
						// App.isConnectLow() otherwise.
						if(App.btSocket != null){
							_u.log("con1 ===> " + App.btSocket);
							if(App.is_higher_ics())
							{
								if(App.btSocket.isConnected()){
									activity.setProgressBarIndeterminateVisibility(false);
									App.actionBar.setIcon(R.drawable.w_b_32);
								}else{
									App.actionBar.setIcon(R.drawable.w_g_32);
								}
							}else{
								if(App.isConnectLow()){
									activity.setProgressBarIndeterminateVisibility(false);
									App.actionBar.setIcon(R.drawable.w_b_32);
								}else{	
									App.actionBar.setIcon(R.drawable.w_g_32);
								}
							}
						}
					}
				}); 
			}
		};
		
		// C.INTERVAL is in seconds: "3" gives 3000 ms for both the first delay and the period. If
		// it does not parse or is not positive, App.mTimer exists but nothing is scheduled.
		int interval_time = 0;
		try{
			interval_time = Integer.parseInt(C.INTERVAL);
		}catch(Exception e){e.printStackTrace();}
		
		if(interval_time > 0){
			int term = interval_time * 1000;
			App.mTimer.schedule(myTask, term, term);
		}
	}
	
	/**
	 * Starts from getName() and replaces it with the result of a reflected getAliasName call; if
	 * that method is missing, throws or returns null, the exception is caught and getName() is
	 * returned.
	 */
	public static String getAliasName(BluetoothDevice btd){
		String name = btd.getName();
		try {                
		    Method getAliasNameMethod = BluetoothDevice.class.getMethod("getAliasName");                
		    Object ret = getAliasNameMethod.invoke(btd);                                
		    name = ret.toString();
		} catch(Exception e) { 
			e.printStackTrace();
		}
		return name;
	} 	
	
	
}
