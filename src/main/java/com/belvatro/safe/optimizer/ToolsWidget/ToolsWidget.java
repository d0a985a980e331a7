/*
 * Drives a home-screen widget with five toggles: Wi-Fi, mobile data, ringer, screen brightness and
 * auto-rotation, indexed 0 to 4 in the label, icon and state arrays. Taps arrive as broadcasts in
 * onReceive, which acts through the shared WidgetToggleHelper and may send an app-widget update
 * broadcast. That broadcast reaches onUpdate, where refreshStates reads current settings into the
 * arrays and the RemoteViews are rebuilt with icons, labels, colors and click intents. onReceive
 * sets context and helper before calling super, because super dispatches the update to onUpdate,
 * which needs both.
 */
package com.belvatro.safe.optimizer.ToolsWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.belvatro.safe.optimizer.R;

import unnamed.Analytics;
import unnamed.WidgetToggleHelper;

public class ToolsWidget extends AppWidgetProvider{
	/**
	 * Parallel arrays indexed 0 Wi-Fi, 1 mobile data, 2 ringer, 3 brightness, 4 rotation, as read
	 * back in onUpdate. A state of 1 draws the label in the opened color, and any other value
	 * draws it in the closed color.
	 */
	private int[] labelIds=new int[5];
	private int[] iconIds=new int[5];
	private int[] states=new int[5];
	/**
	 * Set on every onReceive; onUpdate and refreshStates use this field rather than a parameter.
	 */
	private Context context;
	/**
	 * Static, so the one helper created on the first broadcast is shared by every receiver
	 * instance in the process.
	 */
	private static WidgetToggleHelper helper;
	
	private int getStateColor(int state){
		if(state==1)return context.getResources().getColor(R.color.status_opened);
		else return context.getResources().getColor(R.color.status_closed);
	}
	
	private void refreshStates(){
		/*
		 *获取wifi的状态：WIFI_STATE_DISABLED,WIFI_STATE_DISABLING,WIFI_STATE_ENABLED,WIFI_STATE_ENABLING,WIFI_STATE_UNKNOWN 
		 */
		WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// Enabling is drawn as off with state 2, and disabling is still drawn as on with state 1,
		// so the color changes only once the radio reaches the new state.
		if(wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLING){
			this.labelIds[0]=R.string.wifi_enabling;
			this.iconIds[0]=R.drawable.tools_btn_wifi_enabling;
			this.states[0]=2;
		}
		else if(wifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED){
			this.labelIds[0]=R.string.wifi_enable;
			this.iconIds[0]=R.drawable.tools_btn_wifi_enable;
			this.states[0]=1;
		}
		else if(wifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLING){
			this.labelIds[0]=R.string.wifi_disabling;
			this.iconIds[0]=R.drawable.tools_btn_wifi_enable;
			this.states[0]=1;
		}
		else{	// disabled, or unknown
			this.labelIds[0]=R.string.wifi_enable;
			this.iconIds[0]=R.drawable.tools_btn_wifi_enabling;
			this.states[0]=2; 
		}
		
		/*
		 * 获取网络状态：CONNECTED，DISCONNECTED，SUSPENDED，CONNECTING,UNKNOWN 
		 */
		ConnectivityManager cManager=(ConnectivityManager)this.context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo=cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without mobile data (a Wi-Fi-only tablet) has no such network: shown as off.
		NetworkInfo.State mobileState=mobileInfo==null?null:mobileInfo.getState();
		// Only CONNECTED counts as on; DISCONNECTED and every other state, null included, give the
		// same icon, label and state 2.
		if(mobileState==NetworkInfo.State.CONNECTED){
			this.iconIds[1]=R.drawable.tools_btn_gprs_enable;
			this.labelIds[1]=R.string.gprs_enable;
			this.states[1]=1;
		}
		else if(mobileState==NetworkInfo.State.DISCONNECTED){
			this.iconIds[1]=R.drawable.tools_btn_gprs_enabling;
			this.labelIds[1]=R.string.gprs_enable;
			this.states[1]=2;
		}
		else{
			this.iconIds[1]=R.drawable.tools_btn_gprs_enabling;
			this.labelIds[1]=R.string.gprs_enable;
			this.states[1]=2;
		}
		
		/*
		 * 获取铃声状态
		 */
		if(!helper.isSoundEnabled()){
				this.iconIds[2]=R.drawable.tools_btn_ring_silent;
				this.labelIds[2]=R.string.ring_enable;
				this.states[2]=1;
		}
		else{
				this.iconIds[2]=R.drawable.tools_btn_ring_enable;
				this.labelIds[2]=R.string.ring_off;
				this.states[2]=2;
		}
		
		/*
		 * 获取屏幕亮度：自动、0-79、80-159、160-254、255
		 */
		int brightness=helper.getBrightness();
		this.labelIds[3]=R.string.light_on;
		if(helper.isBrightnessAutoEnabled()){
			this.iconIds[3]=R.drawable.tools_btn_auto;
			this.states[3]=1;
		}
		else if(brightness<80){
			this.iconIds[3]=R.drawable.tools_btn_10;
			this.states[3]=1;
		}
		else if(brightness>=80&&brightness<160){
			this.iconIds[3]=R.drawable.tools_btn_80;
			this.states[3]=1;
		}
		else if(brightness>=160&&brightness<255){
			this.iconIds[3]=R.drawable.tools_btn_160;
			this.states[3]=1;
		}
		else if(brightness==255){
			this.iconIds[3]=R.drawable.tools_btn_255;
			this.states[3]=1;
		}
		
	    /*
		 * 获取旋转状态
		 */
		boolean rotation=helper.isAutoRotate();
		this.labelIds[4]=R.string.rotation;
		if(rotation){
			this.iconIds[4]=R.drawable.tools_btn_rotation_enable;
			this.states[4]=1;
		}
		else{
			this.iconIds[4]=R.drawable.tools_btn_rotation_enabled;
			this.states[4]=2;
		}	
	} 
	
