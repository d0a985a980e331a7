/*
 * The app's main screen, a three-page ViewPager holding a grid of system switches, a health-score
 * page and a memory and storage page. onCreate first compares the stored version code and a
 * once-a-day date stamp; on a first launch, after an upgrade or on a new day it stores the version
 * and hands over to SplashActivity. Otherwise it inflates the pages, wires click listeners from
 * helper classes and registers one receiver for Wi-Fi and Bluetooth state changes. It then reads
 * the switch states into three parallel arrays, turns them into ToolItems for the grid adapter and
 * fills the storage figures. Static accessors expose private fields to those helper classes, and
 * onResume redraws the score and re-reads the switches when pendingRefresh was set.
 */
package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageVolume;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.controls.ArcProgressView;
import com.belvatro.safe.controls.TyuScoreView;
import com.belvatro.safe.optimizer.ToolsWidget.ToolsWidgetBroadcast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.Analytics;
import unnamed.UpdateInfo;
import unnamed.UpdateManager;
import unnamed.MainPageBootCheckThread;
import unnamed.OpenApkListListener;
import unnamed.OpenMoveAppListListener;
import unnamed.OpenUninstallListener;
import unnamed.OpenSystemInfoListener;
import unnamed.OpenSystemInfoTabListener;
import unnamed.OpenDefaultSoftListener;
import unnamed.OpenWidgetNoticeListener;
import unnamed.MainPageMenuListener;
import unnamed.SettingsItemClickListener;
import unnamed.MainPagePageChangeListener;
import unnamed.BackgroundTaskThread;
import unnamed.DailyCheckThread;
import unnamed.AboutDialogOkListener;
import unnamed.ContactDialogOkListener;
import unnamed.DismissDialogListener;
import unnamed.OpenSetupListener;
import unnamed.ShowDialogListener;
import unnamed.MainPageHandler;
import unnamed.MainPageRefreshListener;
import unnamed.OpenCleanListener;
import unnamed.OpenBatteryListener;
import unnamed.OpenNetworkListener;
import unnamed.OpenMemoryListener;
import unnamed.ScoreClickListener;
import unnamed.ScoreTouchListener;
import unnamed.PagerAdapter;
import unnamed.ToolsAdapter;
import unnamed.ToolItem;
import unnamed.MainPageActionListener;
import unnamed.MainPageToggleListener;
import unnamed.ShowSecondDialogListener;
import unnamed.WidgetToggleHelper;
import unnamed.DeviceStorageInfo;
import unnamed.StorageVolumeHelper;
import unnamed.ViewInflater;
import unnamed.ActivityTracker;
import unnamed.ActionDialogBuilder;
import unnamed.LoadingDialog;
import unnamed.AppSettings;

/**
 * The main branch of onCreate creates every view field, adapter and helper, so everything below
 * assumes that branch ran.
 */
public class MainPageActivity extends Activity {
	/**
	 * Created with the activity and handed to the update manager and to the Wi-Fi/Bluetooth
	 * receiver in onCreate, so it is their way back into this activity.
	 */
	private Handler handler = new MainPageHandler(this);
	private PagerAdapter pagerAdapter;
	private ViewPager mainPager;
	/**
	 * Holds the three pager pages in display order, tools at 0, score at 1 and storage at 2, and
	 * is handed out through getPageViews.
	 */
	private ArrayList pageViews = new ArrayList();
	/*
	 * 三个页面
	 */
	private View pageOne;
	/**
	 * Inflated in onCreate; adjustLayoutForScreen and refreshScoreView look up their views here,
	 * so both must run after it is set.
	 */
	private View pageTwo;
	/**
	 * Every storage method writes into this page, so loadStorageInfo must run after it is
	 * inflated.
	 */
	private View pageThree;

	/**
	 * Set, together with the title and last-scan texts, from the score page in onCreate;
	 * refreshScoreView writes all three.
	 */
	private TextView scoreDescText;
	private TextView scoreTitleText;

	/**
	 * The large icon on the score page; onCreate spins it, and rotateScoreImage lets other classes
	 * spin it again.
	 */
	private ImageView scoreImage;
	private TextView lastScanText;
	/**
	 * Starts as an empty Intent and can be swapped through setSharedIntent; this class itself only
	 * hands it out.
	 */
	private Intent sharedIntent = new Intent();
	/*
	 * 上次检测时间
	 */
	private long lastScanTime = 0;
	/*
	 * 检测评分
	 */
	private int scoreValue = -1;
	/**
	 * Widened to show a three-digit 100 and narrower for other scores; see refreshScoreView.
	 */
	private TyuScoreView scoreView;

	/**
	 * Re-pointed by each storage section at its own percentage label, so it only names the view
	 * most recently filled.
	 */
	private TextView usedPercentText;
	private LinearLayout usageProgressLayout;

	private TextView storageSizeText;
	/**
	 * Grid on the tools page, backed by toolsAdapter over toolItems and clicked through
	 * SettingsItemClickListener.
	 */
	private GridView toolsGrid;
	private final int toolListLimitA = 7;
	private final int toolListLimitB = 8;
	private List toolItems = new ArrayList();
	/**
	 * The three arrays run in parallel with one index per grid slot; loadToolStates sets all ten
	 * slots on each call, and buildToolItems needs the full length filled.
	 */
	private int[] toolTitleIds = new int[10];
	private int[] toolIconIds = new int[10];
	/**
	 * Per slot, 1 marks a switch that is on and 2 one that is off; the brightness slot always
	 * holds 1.
	 */
	private int[] toolStates = new int[10];

	/**
	 * Built once in onCreate and told to redraw in onResume; reachable from outside through
	 * getToolsAdapter.
	 */
	private ToolsAdapter toolsAdapter;

	/**
	 * Set from outside through setWifiSettingsOpened and cleared on every onResume.
	 */
	private boolean wifiSettingsOpened = false;

	/**
	 * Scratch values shared by every storage section: each section overwrites them before reading
	 * them, so one section's figures never survive into the next.
	 */
	private long totalSpace;
	private long availableSpace;
	private long usedPercent;
	/**
	 * Holds the memory section's text after its X and Y placeholders are replaced; only that
	 * section uses this field.
	 */
	private String storageTemplate;

	/**
	 * Null until the first showMenuPopup; each call replaces it with a new window, and
	 * onPrepareOptionsMenu checks it to decide whether to show another.
	 */
	private PopupWindow menuPopup;
	private PagerTabStrip tabStrip;

