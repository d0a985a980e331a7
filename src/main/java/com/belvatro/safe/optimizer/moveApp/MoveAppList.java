/*
 * Lists the user-installed apps that can be moved between phone storage and the SD card, on two
 * ViewPager pages: apps under /data/app/ that pass ViewInflater.canMoveToSdCard, and apps already
 * under /mnt/asec/. onCreate builds both pages and hooks up the listeners. When moving is
 * supported, it also creates the adapters and starts LoadAppListThread. loadAppList scans the
 * installed packages into fresh lists and hands them to MoveAppHandler as message 0. The public
 * static accessors give the listeners, threads and handler access to private state, and onResume
 * reloads the lists behind a progress dialog when the number of movable internal apps has changed
 * since the last load.
 */
package com.belvatro.safe.optimizer.moveApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.belvatro.safe.optimizer.R;

import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.AppPagerAdapter;
import unnamed.ViewInflater;
import unnamed.DeviceStorageInfo;
import unnamed.ActivityTracker;
import unnamed.LoadingDialog;
import unnamed.MoveAppHandler;
import unnamed.MoveAppBackListener;
import unnamed.InternalItemClickListener;
import unnamed.SdItemClickListener;
import unnamed.PageChangeListener;
import unnamed.LoadAppListThread;
import unnamed.ReloadAppListThread;
import unnamed.PackageFilter;
import unnamed.Analytics;

public class MoveAppList extends Activity {

    private RelativeLayout internalPage;
    private RelativeLayout sdPage;
    private ListView internalList;
    private ListView sdList;
    /**
     * Holds internalPage at index 0 and sdPage at index 1, in the order onCreate adds them;
     * getPages exposes this list.
     */
    private ArrayList pages = new ArrayList();
    private ViewPager pager;
    private PagerTabStrip tabStrip;
    private final int initialIndex = 0;
    private AppPagerAdapter pagerAdapter;
    private View sdEmptyView;
    private View internalEmptyView;
    private PackageManager packageManager;
    private AppListAdapter internalAdapter;
    private AppListAdapter sdAdapter;

    /**
     * These field lists stay the same objects for the activity's life; loadAppList fills local
     * lists of the same names that shadow them.
     */
    private ArrayList internalApps = new ArrayList();
    private ArrayList sdApps = new ArrayList();
    
    private LoadingDialog progressDialog;
    
    /**
     * 当前列表所表示的应用个数
     */
    private int movableAppCount = 0;
    
    /**
     * True from onCreate until the first onResume, so the resume that follows creation skips the
     * recount while the first load is under way; every later resume compares counts.
     */
    private boolean skipNextResume = false;
    
    /**
     * Bound to this activity; it receives the message 0 that loadAppList posts with both new
     * lists.
     */
    private Handler handler = new MoveAppHandler(this);

    // 供外部的监听器、线程和Handler访问本界面的状态
    public static LoadingDialog getProgressDialog(MoveAppList list) {
        return list.progressDialog;
    }

    public static void openAppDetailsFor(MoveAppList list, String packageName) {
        list.openAppDetails(packageName);
    }

    public static ArrayList getInternalApps(MoveAppList list) {
        return list.internalApps;
    }

    public static RelativeLayout getInternalPage(MoveAppList list) {
        return list.internalPage;
    }

    public static ArrayList getSdApps(MoveAppList list) {
        return list.sdApps;
    }

    public static RelativeLayout getSdPage(MoveAppList list) {
        return list.sdPage;
    }

    public static AppListAdapter getInternalAdapter(MoveAppList list) {
        return list.internalAdapter;
    }

    public static AppListAdapter getSdAdapter(MoveAppList list) {
        return list.sdAdapter;
    }

    /**
     * Runs the whole package scan on whichever thread calls it; the results reach the screen only
     * through the handler message.
     */
    public static void reloadAppList(MoveAppList list) {
        list.loadAppList();
    }

    public static ArrayList getPages(MoveAppList list) {
        return list.pages;
    }
    
