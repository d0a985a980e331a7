/*
 * Runs a three-page software screen: a ViewPager holds user, system and backup pages, each with
 * its own list, adapter, select-all box and buttons. onCreate builds and wires the pages, then
 * starts two loader threads. Listener, loader and comparator objects reach the private state
 * through the static accessors, and call back into the refresh, sort, dialog and launch methods.
 * Page work is keyed by tags 1, 2 and 3, and pager positions 0, 1 and 2 map onto them. Uninstalls
 * and restores finish in system screens, so onResume reconciles the lists with what is installed
 * when needsRefreshUser or needsRefreshBackup is set.
 */
package com.belvatro.safe.optimizer.uninstallApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.BackupInfo;
import unnamed.AppInfo;
import unnamed.UninstallHandler;
import unnamed.SelectAllBackupListener;
import unnamed.PageChangeListener;
import unnamed.LoadUserAppsThread;
import unnamed.LoadSystemAppsThread;
import unnamed.CollatorAppComparator;
import unnamed.BackupInfoComparator;
import unnamed.AltCollatorAppComparator;
import unnamed.AltBackupInfoComparator;
import unnamed.SortNameListener;
import unnamed.SortDateListener;
import unnamed.SortSizeListener;
import unnamed.ProgressCancelListener;
import unnamed.BackupResultListener;
import unnamed.UninstallUserClickListener;
import unnamed.UninstallSystemClickListener;
import unnamed.DeleteBackupClickListener;
import unnamed.RestoreBackupClickListener;
import unnamed.SortPopupClickListener;
import unnamed.BottomBarClickListener;
import unnamed.SelectAllUserListener;
import unnamed.SelectAllSystemListener;
import unnamed.SoftwareItemClickListener;
import unnamed.SoftwareListAdapter;
import unnamed.SoftwarePagerAdapter;
import unnamed.InstalledAppLoader;
import unnamed.ViewInflater;
import unnamed.ActivityTracker;
import unnamed.ActionDialogBuilder;
import unnamed.LoadingDialog;

public class SoftwareUninstall extends Activity {

	/**
	 * Used in onResume to check whether a package is still installed. It is created in onCreate
	 * before the loaders start.
	 */
	private InstalledAppLoader installChecker;
	
	/**
	 * One adapter per page, each built with its page tag. The refresh methods call
	 * notifyDataSetChanged on them after the backing lists change.
	 */
	private SoftwareListAdapter backupAdapter;
	private SoftwareListAdapter systemAdapter;
	private SoftwareListAdapter userAdapter;
	
	private ViewPager viewPager;
	private PagerTabStrip tabStrip;
	private SoftwarePagerAdapter pagerAdapter;
	/**
	 * Holds the three page layouts in user, system, backup order, matching pager positions 0, 1
	 * and 2; handed out by getPageViews.
	 */
	private ArrayList pageViews = new ArrayList();	
	private RelativeLayout pageUser,pageSystem,pageBackup;
	private ListView listUser, listSystem, listBackup;
	/**
	 * userApps and systemApps share AppInfo objects: onResume removes an uninstalled app from both
	 * and adds a restored one to both.
	 */
	private ArrayList userApps = new ArrayList();
	private ArrayList systemApps = new ArrayList();
	private ArrayList backupApps = new ArrayList();
	/**
	 * The user and system lists hold package names, and the backup list holds
	 * BackupInfo.packageKey values. Their sizes supply the counts shown on the buttons.
	 */
	private ArrayList selectedUserApps = new ArrayList();
	private ArrayList selectedUserPackages = new ArrayList();
	private ArrayList selectedSystemPackages = new ArrayList();
	private ArrayList selectedBackupPackages = new ArrayList();
	private CheckBox selectAllUserBox;
	private CheckBox selectAllSystemBox;
	private CheckBox selectAllBackupBox;	
	private Button uninstallUserButton;
	private Button uninstallSystemButton;
	private Button deleteBackupButton;
	private Button restoreBackupButton;
	/**
	 * Keeps the popup last shown by showSortPopup so onDestroy can dismiss it. Each new popup
	 * replaces the reference.
	 */
	private PopupWindow sortPopup;
	private LinearLayout bottomBar;

	private View emptyViewBackup;
	private View emptyViewSystem;
	private View emptyViewUser;