	/**
	 * Asks for a redraw using the standard update action with widget id 0; onUpdate passes the ids
	 * only to super.
	 */
	private void broadcastUpdate(){
		Intent intent=new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		Bundle bundle=new Bundle();
		bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{0});
		intent.putExtras(bundle);
		this.context.sendBroadcast(intent);
	}
	
	@Override
	/*
	 * 处理按键事件
	 */
	public void onReceive(Context context,Intent intent){
		this.context=context;
		if(helper==null)
			helper=new WidgetToggleHelper(context);
		super.onReceive(context,intent);
		String action=intent.getAction();
		// Actions are tested in separate ifs. Wi-Fi and mobile-data clicks send no update here; a
		// redraw follows when a Wi-Fi state or connectivity change broadcast reaches this method.
		if(action.equals("widget.WIFI.click")){
			Analytics.logEvent(context,"A_WIFI");
			helper.toggleWifi();
		}
		if(action.equals("widget.GPRS.click")){
			Analytics.logEvent(context,"A_GPRS");
			helper.setGprsEnabled(!helper.isMobileDataEnabled());  
		}
		if(action.equals("widget.Ring.click")){
			Analytics.logEvent(context,"A_Ring");
			if(!helper.toggleRingMode()){
				this.iconIds[2]=R.drawable.tools_btn_ring_silent;
				this.states[2]=1;
			}
			else{
				this.iconIds[2]=R.drawable.tools_btn_ring_enable;
				this.states[2]=2;
			}
			broadcastUpdate();
		}
		if(action.equals("widget.Light.click")){
			Analytics.logEvent(context,"A_Light");
			Intent intent2=new Intent();
            // NEW_TASK is needed to start an activity from a receiver's context, which is not an
            // activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			int brightness=helper.getBrightness();
			// Each tap steps brightness up one level: auto or below 10 goes to 10, 10 to 79 goes
			// to 80, 80 to 159 goes to 160, 160 to 254 goes to 255, and 255 switches to automatic.
			// For example, 120 becomes 160. A value above 255 adds no extras, so SetLightActivity
			// falls back to its defaults and sets manual brightness 100.
			if(helper.isBrightnessAutoEnabled()||brightness<10){
				intent2.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				intent2.putExtra("lightValue",10);
				this.iconIds[3]=R.drawable.tools_btn_10;
				this.states[3]=1;
			}
			else if(brightness>=10&&brightness<80){
				intent2.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				intent2.putExtra("lightValue",80);
				this.iconIds[3]=R.drawable.tools_btn_80;
				this.states[3]=1;
			}
			else if(brightness>=80&&brightness<160){
				intent2.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				intent2.putExtra("lightValue",160);
				this.iconIds[3]=R.drawable.tools_btn_160;
				this.states[3]=1;
			}
			else if(brightness>=160&&brightness<255){
				intent2.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				intent2.putExtra("lightValue",255);
				this.iconIds[3]=R.drawable.tools_btn_255;
				this.states[3]=1;
			}
			else if(brightness==255){
				intent2.putExtra("isauto", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				intent2.putExtra("lightValue", 100);
				this.iconIds[3]=R.drawable.tools_btn_auto;
				this.states[3]=2;
			}
			
			intent2.setClass(context, SetLightActivity.class);
			context.startActivity(intent2);
			broadcastUpdate();
		}
		if(action.equals("widget.Rotate.click")){
			Analytics.logEvent(context,"A_Rotate");
			if(helper.toggleRotation()){
				this.iconIds[4]=R.drawable.tools_btn_rotation_enable;
				this.states[4]=1;
			}
			else{
				this.iconIds[4]=R.drawable.tools_btn_rotation_enabled;
				this.states[4]=2;
			}
			broadcastUpdate();
		}
		
		// System Wi-Fi and connectivity changes trigger a redraw, so the widget follows changes
		// made outside it.
		if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
			broadcastUpdate();
		}
		if(action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)){
			broadcastUpdate();
		}
	}
	
	@Override
	public void onUpdate(Context context,AppWidgetManager appWidgetManager,int[] appWidgetIds){
		super.onUpdate(context,appWidgetManager,appWidgetIds);
		/*
		 * 更新
		 */
		refreshStates();
				RemoteViews views=new RemoteViews(this.context.getPackageName(),R.layout.tools_widget_layout);
				views.setImageViewResource(R.id.wifi_btn_widget, iconIds[0]);
				views.setTextViewText(R.id.txt_wifi, this.context.getString(labelIds[0]));
				views.setTextColor(R.id.txt_wifi,getStateColor(states[0]));
				
				views.setImageViewResource(R.id.gprs_btn_widget, iconIds[1]);
				views.setTextViewText(R.id.txt_gprs, this.context.getString(labelIds[1]));
				views.setTextColor(R.id.txt_gprs,getStateColor(states[1]));
				
				views.setImageViewResource(R.id.ring_btn_widget, iconIds[2]);
				views.setTextViewText(R.id.txt_ring, this.context.getString(labelIds[2]));
				views.setTextColor(R.id.txt_ring, getStateColor(states[2]));

				views.setImageViewResource(R.id.light_btn_widget, iconIds[3]);
				views.setTextViewText(R.id.txt_light, this.context.getString(labelIds[3]));
				views.setTextColor(R.id.txt_light,getStateColor(states[3])); 

				views.setImageViewResource(R.id.rotation_btn_widget, iconIds[4]);
				views.setTextViewText(R.id.txt_rotation,this.context.getString(labelIds[4]));
				views.setTextColor(R.id.txt_rotation,getStateColor(states[4]));
				
			   /*
			    * 设置相应的监听器
			    */
				Intent wifi=new Intent("widget.WIFI.click");
				// Every button uses request code 0, but the intents differ by action, so each gets
				// its own PendingIntent and its tap is matched by that action in onReceive.
				PendingIntent pendingWifi=PendingIntent.getBroadcast(this.context, 0, wifi, 0);
				views.setOnClickPendingIntent(R.id.layout_wifi, pendingWifi);
				
				Intent gprs=new Intent("widget.GPRS.click");
				PendingIntent pendingGprs=PendingIntent.getBroadcast(this.context, 0, gprs, 0);
				views.setOnClickPendingIntent(R.id.layout_gprs,pendingGprs);
				
				Intent ring=new Intent("widget.Ring.click");
				PendingIntent pendingRing=PendingIntent.getBroadcast(this.context, 0, ring, 0);
				views.setOnClickPendingIntent(R.id.layout_ring,pendingRing);
				
				Intent light=new Intent("widget.Light.click");
				PendingIntent pendingLight=PendingIntent.getBroadcast(this.context, 0, light, 0);
				views.setOnClickPendingIntent(R.id.layout_light,pendingLight);
				
				Intent rotate=new Intent("widget.Rotate.click");
				PendingIntent pendingRotate=PendingIntent.getBroadcast(this.context, 0, rotate, 0);
				views.setOnClickPendingIntent(R.id.layout_rotation,pendingRotate);
			
				// The config area opens ToolsWidgetActivity directly instead of sending a
				// broadcast.
				Intent config=new Intent(this.context, ToolsWidgetActivity.class);
				PendingIntent pendingConfig=PendingIntent.getActivity(this.context, 0, config, 0);
				views.setOnClickPendingIntent(R.id.config,pendingConfig);
				
				// Updating by ComponentName applies these views to every placed instance of this
				// provider, whatever ids were passed in.
				appWidgetManager.updateAppWidget(new  ComponentName(this.context,ToolsWidget.class),views);
			}
}
