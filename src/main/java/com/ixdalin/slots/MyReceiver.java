/*
 * Schedules and shows local reminder notifications. add sets six alarms at 19:00 local time on the
 * days listed in days, each with an id from 1 to 6 that also serves as its request code. When an
 * alarm fires, onReceive picks a random text for that id, posts a notification that opens
 * MainActivity and counts it in shared preferences. cancelAll clears shown notifications and
 * cancels the six alarms through makePendingIntent, which rebuilds the same component, action and
 * request code that add uses.
 */
package com.ixdalin.slots;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.badlogic.gdx.math.MathUtils;

import java.util.Calendar;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver {
	
	public static final int H_2  =1;
	public static final int H_23 =2;
	public static final int H_71 =3;

	/**
	 * The texts are built once at class load, so Up sees the API level of the running device.
	 */
	public static String[] slottext1 = {                                 
												Up(0x1F562) + " Ending soon! Don’t miss daily wheel bonus today! " + Up(0x1f389),
												Up(0x1f4b0) + " Lobby bonus " + Up(0x1f4b0) + " is waiting for you! Tap to open it! " + Up(0x1F38A),
												"Friends send you " + Up(0x1f4b0) + " free coins " + Up(0x1f4b0) + "! Tap here to collect them! " + Up(0x1f4b8),
												"From friends with love " + Up(0x1F618) + " Check out your gift " + Up(0x1f381) + " Tap now."
										};
	
	static public String[] slottext2 = {                                 
												Up(0x1F31C) + " Good Evening " +Up(0x1F303)+" Tap for free coins and take a spin before sleep! " + Up(0x1F4B0),
												Up(0x1f4b0) + " New tournament began! Tap to challenge " + Up(0x1f4b0) + " Spin wild and have fun! " + Up(0x1F46F)
										};
	
	static public String[] slottext3 = {                                 
		"Long time no spin? " + Up(0x1f4b0) + " Here’s your chips " + Up(0x1f4b0) + " Just Spin it!",
		Up(0x1F38A) + " Friends and chips is waiting for you " + Up(0x1F46F) + " Join and spin " + Up(0x1F46F) + " Come on " + Up(0x1F38A) + ""
	};
	
	public static String[] slottext4 = {                                 
		Up(0x1F562) + " Ending soon! Don’t miss daily wheel bonus today! " + Up(0x1f389),
		Up(0x1f4b0) + " Lobby bonus " + Up(0x1f4b0) + " is waiting for you! Tap to open it! " + Up(0x1F38A),
		"Friends send you " + Up(0x1f4b0) + " free coins " + Up(0x1f4b0) + "! Tap here to collect them! " + Up(0x1f4b8),
		"From friends with love " + Up(0x1F618) + " Check out your gift " + Up(0x1f381) + " Tap now.",
		Up(0x1F31C) + " Good Evening " +Up(0x1F303)+" Tap for free coins and take a spin before sleep! " + Up(0x1F4B0)
    };
	
	/**
	 * Day offsets from today; add reads indices 1 to 6, which gives 1, 2, 3, 4, 7 and 14 days
	 * ahead.
	 */
	static int[] days = { 0,1,2,3,4,7,14 };
	
	/**
	 * Turns a Unicode code point into a string with Character.toChars, so emoji above U+FFFF
	 * become a surrogate pair. Below API 16 it returns an empty string, and the texts appear
	 * without emoji.
	 */
	public static String Up(int codePoint)
	{
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN )
		{
			return String.valueOf(Character.toChars(codePoint));	
		}
		else
		{
			return "";
		}
		
		
	}
	
	/**
	 * Ids up to 4 draw one of the five slottext4 entries, since MathUtils.random includes both
	 * ends; larger ids draw one of the two slottext3 entries. With add's ids, 1 to 4 get slottext4
	 * and ids 5 and 6 (7 and 14 days out) get slottext3.
	 */
	static String message(int id,boolean alllevelPass)
	{
		if(id<=4){
		int a=MathUtils.random(0, 4);
		return slottext4[a];
		}
		else
		{
			int a=MathUtils.random(0, 1);
			return slottext3[a];
		}
	}
	
	
	/**
	 * Midnight at the start of today in the device's default time zone, as epoch milliseconds.
	 */
	static long todayZero()
	{
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();

		calendar.setTime(date);

		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime().getTime();
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{ 
		SharedPreferences shared = context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();

		boolean alllevelPass=shared.getBoolean("alllevelPass", false);
		NotificationManager manager=(NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
	
		// Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses one
		// PendingIntent for request code 0.
		PendingIntent pi =PendingIntent.getActivity(context, 0, new Intent(context,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
	 
				
		// add sends ids 1 to 6; a missing extra gives 0, which still maps to slottext4.
		int id=intent.getIntExtra("id", 0);
		
		String text=message(id,alllevelPass);
		builder
		.setSmallIcon(R.drawable.ic_launcher)//通知栏显示图标
		.setContentIntent(pi)
		.setContentTitle("Slots! Slots! Slots!")//设置标题
		.setContentText(text);//设置文本
		// The alarm id is also the notification id, so a later reminder with the same id replaces
		// the earlier one, while different ids stack.
		manager.notify(id, builder.build());

		// Counts delivered reminders; commit writes synchronously before the receiver returns.
		editor.putInt("notification", shared.getInt("notification", 0) + 1);
		editor.commit();
		Log.i("Notification", "onReceive");
	}
	
	/**
	 * 按 days 安排各天 19 点的推送提醒
	 */
	
	public static void add(Context context)
	{
		// Example: for i = 5, days[5] is 7, so time is today's midnight plus (7*24+19) = 187
		// hours, or 673,200,000 ms, which is 19:00 a week from today. The long cast keeps the
		// multiplication in 64 bits.
		long today=todayZero();
		
		AlarmManager alarmManager =
			      (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 1; i <=6; i++) {
			long time=today+(long)((days[i]*24+19))*60*60*1000;

			Intent intent=new Intent(context,MyReceiver.class)
			.setAction(MainActivity.class.getName());

			// On API 12 and later, this lets the broadcast reach the app even while it is in the
			// stopped state.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}

		
			intent.putExtra("id", i);
			
			// Request code i keeps the six alarms apart. Running add again with the same code
			// updates the extras, and AlarmManager.set replaces that alarm rather than adding a
			// second one.
			PendingIntent sender = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
			Log.i("Notification", "send notify id="+i+"  Notification Time : "+new Date(time));
		}
	}
    
	//停止推送提醒
	public static void cancelAll(Context context)
	{
		NotificationManager manager=(NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
		manager.cancelAll();
		AlarmManager alarmManager =
			      (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Covers the same ids 1 to 6 as add; an id with no alarm cancels nothing.
		for (int i = 1; i <= 6; i++) {
			PendingIntent pi = makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(pi);
			Log.i("Notification", "cancel notify id="+i);
		}
		
	}
	
    /**
     * Builds the broadcast PendingIntent for reminder id i with the given flags. It matches add's
     * intent by component, action and request code, which is what PendingIntent and AlarmManager
     * compare, so cancelAll reaches the scheduled alarms.
     */
    public static PendingIntent makePendingIntent(Context context, int i, int pendingMode)
    {
    	Intent intent = new Intent(context, MyReceiver.class)
    		.setAction(MainActivity.class.getName()).putExtra("id", i);
    	return PendingIntent.getBroadcast(context, i, intent, pendingMode);
    }
}