	/**
	 * Built as a field initializer, so it exists before onCreate runs; handed out by getHandler.
	 */
	private Handler handler = new UninstallHandler(this);

	/**
	 * Minute-precision pattern, handed out by getDateFormat.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Page tags: 1 is the user page, 2 the system page and 3 the backup page. The adapters, item
	 * listeners and sort methods all take them in that sense.
	 */
	private final int userPageTag = 1;
	private final int systemPageTag = 2;
	private final int backupPageTag = 3;
	private final int sortByNameAlt = 0;
	private final int sortBySizeAlt = 1;
	private final int sortByDateAlt = 2;
	private final int sortModeThree = 3;
	private final int sortModeFour = 4;
	private final int sortModeFive = 5;
	private final int sortModeSix = 6;

	/**
	 * Read and changed only through incrementBackedUpCount, setBackedUpCount and getBackedUpCount.
	 */
	private int backedUpCount;
	private long cacheSize;

	/**
	 * Flag arrays of length 3, 3 and 2, reached through the getChecked accessors.
	 */
	private boolean[] checkedSystem = new boolean[sortModeThree];
	private boolean[] checkedUser = new boolean[sortModeThree];
	private boolean[] checkedBackup = new boolean[2];
	/**
	 * Current sort choice for each list page, starting at 0; stored and read through the sort-mode
	 * accessors.
	 */
	private int sortModeUser = 0;
	private int sortModeSystem = 0;
	/**
	 * Set in onDestroy; onResume skips all reconciling once it is true, and wasDestroyed exposes
	 * it.
	 */
	private boolean isDestroyed = false;
	/**
	 * Set through the accessors before leaving for an uninstall or restore. onResume clears each
	 * flag before acting, so one request reconciles once.
	 */
	private boolean needsRefreshUser = false;
	private boolean needsRefreshBackup = false;
	private boolean batchMode = false;
	
	/**
	 * Most recent dialog from showProgress; dismissed in onDestroy if present.
	 */
	private LoadingDialog progressDialog;
	

	/**
	 * Maps the current pager position to a page tag: 0 gives 1, 1 gives 2, 2 gives 3, and anything
	 * else gives 0. It then binds the popup's three sort rows to listeners that carry that tag.
	 */
	private void bindSortPopupItems(ViewGroup popupView) {

		int currentItem = viewPager.getCurrentItem();
		int pageTag;
		final int userPage = 0;
		final int systemPage = 1;
		final int backupPage = 2;
		if (currentItem == userPage)
			pageTag = userPageTag;
		else if (currentItem == systemPage)
			pageTag = systemPageTag;
		else if (currentItem == backupPage)
			pageTag = backupPageTag;
		else
			pageTag = 0;

		// On the backup page the row wired to SortSizeListener is hidden, leaving two sort
		// choices.
		if (pageTag == backupPageTag) {
			popupView.findViewById(R.id.dt_sort_item_three)
					.setVisibility(View.GONE);
		}
		LinearLayout nameSortRow = (LinearLayout) popupView
				.findViewById(R.id.dt_sort_item_one);
		nameSortRow.setOnClickListener(new SortNameListener(
				this, pageTag));
		LinearLayout dateSortRow = (LinearLayout) popupView
				.findViewById(R.id.dt_sort_item_two);
		dateSortRow.setOnClickListener(new SortDateListener(
				this, pageTag));
		LinearLayout sizeSortRow = (LinearLayout) popupView
				.findViewById(R.id.dt_sort_item_three);
		sizeSortRow.setOnClickListener(new SortSizeListener(
				this, pageTag));
	}

