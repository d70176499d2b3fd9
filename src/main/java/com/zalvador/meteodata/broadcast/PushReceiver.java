/*
 * Receives push SDK broadcasts and turns message payloads into notifications that open the app
 * when tapped. onReceive branches on the "action" extra. A payload is acknowledged, logged, kept
 * in the static payloadData buffer and passed to createNotifiManager. A client-id event binds the
 * stored user's login id as an alias. createNotifiManager picks the screen to open by asking
 * appIsRunning whether MainAct is in WActStack.
 */
package com.zalvador.meteodata.broadcast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.LoadingAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.SubOrderAct;
import com.zalvador.meteodata.bean.res.UserInfo;
import com.zalvador.meteodata.common.UserUtils;
import com.zalvador.meteodata.ui.WActStack;

import java.util.List;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {
	
	/**
	 * Notification id passed to notify; nothing in this class changes it, so each new notification
	 * replaces the one still shown under id 1.
	 */
	private static int count = 1;
	
	/**
	 * Holds every payload received in this process, one per line; being static it outlives each
	 * receiver instance and keeps growing.
	 */
	public static StringBuilder payloadData = new StringBuilder();
	@Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();	
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
	        case 10001:	
		        // 透传消息数据
		        byte[] payload = bundle.getByteArray("payload");
		        String taskid=bundle.getString("taskid");
		        String messageid=bundle.getString("messageid");
		        // Feedback goes out before the payload is checked, so it is sent even when the
		        // payload is null.
		        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		        if(payload != null) {
		            String data = new String(payload);
		            Log.d("GetuiSdkDemo", "receiver payload : " + data);
		            payloadData.append(data);
		            payloadData.append("\n");
		            
		    		createNotifiManager(context, data);
		        	
		        }
		        break;
	        case 10002:
		        // 获取ClientID(CID)	
		        bundle.getString("clientid");
		        // Binding happens only when a user is stored locally; the login id becomes the
		        // alias and the boolean result is only logged.
		        UserInfo userinfo = UserUtils.getUserInfo(context);
		        if(userinfo!=null){
		        	//通过 userinfo.getLoginid()来个别绑定推送
		        	boolean flag = PushManager.getInstance().bindAlias(context, userinfo.getLoginid());
		        	Log.d("flag",flag+"");
		        }
		        break;
	        default:
		        break;
        }
	}
	
	/**
	 * Returns null when data is null or empty. Otherwise it reads data as a flat JSON object whose
	 * content, orderCode and suborderCode keys fill the text and the tap extras; a missing key
	 * gives null. onReceive discards the returned Notification.
	 */
	private Notification createNotifiManager(Context contex,String data) {
		Notification noti;
		if(TextUtils.isEmpty(data)){
			return null;
		}else{
			Map<String, String> map =JSON.parseObject(data, Map.class);
			
			Intent intent;
			int flags;
			// With MainAct in the activity stack the tap goes straight to SubOrderAct, reusing it
			// if it is already on top; otherwise it goes through LoadingAct.
			if(appIsRunning(contex, MainAct.class)){
				
				intent = new Intent(contex, SubOrderAct.class);
				flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
			}else{
			
				intent = new Intent(contex, LoadingAct.class);
				flags = Intent.FLAG_ACTIVITY_NEW_TASK;
			}
			intent.setFlags(flags);
			intent.putExtra("push", "push");
			intent.putExtra("orderCode", map.get("orderCode"));
			intent.putExtra("suborderCode", map.get("suborderCode"));
			
			// With request code 0 and FLAG_UPDATE_CURRENT, each new notification rewrites the
			// extras of the one shared PendingIntent.
			PendingIntent mainIntent = PendingIntent.getActivity(contex, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager mNotiMan = (NotificationManager) contex.getSystemService(Context.NOTIFICATION_SERVICE);
			int iconId = R.drawable.app_icon;
			noti = new Notification.Builder(contex).setContentTitle("气象数据网").setContentText(map.get("content"))
					.setLargeIcon(BitmapFactory.decodeResource(contex.getResources(), R.drawable.app_icon))
					.setWhen(System.currentTimeMillis()).setContentIntent(mainIntent).build();
			noti.icon = iconId;
			noti.tickerText = "气象数据网";
			noti.defaults |= Notification.DEFAULT_SOUND;
			// Assigning flags replaces any flags set by build(); FLAG_AUTO_CANCEL dismisses the
			// notification when it is tapped.
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			noti.when = System.currentTimeMillis();
			mNotiMan.notify(count, noti);
		}
		return noti;
	}
	
    
	
	
    /**
     * True on the first running process named like the package; a Toast is shown for each process
     * checked up to and including the match.
     */
    public boolean appIsRunning1(Context mContext) {
    	boolean isAppRunning = false;
    	
    	ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> pisInfos = mActivityManager.getRunningAppProcesses();
    	for (ActivityManager.RunningAppProcessInfo appProcessInfo : pisInfos) {
    		Toast.makeText(mContext, appProcessInfo.processName+(appProcessInfo.processName.equals("com.zalvador.meteodata")), Toast.LENGTH_SHORT).show();
    		if (appProcessInfo.processName.equals("com.zalvador.meteodata")) {
    			isAppRunning = true;
    			if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    			}
    			break;
    		}
    	}
    	return isAppRunning;
    }
    
    /**
     * Checks up to 100 running tasks and is true when one has both its top and base activity in
     * this package.
     */
    public boolean appIsRunning2(Context context){
    	boolean isAppRunning = false;
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
    	for (ActivityManager.RunningTaskInfo info : list) {
    	    if (info.topActivity.getPackageName().equals("com.zalvador.meteodata") && info.baseActivity.getPackageName().equals("com.zalvador.meteodata")) {
    	    	isAppRunning = true;
    	        break;
    	    }
    	}
    	return isAppRunning;
    }
    
    /**
     * True when WActStack.findActivity returns an Activity for the given class;
     * createNotifiManager calls this with MainAct.
     */
    public boolean appIsRunning(Context context,Class act){
    	WActStack statck = WActStack.create();
    	Activity findActivity = statck.findActivity(act);
    	return findActivity!=null;
    }
}
