/*
 * Applies a brightness request carried in its starting intent: it either turns on automatic
 * brightness, or switches to manual mode and sets both this window's brightness and the system
 * brightness setting. It then posts a BrightnessRestoreTask to run 10 ms later.
 */
package com.belvatro.safe.optimizer.ToolsWidget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ActivityTracker;
import unnamed.BrightnessRestoreTask;

public class SetLightActivity extends Activity {

	private ContentResolver resolver;
	private int autoMode;
	private int lightValue;
	private Runnable restoreTask;
	private Handler handler;
	
	/*
	 * 关闭自动调节亮度
	 */
	private void disableAutoBrightness(){
		Settings.System.putInt(resolver,Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	/*
	 * 设置亮度
	 */
	private void setBrightness(ContentResolver resolver,int value){
		Uri url=Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
		// notifyChange tells observers registered on the brightness setting's URI that its value
		// changed.
		resolver.notifyChange(url, null);
	}
	
	/*
	 * 开启自动调节亮度
	 */
	private void enableAutoBrightness(){
		Settings.System.putInt(resolver,Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		ActivityTracker.add(SetLightActivity.this);
		super.onCreate(savedInstanceState);
		resolver=this.getContentResolver();
		Intent intent=this.getIntent();
		// Both extras default to 100, which is not the automatic-mode constant, so an intent
		// without extras sets manual brightness 100.
		autoMode=intent.getIntExtra("isauto", 100);
		lightValue=intent.getIntExtra("lightValue",100);
		if(autoMode==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			enableAutoBrightness();
		else{
			disableAutoBrightness();
			Window window=this.getWindow();
			WindowManager.LayoutParams lp=window.getAttributes();
			/**将0-255的亮度值换算为0-1.0的窗口亮度**/
			lp.screenBrightness=Float.valueOf(lightValue)*(1f/255f);
			this.getWindow().setAttributes(lp);
			setBrightness(resolver,lightValue);
		}
		
		/*
		 * 10ms后执行任务
		 */
		restoreTask=new BrightnessRestoreTask(SetLightActivity.this);
		handler=new Handler();
		handler.postDelayed(restoreTask, 10);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ActivityTracker.remove(SetLightActivity.this);
	}
}
