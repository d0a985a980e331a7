/*
 * Shows either device information or performance information inside fragment_container, chosen by
 * the integer extra showView (0 for device info, 1 for performance, default 0). onCreate reads the
 * extra, and each onResume calls showView with it. showView swaps in the cached content layout,
 * sets the title, and creates or refreshes the matching view object. onDestroy releases whichever
 * view objects were created.
 */
package com.belvatro.safe.optimizer.phoneInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import com.belvatro.safe.optimizer.R;

import unnamed.Analytics;
import unnamed.DeviceInfoView;
import unnamed.TechInfoView;
import unnamed.BackClickListener;
import unnamed.ActivityTracker;

/**
 * 混合模块，显示设备信息、性能信息。
 *
 */
public class SystemInfoActivity extends Activity {
	private TextView titleText;
	private FrameLayout container;
	/**
	 * Keyed by the layout id as a string, so each layout is inflated once and reused on later
	 * switches.
	 */
	HashMap viewCache = new HashMap();
	LayoutInflater inflater;
	
	/**
	 * 由外部指定的显示界面。
	 * 目前包括两种：
	 * 0 设备信息
	 * 1 设备性能
	 */
	private int currentView = 0;
	
	private DeviceInfoView deviceInfoView;
	
	private TechInfoView techInfoView;
	
	/**
	 * 初始化指定的界面，目前有两个界面可以进入。
	 */
	private int initialView = 0;
	
	private void setContentLayout(int layoutId) {
		if (inflater == null) {
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		View layout = (View)viewCache.get(layoutId + "");
		if (layout == null) {
			ViewGroup temp = (ViewGroup)inflater.inflate(layoutId, null);
			
			// Only the content_container child is kept; removeAllViews detaches it from the
			// temporary root so it can be added to container, which requires it to be a direct
			// child of that root.
			layout = temp.findViewById(R.id.content_container);
			temp.removeAllViews();

			viewCache.put(layoutId + "", layout);
		}
		
		if (container == null) {
			container = (FrameLayout)findViewById(R.id.fragment_container);
		}
		
		// The previous content is removed first, so container holds only one layout at a time.
		container.removeAllViews();
		container.addView(layout);
	}
	
	/**
	 * 显示指定的内容
	 * @param view
	 */
	public void showView(int view) {
		if (currentView != view) {
			
		}
		currentView = view;
	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		if (currentView == 0) {
			Analytics.logEvent(this, "A_PI");
			setContentLayout(R.layout.device_info_view);
			titleText.setText(R.string.title_device_info);
			// Device info is built on the first show and refreshed on every later one, such as
			// each resume; performance info is built once and never refreshed.
			if (deviceInfoView == null) {
				deviceInfoView = new DeviceInfoView(this);
			} else {
				deviceInfoView.refresh();
			}
		} else if (currentView == 1) {
			Analytics.logEvent(this, "A_PT");
			titleText.setText(R.string.title_performance_info);
			setContentLayout(R.layout.performance_info_view);
			if (techInfoView == null) {
				techInfoView = new TechInfoView(this);
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
        setContentView(R.layout.system_info_activity); 
        titleText = (TextView)findViewById(R.id.title_text);
        LinearLayout backButton = (LinearLayout)findViewById(R.id.title_back_layout);
		backButton.setOnClickListener(new BackClickListener(this));
		
		// A value other than 0 or 1 makes showView leave the title and content unchanged.
		initialView = getIntent().getIntExtra("showView", 0);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (deviceInfoView != null) {
        	deviceInfoView.release();
        }
        if (techInfoView != null) {
        	techInfoView.release();
        }
        
        ActivityTracker.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	showView(initialView);
    }
}