	/**
	 * Only written and read through the static setter and getter below; nothing in this class
	 * checks it.
	 */
	private boolean bluetoothSwitching = false;
	private final int codeA = 1;
	private final int codeB = 110;
	private final int codeC = 120;
	private final int codeD = 130;
	private final int codeE = 140;
	private final int codeF = 210;
	private final int codeG = 220;
	private final int codeH = 230;
	private final int codeI = 240;
	private LinearLayout toolbarLayout;
	/**
	 * Created in onCreate with the activity's handler; sendFeedback and outside callers use it, so
	 * it stays null when the splash branch runs.
	 */
	public UpdateManager updateManager = null;
	/**
	 * Held only through the static getter and setter, which let outside code keep a loading dialog
	 * here.
	 */
	private LoadingDialog statusHolder;
	/**
	 * One receiver registered for both the Wi-Fi and the Bluetooth filter; it is null when
	 * onCreate took the splash branch, which onDestroy checks.
	 */
	private ToolsWidgetBroadcast toolsWidgetReceiver;
	/**
	 * Built in onCreate before loadToolStates, which reads every switch through it.
	 */
	private WidgetToggleHelper settingsChecker;
	/**
	 * Set from outside before the user is sent to system settings; onResume consumes and clears
	 * it.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Zero when no version is stored yet, which onCreate treats as a first launch and answers with
	 * the splash screen.
	 */
	private int savedVersionCode;
	private int currentVersionCode;

	/**
	 * Whole days since the last health check, rounded.
	 */
	private int daysSinceHealthCheck() {
		// A stored time of 0 makes the result the days since the epoch; refreshScoreView only
		// calls this once the time is above 100.
		long healthCheckTime = AppSettings.getHealthCheckTime(this);

		long elapsedMillis = System.currentTimeMillis() - healthCheckTime;
		// Integer division drops the fraction, so 9.9 elapsed days become 9.
		long elapsedDays = elapsedMillis / DateUtils.DAY_IN_MILLIS;
		// elapsedDays is already whole, so adding 0.5 and casting back to int gives the same
		// number; 9 stays 9.
		return (int) (elapsedDays + 0.5);
	}

	/**
	 * Appends a new ArcProgressView each time it runs; nothing here removes an arc added earlier.
	 */
	private void addArcProgress(LinearLayout container, float value) {
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		RectF rectBox = new RectF();
		rectBox.left = 0;
		rectBox.top = 0;
		// The container must sit in a RelativeLayout, or this cast throws; the box uses its
		// declared width and height, which are pixel sizes only when fixed, as MATCH_PARENT would
		// give -1.
		rectBox.right = ((RelativeLayout.LayoutParams) layoutParams).width;
		rectBox.bottom = ((RelativeLayout.LayoutParams) layoutParams).height;
		ArcProgressView progress = new ArcProgressView(this, rectBox, value);
		progress.invalidate();
		container.addView(progress);
	}

	/**
	 * Binds the click listeners of the popup menu's entries.
	 */
	public void bindMenuClicks(ViewGroup menuView) {
		((LinearLayout) menuView.findViewById(R.id.btn_popmenu_settings))
				.setOnClickListener(new OpenSetupListener(this));
		((LinearLayout) menuView.findViewById(R.id.btn_popmenu_feedback))
				.setOnClickListener(new ShowDialogListener(this));
		((LinearLayout) menuView.findViewById(R.id.btn_popmenu_recommend))
				.setOnClickListener(new MainPageActionListener(this));
		((LinearLayout) menuView.findViewById(R.id.btn_popmenu_exit))
				.setOnClickListener(new MainPageToggleListener(this));
		((LinearLayout) menuView.findViewById(R.id.btn_popmenu_about))
				.setOnClickListener(new ShowSecondDialogListener(this));

	}

	/**
	 * This and the other static accessors give the listener, thread and handler classes reach into
	 * private fields; each takes the instance as its first argument.
	 */
	public static Handler getHandler(MainPageActivity instance) {
		return instance.handler;
	}

	public static Intent getSharedIntent(MainPageActivity instance) {
		return instance.sharedIntent;
	}

	public static WidgetToggleHelper getSettingsChecker(
			MainPageActivity instance) {
		return instance.settingsChecker;
	}

	public static int[] getToolIconIds(MainPageActivity instance) {
		return instance.toolIconIds;
	}

	public static int[] getToolStates(MainPageActivity instance) {
		return instance.toolStates;
	}

	public static int[] getToolTitleIds(MainPageActivity instance) {
		return instance.toolTitleIds;
	}

	public static ToolsAdapter getToolsAdapter(MainPageActivity instance) {
		return instance.toolsAdapter;
	}

	public static ImageView getScoreImage(MainPageActivity instance) {
		return instance.scoreImage;
	}

	/**
	 * Lets a listener open the popup menu, as the toolbar click does.
	 */
	public static void openMenuPopup(MainPageActivity instance) {
		instance.showMenuPopup();
	}

	/**
	 * The arguments are passed to the update manager's sendFeedback in the reverse order: comment
	 * first, then contact.
	 */
	public void sendFeedback(String contact, String comment) {
		// Requires updateManager, which only the main branch of onCreate creates.
		this.updateManager.sendFeedback(comment, contact);
	}

	public static ViewPager getMainPager(MainPageActivity instance) {
		return instance.mainPager;
	}

	public static boolean isBluetoothSwitching(MainPageActivity instance) {
		return instance.bluetoothSwitching;
	}

	/**
	 * This and the other static setters store the value and return it, so a caller can use the
	 * assignment as an expression.
	 */
	public static boolean setWifiSettingsOpened(MainPageActivity instance,
			boolean opened) {
		instance.wifiSettingsOpened = opened;
		return instance.wifiSettingsOpened;
	}

	public static ArrayList getPageViews(MainPageActivity instance) {
		return instance.pageViews;
	}

	public static PopupWindow getMenuPopup(MainPageActivity instance) {
		return instance.menuPopup;
	}

	public static boolean isWifiSettingsOpened(MainPageActivity instance) {
		return instance.wifiSettingsOpened;
	}

	public static LoadingDialog getStatusHolder(MainPageActivity instance) {
		return instance.statusHolder;
	}

	public static LoadingDialog setStatusHolder(MainPageActivity instance,
			LoadingDialog l) {
		instance.statusHolder = l;
		return instance.statusHolder;
	}

	public static List getToolItems(MainPageActivity instance) {
		return instance.toolItems;
	}