	private void showProgress(String message) {
		// A dialog that still shows is kept, so the one that getProgressDialog returns is dismissed.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

    /**
     * 加载本设备中的应用列表。删除系统应用，检查是否可移动到手机。
     */
    private void loadAppList() {
    	// Filled off screen; message 0 copies them into the adapters' lists on the UI thread.
    	ArrayList internalApps = new ArrayList();
		ArrayList sdApps = new ArrayList();
		
		// Flags 0: no extra package information is requested for the scan.
		List<ApplicationInfo> allApps = packageManager.getInstalledApplications(0);
		int movableCount = 0;
		for (int i = 0; i < allApps.size(); i++) {
			ApplicationInfo packageInfo = allApps.get(i);
			
			// 过滤未更新过的系统应用
			if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && 
					(packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				// Skipped when FLAG_SYSTEM is set and FLAG_UPDATED_SYSTEM_APP is clear; an updated
				// system app passes this test and then meets the /system/ path check.
				continue;
			}
			
			// A package with no sourceDir cannot be sorted by path, so it is left out.
			if (packageInfo.sourceDir == null) {
				continue;
			}
			
			// 过滤系统应用
			if (packageInfo.sourceDir.startsWith("/system/")) {
				continue;
			}
			// Created before the path is known; when sourceDir matches neither /data/app/ nor
			// /mnt/asec/, the item is simply dropped.
			AppItem item = new AppItem(this, null);
			// 是安装到手机内存的用户安装程序
			if (packageInfo.sourceDir.contains("/data/app/")) {
				// 检查是是否能安装到外存存储
				if (!ViewInflater.canMoveToSdCard(packageInfo, MoveAppList.this)) {
					// Tested before the label, size and icon are loaded, so apps that cannot move
					// cost no further lookups.
					continue;
				}
				item.packageName = packageInfo.packageName;
				item.label = packageInfo.loadLabel(packageManager).toString();
				item.size = DeviceStorageInfo.getAppDataSize(MoveAppList.this, packageInfo.packageName);
				item.icon = packageInfo.loadIcon(packageManager);
				
				// 过滤不显示的应用
				if (PackageFilter.isExcluded(item.packageName)) {
					// Excluded packages are dropped only after their label, size and icon are
					// loaded, and they are not counted.
					continue;
				}
				// Only this branch raises movableCount, so the count covers internal movable apps
				// and never the SD list; for example, 3 internal and 2 SD apps give
				// movableAppCount 3.
				internalApps.add(item);
				// 本机可移动应用的个数
				movableCount++;
			}
			// 是已安装到sd卡的用户程序
			else if (packageInfo.sourceDir.contains("/mnt/asec/")) {
				// Apps already on the card get no canMoveToSdCard check.
				item.packageName = packageInfo.packageName;
				item.label = packageInfo.loadLabel(packageManager).toString();
				item.size = DeviceStorageInfo.getAppDataSize(MoveAppList.this, packageInfo.packageName);
				item.icon = packageInfo.loadIcon(packageManager);
				
				// 过滤不显示的应用
				if (PackageFilter.isExcluded(item.packageName)) {
					continue;
				}
				sdApps.add(item);
			}
		}
		// onResume compares this stored count with a fresh countInternalApps result to decide
		// whether to reload.
		movableAppCount = movableCount;
		
		// The array order is fixed: index 0 is the internal list and index 1 is the SD list.
		handler.obtainMessage(0, new ArrayList[] {internalApps, sdApps}).sendToTarget();
    }
    
    private void openAppDetails(String packageName) {
    	Intent intent = new Intent();
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
    	    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    	    intent.setData(Uri.fromParts("package", packageName, null));
    	} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
    	    // Names the settings app component explicitly and passes the package name under two
    	    // extra keys.
    	    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
    	    intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
    	    intent.putExtra("pkg", packageName);
    	}
    	startActivity(intent);
    }

    /**
     * Counts with the same rules as loadAppList, and also passes GET_UNINSTALLED_PACKAGES. It
     * matches "/data/app" without the trailing slash.
     */
    private int countInternalApps() {
    	int count = 0;
		PackageManager packageManager = getPackageManager();  
		List<ApplicationInfo> packageList;

		// The PackageManager is fetched locally, so the count does not depend on the
		// packageManager field.
		packageList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < packageList.size(); i++) {
			ApplicationInfo packageInfo = packageList.get(i);
			if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && 
					(packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                // 系统程序，过滤掉。只将用户自己安装的第三方程序列表显示出来
				continue;
			}
			// Only the internal-storage case is counted; packages under /mnt/asec/ never change
			// the result.
			if (packageInfo.sourceDir == null || !packageInfo.sourceDir.contains("/data/app")) {
				continue;
			}
			// 检查是否可安装到sd卡
			if (!ViewInflater.canMoveToSdCard(packageInfo, this)) {
				continue;
			}
			if (PackageFilter.isExcluded(packageInfo.packageName)) {
				continue;
			}
			// Example: with 4 movable internal apps of which 1 is excluded, the result is 3,
			// matching what loadAppList would store.
			count ++;
		}
		return count;
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
    	// Registered before super.onCreate and removed again in onDestroy.
    	ActivityTracker.add(this);
    	super.onCreate(icicle);

    	skipNextResume = true;
    	Analytics.logEvent(this, "A_MA");
    	setContentView(R.layout.move_app_list);
    	
    	TextView titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.move_app);
		
    	pager = (ViewPager)findViewById(R.id.view_pager);

    	// 初始化两个标签对应的视图
    	internalPage = (RelativeLayout)ViewInflater.inflate(this, R.layout.app_list_page);
    	sdPage = (RelativeLayout)ViewInflater.inflate(this, R.layout.app_list_page);
    	
    	pages.add(internalPage);
    	pages.add(sdPage);
    	
    	pagerAdapter = new AppPagerAdapter(this, null);
    	pager.setAdapter(pagerAdapter);
    	// Page 0, the internal list, is shown first.
    	pager.setCurrentItem(0);

    	tabStrip = (PagerTabStrip)findViewById(R.id.pager_tab_strip);
    	tabStrip.setTabIndicatorColor(Color.WHITE);
    	tabStrip.setDrawFullUnderline(true);
    	
    	internalList = (ListView)internalPage.findViewById(R.id.app_list);
    	sdList = (ListView)sdPage.findViewById(R.id.app_list);
    	
    	internalEmptyView = internalPage.findViewById(R.id.empty_view);
    	sdEmptyView = sdPage.findViewById(R.id.empty_view);
    	
    	// Both empty views start hidden while the first load is pending.
    	internalEmptyView.setVisibility(View.GONE);
    	sdEmptyView.setVisibility(View.GONE);
    	
    	LinearLayout backButton = (LinearLayout)findViewById(R.id.title_back_layout);
    	backButton.setOnClickListener(new MoveAppBackListener(this));

    	internalList.setOnItemClickListener(new InternalItemClickListener(this));
    	
    	sdList.setOnItemClickListener(new SdItemClickListener(this));
    	
    	pager.setOnPageChangeListener(new PageChangeListener(this));
    	
    	// Without move support, packageManager and the adapters stay null and nothing is loaded.
    	if (!ViewInflater.canMoveApps(this)) {
    		// 手机不具备移动功能，显示警告界面
    		findViewById(R.id.cannot_move_app_panel).setVisibility(View.VISIBLE);
    		tabStrip.setVisibility(View.GONE);
    		pager.setVisibility(View.GONE);
    	} else {
    		packageManager = getPackageManager();
    		internalAdapter = new AppListAdapter(this, 1);
    		sdAdapter = new AppListAdapter(this, 2);
    		internalList.setAdapter(internalAdapter);
    		sdList.setAdapter(sdAdapter);
    		// Started last, after packageManager (which loadAppList reads) and both adapters are
    		// in place.
    		new LoadAppListThread(this).start();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityTracker.remove(this);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// packageManager is null when moving is unsupported, so such devices never recount; the
		// else branch clears the skip flag after the first resume.
		if (!skipNextResume && packageManager != null) {
			int count = countInternalApps();
			// Example: 5 apps were loaded, the user moves one to the card from the details screen,
			// the recount gives 4, and the list is reloaded. A change that leaves the internal
			// count the same triggers no reload.
			if (movableAppCount != count) {
				showProgress(getString(R.string.reload_app_list_tip));
				new ReloadAppListThread(this).start();
			}
		} else {
			skipNextResume = false;
		}
	}
}