	/**
	 * Passes the backup file to the package installer as ACTION_VIEW with the APK MIME type. The
	 * result is not awaited here.
	 */
	private void installBackupApk(BackupInfo backupInfo) {
		Uri apkUri = Uri.fromFile(new File(backupInfo.filePath));
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(apkUri,
				"application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	/**
	 * Each load runs on its own new thread. The lists stay hidden until a refresh method finds
	 * them non-empty.
	 */
	private void loadSystemApps() {
		new LoadSystemAppsThread(this).start();
	}

	private void loadUserApps() {
		new LoadUserAppsThread(this).start();
	}

	/**
	 * With zero backups it shows main_empty and its centred message and hides the list and the
	 * empty view; otherwise it does the reverse. Button labels and the adapter are refreshed in
	 * both cases.
	 */
	private void refreshBackupList() {
		View backupEmptyView = pageBackup.findViewById(R.id.main_empty);
		if (backupApps.size() <= 0) {
			backupEmptyView.setVisibility(View.VISIBLE);
			listBackup.setVisibility(View.GONE);
			TextView emptyMessage = (TextView) backupEmptyView.findViewById(R.id.message);
			emptyMessage.setGravity(Gravity.CENTER);
			emptyMessage.setText("暂无备份的软件\n可以尝试给软件备份哦");
			emptyViewBackup.setVisibility(View.GONE);

		} else {
			backupEmptyView.setVisibility(View.GONE);
			listBackup.setVisibility(View.VISIBLE);
			emptyViewBackup.setVisibility(View.VISIBLE);
		}
		updateBackupButtons();
		backupAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies the same empty-or-list switch as refreshBackupList to the user and system pages
	 * separately, so one page can show its message while the other lists items.
	 */
	private void refreshUserAndSystemLists() {

		View userEmptyView = pageUser.findViewById(R.id.main_empty);			
		View systemEmptyView = pageSystem.findViewById(R.id.main_empty);

		if (userApps.size() <= 0) {
			userEmptyView.setVisibility(View.VISIBLE);
			listUser.setVisibility(View.GONE);
			((TextView) userEmptyView.findViewById(R.id.message)).setText(R.string.app_content_field);
			emptyViewUser.setVisibility(View.GONE);
		} else {
			userEmptyView.setVisibility(View.GONE);
			listUser.setVisibility(View.VISIBLE);
			emptyViewUser.setVisibility(View.VISIBLE);
		}
		if (systemApps.size() <= 0) {
			systemEmptyView.setVisibility(View.VISIBLE);
			listSystem.setVisibility(View.GONE);
			((TextView) systemEmptyView.findViewById(R.id.message)).setText(R.string.app_content_field);
			emptyViewSystem.setVisibility(View.GONE);
		} else {
			systemEmptyView.setVisibility(View.GONE);
			listSystem.setVisibility(View.VISIBLE);
			emptyViewSystem.setVisibility(View.VISIBLE);
		}

		updateButtons();
		userAdapter.notifyDataSetChanged();
		systemAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the dialog and shows it at once, with the given count spliced into the fixed message.
	 * The positive button goes to BackupResultListener.
	 */
	private void showBackupResult(int paramInt) {
		String message = "备份成功" + paramInt + "个软件!\n备份路径为：/sdcard/com.belvatro.safe.optimizer/apkbackup/";
		ActionDialogBuilder builder = new ActionDialogBuilder(this);
		builder.setTitle("软件备份");
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, new BackupResultListener(this));
		builder.create().show();
	}

	/**
	 * A new dialog is made only when none exists or the last one is hidden. While one is showing,
	 * another call changes nothing, not even the message.
	 */
	private void showProgress(String message) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			progressDialog.show();
		}
	}

	/**
	 * Inflates the sort menu and shows it under the anchor with zero offsets, sized by
	 * ViewInflater.toPixels of 115 and 180. The rows are bound after showing, on the same inflated
	 * view.
	 */
	private void showSortPopup(View anchorView) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) inflater.inflate(
				R.layout.dt_uninsapp_sort_popup, null, true);
		// The final true makes the window focusable.
		sortPopup = new PopupWindow(popupView, ViewInflater.toPixels(this, 115.0F),
				ViewInflater.toPixels(this, 180.0F), true);
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.showAsDropDown(anchorView, ViewInflater.toPixels(this,0.0F),
				ViewInflater.toPixels(this,0.0F));
		sortPopup.update();
		bindSortPopupItems(popupView);
	}

	/**
	 * Sorts the list for the given page tag in place, using comparators built from the mode and a
	 * Collator for Locale.CHINA. An unknown tag sorts nothing. No adapter is notified here, so a
	 * refresh must follow for the views to change.
	 */
	private void sortList(int paramInt1, int paramInt2) {
		Collator collator = Collator.getInstance(Locale.CHINA);

		CollatorAppComparator appComparator = new CollatorAppComparator(this, paramInt2,collator);
		BackupInfoComparator backupComparator = new BackupInfoComparator(this, paramInt2);
		if (paramInt1 == userPageTag) {
			Collections.sort(userApps, appComparator);
		} else if (paramInt1 == systemPageTag) {
			Collections.sort(systemApps, appComparator);
		} else if (paramInt1 == backupPageTag) {
			Collections.sort(backupApps, backupComparator);
		}
	}

	/**
	 * Same tag dispatch as sortList, but with the Alt comparator classes.
	 */
	private void sortListAlt(int paramInt1, int paramInt2) {
		Collator collator = Collator.getInstance(Locale.CHINA);
		AltCollatorAppComparator appComparator = new AltCollatorAppComparator(
				this, paramInt2, collator);
		AltBackupInfoComparator backupComparator = new AltBackupInfoComparator(this, paramInt2);
		if (paramInt1 == userPageTag) {
			Collections.sort(userApps, appComparator);
		} else if (paramInt1 == systemPageTag) {
			Collections.sort(systemApps, appComparator);
		} else if (paramInt1 == backupPageTag) {
			Collections.sort(backupApps, backupComparator);
		}
	}

	/**
	 * Opens the system uninstall screen for package:<name>. No result comes back here, which is
	 * why onResume later checks what is still installed.
	 */
	private void uninstallPackage(String packageName) {
		Uri packageUri = Uri.fromParts("package", packageName, null);
		startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
	}

	/**
	 * Both buttons are always enabled. With a selection the count is appended to each label, so 2
	 * selected gives the delete text followed by (2).
	 */
	private void updateBackupButtons() {
		deleteBackupButton.setEnabled(true);
		restoreBackupButton.setEnabled(true);
		if (selectedBackupPackages.size() > 0) {
			deleteBackupButton.setText(getString(R.string.delete_backup)
					+ "(" + selectedBackupPackages.size() + ")");
			restoreBackupButton.setText(getString(R.string.restore_backup)
					+ "(" + selectedBackupPackages.size() + ")");
		} else {
			deleteBackupButton.setText(getString(R.string.delete_backup));
			restoreBackupButton.setText(getString(R.string.restore_backup));
		}
	}

	/**
	 * The user button shows the uninstall text and the system button the backup text. Each gets
	 * (n) appended when n packages are selected on its page.
	 */
	private void updateButtons() {
		uninstallUserButton.setEnabled(true);
		uninstallSystemButton.setEnabled(true);
		if (selectedUserPackages.size() > 0) {
			uninstallUserButton.setText(getString(R.string.uninstall)
					+ "(" + selectedUserPackages.size() + ")");
		} else {
			uninstallUserButton.setText(getString(R.string.uninstall));
		}

		if (selectedSystemPackages.size() > 0) {
			uninstallSystemButton.setText(getString(R.string.backup)
					+ "(" + selectedSystemPackages.size() + ")");
		} else {
			uninstallSystemButton.setText(getString(R.string.backup));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered with ActivityTracker here, removed in onDestroy.
		ActivityTracker.add(this);
		Analytics.logEvent(this, "A_SWU");
		setContentView(R.layout.dt_uninstall_app_manager_layout);
		
		((TextView) findViewById(R.id.title)).setText(R.string.app_title_text);
		findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
		findViewById(R.id.rightImage).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.menu_icon_2)).setImageResource(R.drawable.back_flag);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageUser = (RelativeLayout) ViewInflater.inflate(this,
				R.layout.dt_main_view);
		pageSystem = (RelativeLayout) ViewInflater.inflate(this,
				R.layout.dt_main_view);
		pageBackup = (RelativeLayout) ViewInflater.inflate(this,
				R.layout.dt_main_view);
		pageViews.add(pageUser);
		pageViews.add(pageSystem);
		pageViews.add(pageBackup);
		pagerAdapter = new SoftwarePagerAdapter(this, null);
		viewPager.setAdapter(pagerAdapter);
		// Opens on position 1, which bindSortPopupItems maps to the system page.
		viewPager.setCurrentItem(1);
		tabStrip = (PagerTabStrip) findViewById(R.id.pagertitle);
		tabStrip.setTabIndicatorColor(Color.WHITE);
		tabStrip.setDrawFullUnderline(true);

		// Only the backup page keeps btn_installed, which becomes its restore button.
		pageUser.findViewById(R.id.btn_installed).setVisibility(View.GONE);
		pageSystem.findViewById(R.id.btn_installed).setVisibility(View.GONE);
		listUser = (ListView) pageUser.findViewById(R.id.app_list);
		listSystem = (ListView) pageSystem.findViewById(R.id.app_list);
		listBackup = (ListView) pageBackup.findViewById(R.id.app_list);
		
		// Lists start hidden; the refresh methods show them once loaded data is non-empty.
		listUser.setVisibility(View.GONE);
		listSystem.setVisibility(View.GONE);
		listBackup.setVisibility(View.GONE);
		
		listUser.setOnItemClickListener(new SoftwareItemClickListener(this, userPageTag));
		listSystem.setOnItemClickListener(new SoftwareItemClickListener(this, systemPageTag));
		listBackup.setOnItemClickListener(new SoftwareItemClickListener(this, backupPageTag));
		
		uninstallUserButton = (Button) pageUser.findViewById(R.id.btn_remove);
		uninstallSystemButton = (Button) pageSystem.findViewById(R.id.btn_remove);
		deleteBackupButton = (Button) pageBackup.findViewById(R.id.btn_remove);
		restoreBackupButton = (Button) pageBackup.findViewById(R.id.btn_installed);
		
		emptyViewUser = pageUser.findViewById(R.id.empty);
		emptyViewSystem = pageSystem.findViewById(R.id.empty);
		emptyViewBackup = pageBackup.findViewById(R.id.empty);

		emptyViewUser.setVisibility(View.GONE);
		emptyViewSystem.setVisibility(View.GONE);
		emptyViewBackup.setVisibility(View.GONE);

		selectAllUserBox = (CheckBox) pageUser.findViewById(R.id.select_all_checkbox);
		selectAllSystemBox = (CheckBox) pageSystem.findViewById(R.id.select_all_checkbox);
		selectAllBackupBox = (CheckBox) pageBackup.findViewById(R.id.select_all_checkbox);

		uninstallUserButton.setOnClickListener(new UninstallUserClickListener(this));
		
		uninstallSystemButton.setOnClickListener(new UninstallSystemClickListener(this));
		
		deleteBackupButton.setOnClickListener(new DeleteBackupClickListener(this));
	
		restoreBackupButton.setOnClickListener(new RestoreBackupClickListener(this));
		
		((LinearLayout) findViewById(R.id.sort_uninsapp)).setOnClickListener(new SortPopupClickListener(this));
	
		bottomBar = (LinearLayout) findViewById(R.id.select_all_layout);
		// Starts hidden; onResume hides it again when the user list becomes empty.
		bottomBar.setVisibility(View.GONE);
		bottomBar.setOnClickListener(new BottomBarClickListener(this));
		
		selectAllUserBox.setOnClickListener(new SelectAllUserListener(this));
		
		selectAllSystemBox.setOnClickListener(new SelectAllSystemListener(this));
		
		selectAllBackupBox.setOnClickListener(new SelectAllBackupListener(this));

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// Adapters and installChecker are set before the loader threads start, so every object the
		// accessors return exists once background loading begins.
		userAdapter = new SoftwareListAdapter(this, this, userPageTag);
		systemAdapter = new SoftwareListAdapter(this, this,	systemPageTag);
		backupAdapter = new SoftwareListAdapter(this, this,	backupPageTag);
		listUser.setAdapter(userAdapter);
		listSystem.setAdapter(systemAdapter);
		listBackup.setAdapter(backupAdapter);
		installChecker = new InstalledAppLoader(this);
		loadUserApps();
		loadSystemApps();
	}
	
	@Override
	protected void onDestroy() {
		// isDestroyed lets other code detect through wasDestroyed that the screen is gone. The
		// dialog and popup are dismissed so no window outlives the activity.
		super.onDestroy();
		isDestroyed = true;
		ActivityTracker.remove(this);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (sortPopup != null)
			sortPopup.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isDestroyed) {
			if (needsRefreshUser) {
				needsRefreshUser = false;
				// Walks a copy so removals from userApps do not shift the indices being walked.
				// With [A, B, C] and B uninstalled, i still reaches C after B leaves userApps and
				// systemApps.
				ArrayList copyUserApps = new ArrayList();
				AppInfo app;
				copyUserApps.addAll(userApps);
				for (int i = 0; i < copyUserApps.size(); i++) {
					app = (AppInfo) copyUserApps.get(i);		
					// An app is dropped only if it was selected and is no longer installed. A
					// selected app whose uninstall was cancelled stays listed.
					if ((this.selectedUserPackages.contains(app.packageName))
							&& (!installChecker.isPackageInstalled(app.packageName))) {
							userApps.remove(app);
							systemApps.remove(app);			
					}
				}
				// Selections are cleared either way, so the refresh below resets the button
				// counts.
				selectedUserPackages.clear();
				if (userApps.size() == 0)
					bottomBar.setVisibility(View.GONE);
				refreshUserAndSystemLists();
			}
			if (needsRefreshBackup){
				needsRefreshBackup = false;
				// Maps package name to AppInfo from systemApps so an app already listed is not
				// added again. Each added app also enters the map, so two selected backups of one
				// package add it once.
				HashMap listedApps = new HashMap();
				AppInfo app;
				for(int h = 0; h < systemApps.size(); h++)
				{
					app = (AppInfo) systemApps.get(h);
					listedApps.put(app.packageName, app);
				}
				for(int m = 0; m < backupApps.size(); m++)
				{
					if(selectedBackupPackages.contains(((BackupInfo) backupApps.get(m)).packageKey)){
						String packageName = ((BackupInfo) backupApps.get(m)).packageName;
						// Adds an app only if the restore really installed it and it is not listed
						// yet.
						if ((installChecker.isPackageInstalled(packageName))
								&& (!listedApps.containsKey(packageName))) {
								AppInfo restoredApp = new AppInfo(SoftwareUninstall.this,packageName);
								userApps.add(restoredApp);
								systemApps.add(restoredApp);
								listedApps.put(packageName, restoredApp);
							}
					}
				}
				// Clears the backup selection and its select-all box, then redraws all three
				// pages.
				selectedBackupPackages.clear();
					selectAllBackupBox.setChecked(false);
					refreshBackupList();
					refreshUserAndSystemLists();
			}
		}
	}

	// Accessors used by the helper classes in the unnamed package.

	public static Button getDeleteBackupButton(SoftwareUninstall activity) {
		return activity.deleteBackupButton;
	}

	/**
	 * Post-increment: returns the count before adding one, so a count of 4 returns 4 and leaves 5.
	 */
	public static int incrementBackedUpCount(SoftwareUninstall activity) {
		return activity.backedUpCount++;
	}

	public static ArrayList getUserApps(SoftwareUninstall activity) {
		return activity.userApps;
	}

	public static ArrayList getSystemApps(SoftwareUninstall activity) {
		return activity.systemApps;
	}

	public static InstalledAppLoader getInstallChecker(SoftwareUninstall activity) {
		return activity.installChecker;
	}

	public static int getSortModeUser(SoftwareUninstall activity) {
		return activity.sortModeUser;
	}

	public static SimpleDateFormat getDateFormat(SoftwareUninstall activity) {
		return activity.dateFormat;
	}

	public static int getSortModeSystem(SoftwareUninstall activity) {
		return activity.sortModeSystem;
	}

	public static ArrayList getPageViews(SoftwareUninstall activity) {
		return activity.pageViews;
	}

	public static boolean[] getCheckedSystem(SoftwareUninstall activity) {
		return activity.checkedSystem;
	}

	public static SoftwareListAdapter getUserAdapter(SoftwareUninstall activity) {
		return activity.userAdapter;
	}

	public static boolean[] getCheckedUser(SoftwareUninstall activity) {
		return activity.checkedUser;
	}

	public static boolean[] getCheckedBackup(SoftwareUninstall activity) {
		return activity.checkedBackup;
	}

	public static SoftwareListAdapter getBackupAdapter(SoftwareUninstall activity) {
		return activity.backupAdapter;
	}

	/**
	 * Like the other setters below, returns the value it stored.
	 */
	public static long setCacheSize(SoftwareUninstall activity, long size) {
		activity.cacheSize = size;
		return size;
	}

	/**
	 * Replaces the list reference rather than its contents; anything holding the old list keeps
	 * the old entries.
	 */
	public static ArrayList setUserApps(SoftwareUninstall activity, ArrayList apps) {
		activity.userApps = apps;
		return apps;
	}

	public static void runShowBackupResult(SoftwareUninstall activity, int count) {
		activity.showBackupResult(count);
	}

	public static void runSortList(SoftwareUninstall activity, int page, int mode) {
		activity.sortList(page, mode);
	}

	public static void runShowSortPopup(SoftwareUninstall activity, View anchorView) {
		activity.showSortPopup(anchorView);
	}

	public static void runInstallBackupApk(SoftwareUninstall activity, BackupInfo backupInfo) {
		activity.installBackupApk(backupInfo);
	}

	public static void runUninstallPackage(SoftwareUninstall activity, String packageName) {
		activity.uninstallPackage(packageName);
	}

	public static boolean wasDestroyed(SoftwareUninstall activity) {
		return activity.isDestroyed;
	}

	public static boolean setNeedsRefreshUser(SoftwareUninstall activity, boolean value) {
		activity.needsRefreshUser = value;
		return value;
	}

	public static int setBackedUpCount(SoftwareUninstall activity, int count) {
		activity.backedUpCount = count;
		return count;
	}

	public static RelativeLayout getPageUser(SoftwareUninstall activity) {
		return activity.pageUser;
	}

	public static void runSortListAlt(SoftwareUninstall activity, int page, int mode) {
		activity.sortListAlt(page, mode);
	}

	public static void runShowProgress(SoftwareUninstall activity, String message) {
		activity.showProgress(message);
	}

	public static boolean setBatchMode(SoftwareUninstall activity, boolean value) {
		activity.batchMode = value;
		return value;
	}

	public static int setSortModeUser(SoftwareUninstall activity, int mode) {
		activity.sortModeUser = mode;
		return mode;
	}

	public static RelativeLayout getPageSystem(SoftwareUninstall activity) {
		return activity.pageSystem;
	}

	public static boolean setNeedsRefreshBackup(SoftwareUninstall activity, boolean value) {
		activity.needsRefreshBackup = value;
		return value;
	}

	public static int setSortModeSystem(SoftwareUninstall activity, int mode) {
		activity.sortModeSystem = mode;
		return mode;
	}

	public static LinearLayout getBottomBar(SoftwareUninstall activity) {
		return activity.bottomBar;
	}

	public static void runRefreshUserAndSystemLists(SoftwareUninstall activity) {
		activity.refreshUserAndSystemLists();
	}

	public static RelativeLayout getPageBackup(SoftwareUninstall activity) {
		return activity.pageBackup;
	}

	public static ArrayList getBackupApps(SoftwareUninstall activity) {
		return activity.backupApps;
	}

	public static ArrayList getSelectedUserApps(SoftwareUninstall activity) {
		return activity.selectedUserApps;
	}

	public static void runRefreshBackupList(SoftwareUninstall activity) {
		activity.refreshBackupList();
	}

	public static PopupWindow getSortPopup(SoftwareUninstall activity) {
		return activity.sortPopup;
	}

	public static LoadingDialog getProgressDialog(SoftwareUninstall activity) {
		return activity.progressDialog;
	}

	public static CheckBox getSelectAllBackupBox(SoftwareUninstall activity) {
		return activity.selectAllBackupBox;
	}

	public static long getCacheSize(SoftwareUninstall activity) {
		return activity.cacheSize;
	}

	public static int getBackedUpCount(SoftwareUninstall activity) {
		return activity.backedUpCount;
	}

	public static CheckBox getSelectAllSystemBox(SoftwareUninstall activity) {
		return activity.selectAllSystemBox;
	}

	public static ArrayList getSelectedSystemPackages(SoftwareUninstall activity) {
		return activity.selectedSystemPackages;
	}

	public static void runUpdateButtons(SoftwareUninstall activity) {
		activity.updateButtons();
	}

	public static SoftwareListAdapter getSystemAdapter(SoftwareUninstall activity) {
		return activity.systemAdapter;
	}

	public static void runLoadSystemApps(SoftwareUninstall activity) {
		activity.loadSystemApps();
	}

	public static ArrayList getSelectedUserPackages(SoftwareUninstall activity) {
		return activity.selectedUserPackages;
	}

	public static Button getUninstallUserButton(SoftwareUninstall activity) {
		return activity.uninstallUserButton;
	}

	public static CheckBox getSelectAllUserBox(SoftwareUninstall activity) {
		return activity.selectAllUserBox;
	}

	public static Button getUninstallSystemButton(SoftwareUninstall activity) {
		return activity.uninstallSystemButton;
	}

	public static boolean isBatchMode(SoftwareUninstall activity) {
		return activity.batchMode;
	}

	public static Handler getHandler(SoftwareUninstall activity) {
		return activity.handler;
	}

	public static ArrayList getSelectedBackupPackages(SoftwareUninstall activity) {
		return activity.selectedBackupPackages;
	}
	
}