	/**
	 * Looks up this app's own package info; the version code feeds the splash decision in
	 * onCreate.
	 */
	private int readVersionCode() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(this.getPackageName(),
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		// A failed lookup yields 0; onCreate then passes its savedVersionCode >=
		// currentVersionCode test for any stored version.
		return packageInfo == null ? 0 : packageInfo.versionCode;
	}

	/**
	 * Shows the internal storage usage; without a path the data partition is used.
	 */
	private void showStorageUsage(String volumePath, boolean hasSdCard) {
		// Any exception, such as an ArithmeticException from a zero total, is printed and ends the
		// update part way, leaving the later views as they were.
		try {

			this.usedPercentText = (TextView) this.pageThree
					.findViewById(R.id.txt_usage_percent);
			TextView textMemLabel = (TextView) this.pageThree
					.findViewById(R.id.txt_mem_label);
			TextView textMemSize = (TextView) this.pageThree
					.findViewById(R.id.txt_mem_size);
			textMemLabel.setText(this.getResources().getString(
					R.string.storage_mem_label_a));
			String template = this.getResources().getString(
					R.string.storage_mem_size_label);
			// When true the figures come from the given volume path, otherwise from the data
			// partition; loadStorageInfo passes false only when it found a removable volume but no
			// fixed one.
			if (hasSdCard) {
				this.availableSpace = DeviceStorageInfo
						.getAvailableSpace(volumePath);
				this.totalSpace = DeviceStorageInfo.getTotalSpace(volumePath);
			} else {
				this.availableSpace = DeviceStorageInfo.getDataAvailableSpace();
				this.totalSpace = DeviceStorageInfo.getDataTotalSpace();
			}
			// The 100L keeps the product in long arithmetic before dividing, so the result is a
			// whole percentage: 24 GB used of 32 GB gives 2400 / 32 = 75.
			this.usedPercent = (this.totalSpace - this.availableSpace) * 100L
					/ this.totalSpace;
			// usedPercent is already whole, so Math.round leaves 75 as 75 before the percent sign
			// is added.
			this.usedPercentText.setText(Math.round(this.usedPercent) + "%");
			// The template's X is replaced with the used size and its Y with the total, both
			// formatted by ViewInflater.formatSize.
			String memInfo = template
					.replace(
							"X",
							ViewInflater.formatSize(this.totalSpace
									- this.availableSpace, 2));
			memInfo = memInfo.replace("Y",
					ViewInflater.formatSize(this.totalSpace, 2));
			textMemSize.setText(memInfo);
			this.usageProgressLayout = (LinearLayout) this.pageThree
					.findViewById(R.id.arcView2);
			// The arc takes the same whole percentage as the label.
			this.addArcProgress(this.usageProgressLayout, this.usedPercent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void rotateImage(ImageView v, float rotateRange, long duration) {
		// Pivots at the view's centre, half its width and half its height.
		float centralPointXRel = (float) 0.5;
		float centralPointYRel = (float) 0.5;
		// Turns from 0 to rotateRange degrees; the 1800 passed in onCreate over 2500 ms makes five
		// full turns.
		RotateAnimation panRotate = new RotateAnimation(0, rotateRange,
				Animation.RELATIVE_TO_SELF, centralPointXRel,
				Animation.RELATIVE_TO_SELF, centralPointYRel);
		panRotate.setDuration(duration);
		// With fill-after off the view snaps back to its starting angle once the animation ends.
		panRotate.setFillAfter(false);
		v.startAnimation(panRotate);
	}
	
	/**
	 * Lets outside code replay the spin on any image view, the score icon included.
	 */
	public static void rotateScoreImage(MainPageActivity instance, ImageView v, float rotateRange, long duration) {
		instance.rotateImage(v, rotateRange, duration);
	}

	/**
	 * Fills the removable-storage section; the zero-size check below keeps it from dividing by
	 * zero.
	 */
	private void showSecondaryStorage(String volumePath) {
		this.usedPercentText = (TextView) this.pageThree
				.findViewById(R.id.txt_usage_percent_sd_card);
		TextView label = (TextView) this.pageThree
				.findViewById(R.id.txt_storage_label_b);
		TextView sizeInfo = (TextView) this.pageThree
				.findViewById(R.id.txt_storage_size_b);
		label.setText(this.getResources().getString(R.string.storage_label_b));
		String template = this.getResources().getString(
				R.string.storage_mem_size_label);
		// These overwrite the scratch totals left by showStorageUsage, which is why that section
		// is filled first.
		this.availableSpace = DeviceStorageInfo.getAvailableSpace(volumePath);
		this.totalSpace = DeviceStorageInfo.getTotalSpace(volumePath);
		// A volume that reads no size (unmounted or empty) is not shown.
		if (this.totalSpace <= 0) {
			this.pageThree.findViewById(R.id.layout_sd_card).setVisibility(View.GONE);
			return;
		}
		// Same integer percentage as the internal storage.
		this.usedPercent = (this.totalSpace - this.availableSpace) * 100L
				/ this.totalSpace;
		this.usedPercentText.setText(Math.round(this.usedPercent) + "%");
		String textContent = template
				.replace(
						"X",
						ViewInflater.formatSize(this.totalSpace
								- this.availableSpace, 2));
		textContent = textContent.replace("Y",
				ViewInflater.formatSize(this.totalSpace, 2));
		sizeInfo.setText(textContent);
		this.usageProgressLayout = (LinearLayout) this.pageThree
				.findViewById(R.id.progress_container_sd_card);
		this.addArcProgress(this.usageProgressLayout, this.usedPercent);
	}

	/**
	 * Each call inflates a fresh menu layout and a new focusable window; the listeners are bound
	 * after it is shown.
	 */
	private void showMenuPopup() {
		ViewGroup menuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_menu_main, null, true);
		// Width and height are 130 and 210, converted through ViewInflater.toPixels.
		menuPopup = new PopupWindow(menuView,
				ViewInflater.toPixels(this, 130), ViewInflater.toPixels(this,
						210), true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		// Drops down from the toolbar wrapper with no offset, so toolbarLayout must already be set
		// by onCreate.
		menuPopup.showAsDropDown(toolbarLayout,
				ViewInflater.toPixels(this, 0),
				ViewInflater.toPixels(this, 0));
		menuPopup.update();
		this.bindMenuClicks(menuView);
	}

	/**
	 * Fills the score area from the last health check.
	 */
	private void refreshScoreView() {
		// Starts with the warning icon; the code below keeps it only when no usable check exists,
		// the check is stale, or the check was cancelled.
		int drawableId = R.drawable.ic_sys_warn;
		lastScanTime = AppSettings.getHealthCheckTime(this);
		scoreValue = AppSettings.getHealthCheckScore(this);
		// A score of 100 needs three digits, so the view gets a width of 95 instead of 72; both
		// heights are 45.
		if (scoreValue == 100) { 
			LinearLayout.LayoutParams scoreTxtLayoutParams = new LinearLayout.LayoutParams(
					ViewInflater.toPixels(this, 95),
					ViewInflater.toPixels(this, 45));
			scoreView.setLayoutParams(scoreTxtLayoutParams);
		} else {
			LinearLayout.LayoutParams scoreTxtLayoutParams = new LinearLayout.LayoutParams(
					ViewInflater.toPixels(this, 72),
					ViewInflater.toPixels(this, 45));
			scoreView.setLayoutParams(scoreTxtLayoutParams);
		}

		Resources resource = this.getResources();
		// A recorded check needs a time above 100 and a score of 0 or more; the field default of
		// -1 fails the test.
		if (lastScanTime > 100 && scoreValue >= 0) {
			int days = this.daysSinceHealthCheck();
			scoreView.setScore(scoreValue);
			// From seven days on, a stale-check text replaces the score grades, and the day count
			// in it is coloured.
			if (days >= 7) {
				this.scoreTitleText.setText(resource
						.getString(R.string.score_label_bak));
				this.scoreDescText.setText(resource
						.getString(R.string.score_desc_bak));
				String checkTimeLable = this.getResources().getString(
						R.string.score_time_prefix)
						+ days
						+ this.getResources().getString(
								R.string.score_time_surfix_bak);
				// The day count as text, for example "12", which highlightText finds inside the
				// label to colour.
				String dayNum = "" + days;
				this.highlightText(this.lastScanText, checkTimeLable, dayNum, R.color.date_highlight_color);
			} else {
				// Checks younger than seven days show their exact date and time instead of a day
				// count.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				this.lastScanText.setText(this
						.getString(R.string.score_time_prefix)
						+ dateFormat.format(new Date(this.lastScanTime)));
				// Grades by score: up to 60 is the lowest, 61 to 84 the next, 85 to 98 the next
				// and 99 or 100 the top; 85, for example, falls in the third band.
				if (this.scoreValue <= 60) {
					this.scoreTitleText.setText(resource
							.getString(R.string.score_label_d));
					this.scoreDescText.setText(resource
							.getString(R.string.score_desc_d));
				} else if (this.scoreValue < 85) {
					this.scoreTitleText.setText(resource
							.getString(R.string.score_label_c));
					this.scoreDescText.setText(resource
							.getString(R.string.score_desc_c));
				} else if (this.scoreValue < 99) {
					this.scoreTitleText.setText(resource
							.getString(R.string.score_label_b));
					this.scoreDescText.setText(resource
							.getString(R.string.score_desc_b));
				} else {
					this.scoreTitleText.setText(resource
							.getString(R.string.score_label));
					this.scoreDescText.setText(resource
							.getString(R.string.score_desc));
				}
				// A cancelled check overrides whichever grade text was just set and keeps the
				// warning icon.
				if (AppSettings.isCheckCancelFlag(this)) {
					this.scoreTitleText.setText(resource
							.getString(R.string.score_label_cancel));
					this.scoreDescText.setText(resource
							.getString(R.string.score_desc_cancel));
				} else {
					// Any value of 0 or less makes the block below show the scan animation in
					// place of an icon.
					drawableId = -100;
				}
			}
		} else {
			// No recorded check: the score view keeps whatever it showed before and the null-score
			// texts are shown.
			this.lastScanText.setText(resource.getText(R.string.score_time_prefix) + resource.getString(R.string.score_is_null));
			this.scoreTitleText.setText(resource.getString(R.string.score_label_null));
			this.scoreDescText.setText(resource.getString(R.string.score_desc_null));
		}

		// Only positive ids are drawable resources, so the -100 marker takes the animation branch.
		if (drawableId > 0) {
			scoreView.setScoreIcon(drawableId);
			pageTwo.findViewById(R.id.anim_scan).setVisibility(View.GONE);
		} else {// 渐变图显示
			pageTwo.findViewById(R.id.anim_scan).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows memory usage and the usage of the internal and removable storage.
	 */
	private void loadStorageInfo() {
		// Memory comes first; its figures come from DeviceStorageInfo's memory calls, not from a
		// volume path.
		this.usedPercentText = (TextView) this.pageThree
				.findViewById(R.id.txt_usage_percent_mem);
		this.storageSizeText = (TextView) this.pageThree
				.findViewById(R.id.txt_storage_size_mem);
		this.storageTemplate = this.getResources().getString(
				R.string.storage_mem_size_label);
		this.availableSpace = DeviceStorageInfo.getAvailableMemory(this);
		this.totalSpace = DeviceStorageInfo.getTotalMemory();
		// Same whole-percentage rule as the storage sections, for example 1.5 GB used of 3 GB
		// gives 50.
		this.usedPercent = (this.totalSpace - this.availableSpace) * 100L
				/ this.totalSpace;
		this.usedPercentText.setText(Math.round(this.usedPercent) + "%");
		this.storageTemplate = this.storageTemplate.replace("X",
				ViewInflater.formatSize(this.totalSpace - this.availableSpace, 2));
		this.storageTemplate = this.storageTemplate.replace("Y", ViewInflater.formatSize(this.totalSpace, 2));
		this.storageSizeText.setText(this.storageTemplate);
		this.usageProgressLayout = (LinearLayout) this.pageThree.findViewById(R.id.progress_container_mem);
		this.addArcProgress(this.usageProgressLayout, this.usedPercent);
		// Before Ice Cream Sandwich the data partition and SD card are read directly; from it
		// onwards the volume list decides which sections appear.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.usedPercentText = (TextView) this.pageThree.findViewById(R.id.txt_usage_percent);
			TextView textMemLabel = (TextView) this.pageThree
					.findViewById(R.id.txt_mem_label);
			TextView textMemSize = (TextView) this.pageThree
					.findViewById(R.id.txt_mem_size);
			textMemLabel.setText(this.getResources().getString(
					R.string.storage_mem_label_a));
			String memSizeStr = this.getResources().getString(
					R.string.storage_mem_size_label);
			this.availableSpace = DeviceStorageInfo.getDataAvailableSpace();
			this.totalSpace = DeviceStorageInfo.getDataTotalSpace();
			// The data-partition figures replace the memory figures in the scratch fields only
			// after the memory section has been drawn.
			this.usedPercent = (this.totalSpace - this.availableSpace) * 100L
					/ this.totalSpace;
			this.usedPercentText.setText(Math.round(this.usedPercent) + "%");
			String textContent = memSizeStr
					.replace(
							"X",
							ViewInflater.formatSize(this.totalSpace
									- this.availableSpace, 2));
			textContent = textContent.replace("Y",
					ViewInflater.formatSize(this.totalSpace, 2));
			textMemSize.setText(textContent);
			this.usageProgressLayout = (LinearLayout) this.pageThree
					.findViewById(R.id.arcView2);
			this.addArcProgress(this.usageProgressLayout, this.usedPercent);
			this.usedPercentText = (TextView) this.pageThree
					.findViewById(R.id.txt_usage_percent_sd_card);
			TextView label = (TextView) this.pageThree
					.findViewById(R.id.txt_storage_label_b);
			TextView sizeInfo = (TextView) this.pageThree
					.findViewById(R.id.txt_storage_size_b);
			label.setText(this.getResources().getString(
					R.string.storage_label_b));
			String sdSizeStr = this.getResources().getString(
					R.string.storage_mem_size_label);
			this.availableSpace = DeviceStorageInfo.getSdCardAvailableSpace();
			this.totalSpace = DeviceStorageInfo.getSdCardTotalSpace();
			// -1 means no SD card is present
			if (this.totalSpace == -1) {
				LinearLayout sdCard = (LinearLayout) this.pageThree.findViewById(R.id.layout_sd_card);
				sdCard.setVisibility(View.GONE);
			} else {
				this.usedPercent = (this.totalSpace - this.availableSpace) * 100L
						/ this.totalSpace;
				this.usedPercentText.setText(Math.round(this.usedPercent) + "%");
				String sizeSummary = sdSizeStr
						.replace(
								"X",
								ViewInflater.formatSize(this.totalSpace
										- this.availableSpace, 2));
				sizeSummary = sizeSummary.replace("Y",
						ViewInflater.formatSize(this.totalSpace, 2));
				sizeInfo.setText(sizeSummary);

				this.usageProgressLayout = (LinearLayout) this.pageThree
						.findViewById(R.id.progress_container_sd_card);
				this.addArcProgress(this.usageProgressLayout, this.usedPercent);
			}
		} else {
			
			// Each volume is either removable or not; the loop keeps the path of the last one seen
			// of each kind.
			ArrayList volumeList = StorageVolumeHelper.getStorageVolumes(this);

			String strPrivatePath = "";
			String strExternPath = "";
			int show_external_card = 0;
			int show_internal_card = 0;
			// With two removable volumes only the later path is used; the same holds for fixed
			// ones.
			for(int i = 0 ; i < volumeList.size() ; i++){
				if(((StorageVolume)volumeList.get(i)).isRemovable()){
					strExternPath = ((StorageVolume)volumeList.get(i)).getPath();
					show_external_card = 1;
					
				}
				if(!((StorageVolume)volumeList.get(i)).isRemovable()){
					strPrivatePath = ((StorageVolume)volumeList.get(i)).getPath();
					show_internal_card = 1;
				}
			}
			// Both kinds found: the fixed volume's path fills the internal section and the
			// removable one the second section.
			if(show_external_card == 1 && show_internal_card == 1 ){
				showStorageUsage(strPrivatePath,true);
				showSecondaryStorage(strExternPath);
			}
			// Only a removable volume: the internal section falls back to the data partition,
			// since strPrivatePath is still empty.
			if(show_external_card == 1 && show_internal_card == 0){
				showStorageUsage(strPrivatePath,false);
				showSecondaryStorage(strExternPath);
			}
			// No volumes at all: both the SD card section and the storage title are hidden.
			if(show_external_card == 0 && show_internal_card == 0){
				LinearLayout sdCard = (LinearLayout) this.pageThree.findViewById(R.id.layout_sd_card);
				sdCard.setVisibility(View.GONE);
				LinearLayout dataSpaceTitle = (LinearLayout) this.pageThree.findViewById(R.id.llay_storage_space);
				dataSpaceTitle.setVisibility(View.GONE);
			}
			// Only a fixed volume: its path fills the internal section and the SD card section is
			// hidden.
			if(show_external_card == 0 && show_internal_card == 1){
				showStorageUsage(strPrivatePath,true);
				LinearLayout sdCard = (LinearLayout) this.pageThree.findViewById(R.id.layout_sd_card);
				sdCard.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the switch states shown in the tools grid, slot by slot as SettingsItemClickListener
	 * acts on them.
	 */
	private void loadToolStates() {
		// Slots run Wi-Fi, mobile data, sound, brightness, rotation, GPS, touch feedback, auto
		// sync, Bluetooth and airplane mode, indices 0 to 9 in that order.
		boolean wifiState = this.settingsChecker.isWifiEnabled();
		toolTitleIds[0] = R.string.widget_wifi_txt;
		
		// Each switch slot stores an on or off icon and state 1 or 2 under a fixed title.
		if (wifiState) {
			toolIconIds[0] = R.drawable.ico_tools_wifi_on;
			toolStates[0] = 1;
		} else {
			toolIconIds[0] = R.drawable.ico_tools_wifi_off;
			toolStates[0] = 2;
		}
		boolean mobileNetworkState = this.settingsChecker.isMobileDataEnabled();
		toolTitleIds[1] = R.string.widget_mobile_txt;
		if (mobileNetworkState) {
			toolIconIds[1] = R.drawable.widget_gprs_open;
			toolStates[1] = 1;
		} else {
			toolIconIds[1] = R.drawable.widget_gprs_close;
			toolStates[1] = 2;
		}
		boolean soundState = this.settingsChecker.isSoundEnabled();

		// Sound is the only slot whose title also changes with its state.
		if (soundState) {
			toolIconIds[2] = R.drawable.widget_ring_open;
			toolTitleIds[2] = R.string.widget_Ring_open;
			toolStates[2] = 1;
		} else {
			toolIconIds[2] = R.drawable.widget_ring_close;
			toolTitleIds[2] = R.string.widget_Ring_close;
			toolStates[2] = 2;
		}

		// Slot 3 steps the brightness, so its state is always 1 and its icon shows the step.
		int brightness = this.settingsChecker.getBrightness();
		toolTitleIds[3] = R.string.widget_Light;
		toolStates[3] = 1;
		// Automatic brightness wins over the level; otherwise under 80 shows step 1, 80 to 159
		// step 2, 160 to 254 step 3 and 255 or more step 4, so a level of 120 shows step 2.
		if (this.settingsChecker.isBrightnessAutoEnabled()) {
			toolIconIds[3] = R.drawable.widget_light_0;
		} else if (brightness < 80) {
			toolIconIds[3] = R.drawable.widget_light_1;
		} else if (brightness < 160) {
			toolIconIds[3] = R.drawable.widget_light_2;
		} else if (brightness < 255) {
			toolIconIds[3] = R.drawable.widget_light_3;
		} else {
			toolIconIds[3] = R.drawable.widget_light_4;
		}
		boolean rotateState = this.settingsChecker.isAutoRotate();
		toolTitleIds[4] = R.string.widget_Rotate;
		if (rotateState) {
			toolIconIds[4] = R.drawable.widget_rotate_open;
			toolStates[4] = 1;
		} else {
			toolIconIds[4] = R.drawable.widget_rotate_close;
			toolStates[4] = 2;
		}
		boolean gpsState = this.settingsChecker.isGpsEnabled();
		toolTitleIds[5] = R.string.widget_gps_txt;
		if (gpsState) {
			toolIconIds[5] = R.drawable.ico_tools_gps_on;
			toolStates[5] = 1;
		} else {
			toolIconIds[5] = R.drawable.ico_tools_gps_off;
			toolStates[5] = 2;
		}
		boolean touchState = this.settingsChecker.isTouchFeedback();
		toolTitleIds[6] = R.string.widget_Touch;
		if (touchState) {
			toolIconIds[6] = R.drawable.widget_touch_open;
			toolStates[6] = 1;
		} else {
			toolIconIds[6] = R.drawable.widget_touch_close;
			toolStates[6] = 2;
		}
		boolean autoSyncState = this.settingsChecker.isAutoSyncEnabled();
		toolTitleIds[7] = R.string.widget_auto_sync_txt;
		if (autoSyncState) {
			toolIconIds[7] = R.drawable.widget_sync_open;
			toolStates[7] = 1;
		} else {
			toolIconIds[7] = R.drawable.widget_sync_close;
			toolStates[7] = 2;
		}
		boolean bluetoothState = this.settingsChecker.isBluetoothEnabled();
		toolTitleIds[8] = R.string.widget_bluetooth_txt;
		if (bluetoothState) {
			toolIconIds[8] = R.drawable.ico_tools_lanya_on;
			toolStates[8] = 1;
		} else {
			toolIconIds[8] = R.drawable.ico_tools_lanya_off;
			toolStates[8] = 2;
		}
		boolean airplaneModeState = this.settingsChecker.isAirplaneModeEnabled();
		toolTitleIds[9] = R.string.widget_air_switch_txt;
		if (airplaneModeState) {
			toolIconIds[9] = R.drawable.widget_fly_open;
			toolStates[9] = 1;
		} else {
			toolIconIds[9] = R.drawable.widget_fly_close;
			toolStates[9] = 2;
		}
	}

	private void buildToolItems() {
		// Clears first so that a rebuild on onResume replaces the ten items instead of adding ten
		// more.
		this.toolItems.clear();
		// loadToolStates must run first: the arrays start as zeros, and 0 is not a string resource
		// id that getString can resolve.
		for (int i = 0; i < this.toolIconIds.length; i++) {
			ToolItem item = new ToolItem(this,
					this.getString(toolTitleIds[i]), toolIconIds[i],
					toolStates[i]);
			toolItems.add(item);
		}
	}

	/**
	 * Colours only the first occurrence of targetText; a null baseText leaves the view unchanged.
	 */
	private void highlightText(TextView targetView, String baseText,String targetText, int highlightColor) {
		if (baseText != null) {
			if (baseText.contains(targetText) && targetText != null
					&& targetText.length() > 0) {
				SpannableString style = new SpannableString(baseText);
				ForegroundColorSpan span = new ForegroundColorSpan(
						this.getResources().getColor(highlightColor));
				// For base "abc12def" and target "12" the position is 3, so the span covers
				// characters 3 to 5, end exclusive.
				int pos = baseText.indexOf(targetText);
				style.setSpan(span, pos, targetText.length() + pos,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				targetView.setText(style);
			} else {
				// When the target is absent the plain text is shown with no colour.
				targetView.setText(baseText);
			}
		}
	}

	private void adjustLayoutForScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Measured in raw pixels, so only displays between 701 and 759 pixels high get the
		// adjusted sizes.
		int height = displayMetrics.heightPixels;

		if (height > 700 && height < 760) {
			ImageView mainIcon = (ImageView) this.pageTwo
					.findViewById(R.id.main_ic);
			ImageView iconMain = (ImageView) this.pageTwo
					.findViewById(R.id.iv_main);
			ImageView iconClean = (ImageView) this.pageTwo
					.findViewById(R.id.ad_ic_sys_clean);
			ImageView iconBattery = (ImageView) this.pageTwo
					.findViewById(R.id.ad_ic_app_bat);
			ImageView iconNetwork = (ImageView) this.pageTwo
					.findViewById(R.id.ad_ic_app_flow);
			ImageView iconMemory = (ImageView) this.pageTwo
					.findViewById(R.id.ad_ic_app_mem);
			LinearLayout topLayout = (LinearLayout) this.pageTwo
					.findViewById(R.id.layout_top);
			FrameLayout.LayoutParams mainIconParams = (FrameLayout.LayoutParams) mainIcon
					.getLayoutParams();
			// These sizes are raw pixels, not converted through ViewInflater.toPixels as the popup
			// sizes are.
			mainIconParams.height = 150;
			mainIconParams.width = 150;
			mainIcon.setLayoutParams(mainIconParams);
			FrameLayout.LayoutParams iconMainParams = (FrameLayout.LayoutParams) iconMain
					.getLayoutParams();
			iconMainParams.height = 125;
			iconMainParams.width = 125;
			iconMain.setLayoutParams(iconMainParams);

			LinearLayout.LayoutParams clearParams = (LinearLayout.LayoutParams) iconClean
					.getLayoutParams();
			clearParams.height = 150;
			clearParams.width = 150;
			iconClean.setLayoutParams(clearParams);

			LinearLayout.LayoutParams batteryParams = (LinearLayout.LayoutParams) iconBattery
					.getLayoutParams();
			batteryParams.height = 150;
			batteryParams.width = 150;
			iconBattery.setLayoutParams(batteryParams);

			LinearLayout.LayoutParams networkParams = (LinearLayout.LayoutParams) iconNetwork
					.getLayoutParams();
			networkParams.height = 150;
			networkParams.width = 150;
			iconNetwork.setLayoutParams(networkParams);

			LinearLayout.LayoutParams memoryParams = (LinearLayout.LayoutParams) iconMemory
					.getLayoutParams();
			memoryParams.height = 150;
			memoryParams.width = 150;
			iconMemory.setLayoutParams(memoryParams);

			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout
					.getLayoutParams();
			// Only the height of the top layout is changed; its width keeps the layout's value.
			topLayoutParams.height = 80;
			topLayout.setLayoutParams(topLayoutParams);
		}
	}

	/**
	 * Rebuilds the items from the arrays as they stand; it does not re-read the switches.
	 */
	public static void rebuildToolItems(MainPageActivity mainPageActivity) {
		mainPageActivity.buildToolItems();
	}

	public static Intent setSharedIntent(
			MainPageActivity mainPageActivity, Intent intent) {
		mainPageActivity.sharedIntent = intent;
		return intent;
	}

	public static boolean setPendingRefresh(
			MainPageActivity mainPageActivity, boolean flag) {
		mainPageActivity.pendingRefresh = flag;
		return flag;
	}

	/**
	 * Shares the app's package file through the share chooser.
	 */
	public void shareApp() {
		// Stays empty if the package lookup fails, and the stream extra is then built from an
		// empty string.
		String uriPath = "";
		String prefix = "file:///";
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(), 0);
			// Points a file URI at the installed package file.
			uriPath = prefix + appInfo.sourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intentSend = new Intent(Intent.ACTION_SEND);
		intentSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intentSend.putExtra(Intent.EXTRA_SUBJECT,
				this.getString(R.string.share_subject));
		intentSend.putExtra(Intent.EXTRA_TEXT,
				this.getResources().getString(R.string.share_msg)
						+ "http://share.example/app");
		intentSend.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriPath));
		// The intent is addressed to ShareResolverActivity directly instead of going through the
		// system chooser.
		intentSend.setClass(this, ShareResolverActivity.class);
		intentSend.setType("text/plain");
		startActivity(intentSend);
	}

	/**
	 * Sends this app's package name, version name and version code to the update manager;
	 * showResult is passed through unchanged.
	 */
	public void checkForUpdate(UpdateManager manager, boolean showResult) {
		try {
			UpdateInfo info = new UpdateInfo();
			PackageInfo packageInfo = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
			info.gid = this.getPackageName();
			info.version = packageInfo.versionName;
			info.versionCode = packageInfo.versionCode;
			manager.checkUpdate(info, showResult);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is printed and no update check is made.
			e.printStackTrace();
		}
	}

	public static boolean setBluetoothSwitching(MainPageActivity mainPageActivity,
			boolean flag) {
		mainPageActivity.bluetoothSwitching = flag;
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with ActivityTracker.remove in onDestroy, which runs on both branches below.
		ActivityTracker.add(this);

		savedVersionCode = AppSettings.getVersionCode(this);
		currentVersionCode = this.readVersionCode();
		// The date stamp is stored whenever it differs from today's, so only the first launch of
		// each day counts as a changed date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String dateStr = sdf.format(new Date());
		boolean dateChanged = false;
		if (!dateStr.equals(AppSettings.getSplashTime(this))) {
			dateChanged = true; 
			AppSettings.setSplashTime(this, dateStr);
		}

		// The splash screen is shown on first start, after an update and once a day
		if (savedVersionCode != 0
				&& savedVersionCode >= currentVersionCode && !dateChanged) {
			// The boot check thread is started before the layout is set.
			new MainPageBootCheckThread(MainPageActivity.this).start();
			setContentView(R.layout.activity_main);

			long installtime = Analytics.getInstallTime(this);
			long curtime = System.currentTimeMillis();
			long interval = Analytics.daysBetween(installtime, curtime);
			// Once seven or more days have passed since install, a background task thread starts
			// on each launch through this branch.
			if (interval >= 7) {
				new BackgroundTaskThread(this).start();
			}
			mainPager = (ViewPager) this.findViewById(R.id.pager_main);

			pageOne = ViewInflater.inflate(this, R.layout.fragment_function_tools);

			pageTwo = ViewInflater.inflate(this, R.layout.fragment_main);

			pageThree = ViewInflater.inflate(this, R.layout.fragment_storage_info);	

			// The page order here decides the pager positions that setCurrentItem and the tab
			// strip use.
			this.pageViews.add(pageOne);
			this.pageViews.add(pageTwo);
			this.pageViews.add(pageThree);
			// Needs pageTwo, so it runs after the pages are inflated.
			this.adjustLayoutForScreen();
			this.pagerAdapter = new PagerAdapter(this, null);
			mainPager.setAdapter(pagerAdapter);
			// Opens on the middle page, the score page, rather than the tools page.
			mainPager.setCurrentItem(1);
			ImageView settingsIcon = (ImageView) this
					.findViewById(R.id.btn_settings);
			settingsIcon.setImageDrawable(null);
			this.findViewById(R.id.btn_settings_wrapper).setVisibility(
					View.VISIBLE);
			this.findViewById(R.id.btn_close_wrapper).setVisibility(View.GONE);
			ImageView tabIcon = (ImageView) this.findViewById(R.id.tab_image);
			tabIcon.setImageResource(R.drawable.btn_bg_yellow);
			((TextView) this.findViewById(R.id.app_name))
					.setText(R.string.title_main_page);
			this.scoreView = (TyuScoreView) this.pageTwo
					.findViewById(R.id.scoreView);
			this.scoreTitleText = (TextView) this.pageTwo
					.findViewById(R.id.txt_score_label);
			this.scoreDescText = (TextView) this.pageTwo
					.findViewById(R.id.txt_score_desc);
			this.lastScanText = (TextView) this.pageTwo
					.findViewById(R.id.txt_last_scan);
			this.scoreImage = (ImageView) this.pageTwo
					.findViewById(R.id.main_ic);
			this.toolsGrid = (GridView) this.pageOne.findViewById(R.id.grid_tools);
			this.tabStrip = (PagerTabStrip) this.findViewById(R.id.tab_strip);
			this.tabStrip.setTabIndicatorColor(Color.WHITE);

			tabStrip.setDrawFullUnderline(true);
			ImageView titleIcon = (ImageView) this.findViewById(R.id.title_icon);
			titleIcon.setOnClickListener(new MainPageRefreshListener(this));
			((ImageView) this.pageTwo.findViewById(R.id.ad_ic_sys_clean))
					.setOnClickListener(new OpenCleanListener(this));
			((ImageView) this.pageTwo.findViewById(R.id.ad_ic_app_bat))
					.setOnClickListener(new OpenBatteryListener(this));
			((ImageView) this.pageTwo.findViewById(R.id.ad_ic_app_flow))
					.setOnClickListener(new OpenNetworkListener(this));
			((ImageView) this.pageTwo.findViewById(R.id.ad_ic_app_mem))
					.setOnClickListener(new OpenMemoryListener(this));
			ImageView scoreDot = (ImageView) this.pageTwo
					.findViewById(R.id.iv_main);
			scoreDot.setOnClickListener(new ScoreClickListener(this));
			scoreDot.setOnTouchListener(new ScoreTouchListener(this));

			this.pageThree.findViewById(R.id.btn_app_backup)
					.setOnClickListener(new OpenApkListListener(this));
			this.pageThree.findViewById(R.id.btn_move_app)
					.setOnClickListener(new OpenMoveAppListListener(this));
			this.pageThree.findViewById(R.id.btn_app_uninstall)
					.setOnClickListener(new OpenUninstallListener(this));
			this.pageOne.findViewById(R.id.ad_btn_top_safe).setOnClickListener(
					new OpenSystemInfoListener(this));
			((Button) this.pageOne.findViewById(R.id.ad_btn_access_rights))
					.setOnClickListener(new OpenSystemInfoTabListener(this));
			((Button) this.pageThree.findViewById(R.id.btn_install_rights))
					.setOnClickListener(new OpenDefaultSoftListener(this));
			((Button) this.pageOne.findViewById(R.id.ad_btn_tools_warn))
					.setOnClickListener(new OpenWidgetNoticeListener(this));

			toolbarLayout = (LinearLayout) findViewById(R.id.btn_tab_wrapper);
			toolbarLayout.setOnClickListener(new MainPageMenuListener(this));

			// Spins the score icon five full turns over 2500 ms as the page opens.
			this.rotateImage(this.scoreImage, 1800, 2500);

			this.updateManager = new UpdateManager(this);
			this.updateManager.setHandler(this.handler);
			// The same receiver is registered under two filters; the single unregisterReceiver in
			// onDestroy removes both registrations.
			this.toolsWidgetReceiver = new ToolsWidgetBroadcast(this.handler);
			this.registerReceiver(this.toolsWidgetReceiver, new IntentFilter(
					WifiManager.WIFI_STATE_CHANGED_ACTION));
			this.registerReceiver(this.toolsWidgetReceiver, new IntentFilter(
					BluetoothAdapter.ACTION_STATE_CHANGED));
			// Must exist before loadToolStates, which reads every switch through it;
			// buildToolItems then needs the filled arrays, and the adapter needs the built list.
			this.settingsChecker = new WidgetToggleHelper(this);
			this.loadToolStates();
			this.buildToolItems();
			this.toolsAdapter = new ToolsAdapter(this, this);
			toolsGrid.setAdapter(this.toolsAdapter);
			toolsGrid.setOnItemClickListener(new SettingsItemClickListener(this));
			mainPager.setOnPageChangeListener(new MainPagePageChangeListener(
					this));
			// Runs last, after pageThree exists, and fills the memory and storage sections.
			this.loadStorageInfo();
			new DailyCheckThread(this).start();
		} else {
            // Storing the current version lets the next launch on the same day skip the splash
            // screen.
            AppSettings.setVersionCode(this, currentVersionCode);
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
            // finish ends this activity right after starting the splash screen, so none of the
            // main-branch fields are set.
            finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater layoutInflater;
		// Managed dialogs are built once per id and then reused, so the texts filled here are read
		// on the first showing only.
		switch (id) {
		// Id 100 is the about dialog, whose info line adds the stored version name.
		case 100:
        {
			layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View aboutContentView = layoutInflater.inflate(
					R.layout.dialog_about_main, null);
			TextView infoText = (TextView) aboutContentView
					.findViewById(R.id.txt_app_info);
			infoText.setText(getText(R.string.about_info).toString()
					+ AppSettings.getVersionName(this));
			ActionDialogBuilder builder = new ActionDialogBuilder(this);
			return builder.setTitle(R.string.title_main_page).setIcon(R.drawable.ico)
					.setView(aboutContentView)
					.setPositiveButton(R.string.dialog_ok, new AboutDialogOkListener(this))
					.create();
        }
		// Id 200 is the contact dialog, prefilled with the stored contact; OK hands both text
		// views to ContactDialogOkListener.
		case 200:
        {
			View contactView = LayoutInflater.from(this).inflate(
					R.layout.dialog_contact_setup, null);
			TextView contactName = (TextView) contactView
					.findViewById(R.id.txt_contact_name);
			TextView contactPhone = (TextView) contactView
					.findViewById(R.id.txt_contact_phone);
			Button btnOk = (Button) contactView
					.findViewById(R.id.btn_contact_ok);
			Button btnCancel = (Button) contactView
					.findViewById(R.id.btn_contact_cancel);
			contactName.setText(AppSettings
					.getContactAddress(this));
			btnOk.setOnClickListener(new ContactDialogOkListener(this,
					contactName, contactPhone));
			btnCancel
					.setOnClickListener(new DismissDialogListener(this));
			ActionDialogBuilder builder = new ActionDialogBuilder(
					this);
			return builder.setTitle(R.string.title_save_contact).setView(contactView)
					.create();
        }
		// Any other id yields no dialog.
		default:
        {
			return null;
        }
		}

	}

	@Override
	protected void onDestroy() {
		ActivityTracker.remove(this);
		
		super.onDestroy();
		// The receiver is null when onCreate took the splash branch, so the unregister call is
		// guarded.
		if (this.toolsWidgetReceiver != null) {
			unregisterReceiver(this.toolsWidgetReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Pressing the menu key shows the custom popup when none is showing, and returning false
		// keeps the system options menu from opening.
		if (this.menuPopup == null || !this.menuPopup.isShowing()) {
			this.showMenuPopup();
			return false;
		} else {
			return super.onPrepareOptionsMenu(menu);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a check finished in another screen shows up on return.
		this.refreshScoreView();

		// Back from the Wi-Fi settings, the Wi-Fi tile may open them again.
		this.wifiSettingsOpened = false;

		// A pending refresh follows a trip to the system settings (GPS, airplane mode): the
		// switches are read again.
		if (this.pendingRefresh) {
			// Cleared before the re-read so that a single return from system settings triggers
			// exactly one reload.
			this.pendingRefresh = false;
			this.loadToolStates();
			this.buildToolItems();
		}

		// Runs even without a reload, so changes made to the tool lists through the static
		// accessors are drawn.
		this.toolsAdapter.notifyDataSetChanged();
	}

}
