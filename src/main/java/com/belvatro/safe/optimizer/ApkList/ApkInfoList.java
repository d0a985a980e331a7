/*
 * Lists the APK files found on the device's storage in a two-page pager: one page for archives
 * that are not installed, one for archives whose version code matches an installed app. A scan
 * walks every storage root, parses each archive against the installed user apps, splits the
 * results into the two master lists and reports progress through messageHandler instead of
 * touching views. refreshList then copies the master lists into the shown lists behind the
 * adapters and updates buttons, summaries and empty-state views. After the installer or an
 * uninstall returns, onResume reconciles the lists. Static accessors give separate listener,
 * handler and thread classes access to private state.
 */
package com.belvatro.safe.optimizer.ApkList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageVolume;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.belvatro.safe.optimizer.R;

import unnamed.Analytics;
import unnamed.ApkListHandler;
import unnamed.ItemClickListener;
import unnamed.PageChangeListener;
import unnamed.ApkLoadThread;
import unnamed.DuplicateScanThread;
import unnamed.CancelListener;
import unnamed.AppComparator;
import unnamed.DuplicateSelectListener;
import unnamed.OldVersionSelectListener;
import unnamed.DamagedSelectListener;
import unnamed.AppOptionsListener;
import unnamed.BackClickListener;
import unnamed.DismissListener;
import unnamed.SelectAllUnscannedListener;
import unnamed.SelectAllInstalledListener;
import unnamed.DeleteClickListener;
import unnamed.InstallClickListener;
import unnamed.DeleteInstalledClickListener;
import unnamed.BottomBarClickListener;
import unnamed.UnscannedItemClickListener;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.ApkPagerAdapter;
import unnamed.AppInfo;
import unnamed.ScannedFile;
import unnamed.FileTreeScanner;
import unnamed.InstalledAppLoader;
import unnamed.StorageVolumeHelper;
import unnamed.DeviceStorageInfo;
import unnamed.ViewInflater;
import unnamed.DeviceChecker;
import unnamed.ActivityTracker;
import unnamed.ActionDialogBuilder;
import unnamed.LoadingDialog;

/**
 * Pager position 0 holds the not-installed page (TAB_UNSCANNED) and position 1 the installed page
 * (TAB_INSTALLED); refreshList, showPopup and bindPopupItems all rely on this mapping.
 */
public class ApkInfoList extends Activity{
	/**
	 * Section codes passed to refreshList, updateTabState and the two AppListAdapters; TAB_NONE
	 * means re-sort and refresh both lists.
	 */
	private final int TAB_NONE = 0;
	private final int TAB_UNSCANNED = 1;	
	private final int TAB_INSTALLED = 2;
	/**
	 * What codes the activity posts to messageHandler; MSG_STATUS is removed before each send so
	 * at most one status update waits in the queue.
	 */
	private final int MSG_REFRESH_LIST = 4;
	private final int MSG_SCAN_DONE = 5;
	private final int MSG_STATUS = 6;
	private final int MSG_PROGRESS = 7;
	private final int MSG_FINISH = 8;
	private final int PAGE_UNSCANNED = 1;
	private final int PAGE_INSTALLED = 2;
	private final int PAGE_NONE = 0;

	/**
	 * Assigned in onCreate, so scanPackages only works after onCreate has run.
	 */
	private PackageManager packageManager;
	private LinearLayout bottomBar;
	private AppListAdapter unscannedAdapter;
	private AppListAdapter installedAdapter;

	private String statusText;
	private LoadingDialog progressDialog;
	private PopupWindow popupWindow;
	
	/**
	 * Filled in onCreate with the not-installed page first and the installed page second.
	 */
	private ArrayList pageViews = new ArrayList();
	private ArrayList storagePaths;

	/**
	 * Set in onDestroy; scanDirectory, scanPackages and reloadApps check it to stop work once the
	 * activity is gone.
	 */
	private boolean destroyed = false;
	/**
	 * Set when the installer is launched; onResume clears it and then checks pendingInstalls.
	 */
	private boolean installLaunched = false;
	/**
	 * Set through setAwaitingUninstall together with pendingApp; onResume clears it and checks
	 * whether pendingApp's package is still installed.
	 */
	private boolean awaitingUninstall = false;

	private PagerTabStrip tabStrip;
	private RelativeLayout pageUnscanned;
	private RelativeLayout pageInstalled;
	private ListView unscannedList;
	private ListView installedList;
	private View unscannedContainer;
	private View installedContainer;
	
	private TextView firstPageTitle;
	private TextView secondPageTitle;

	private int deletedCount = 0;
	private long lastUpdateTime = 0;
	private int deleteTab = 0;
	private boolean installedAllChecked = false;
	private boolean upgradeGroupChecked = false;
	private boolean duplicateGroupChecked = false;

	private ViewPager viewPager;

	/**
	 * Installed user apps as AppInfo records, rebuilt by refreshInstalledRecords before every
	 * scan.
	 */
	private ArrayList installedRecords = new ArrayList();
	/**
	 * ScannedFile entries collected by scanDirectory; each entry's position becomes the AppItem's
	 * index string in scanPackages.
	 */
	private ArrayList apkFiles = new ArrayList();
	/**
	 * The shown lists are copies of the master lists made by refreshList; the selected lists hold
	 * AppItem index strings, as bindPopupItems casts their elements to String.
	 */
	private ArrayList shownUnscanned = new ArrayList();
	private ArrayList selectedUnscanned = new ArrayList();
	private ArrayList shownInstalled = new ArrayList();
	private ArrayList selectedInstalled = new ArrayList();
	
	/**
	 * Master AppItem lists: archives not installed, and archives matching an installed version
	 * code.
	 */
	private ArrayList unscannedApps = new ArrayList();
	private ArrayList installedApps = new ArrayList();
	/**
	 * Package name to AppInfo, used by scanPackages to compare an archive's version code with the
	 * installed one.
	 */
	private HashMap installedPackages = new HashMap();
	/**
	 * Package name to the AppItem handed to the installer; a later APK of the same package
	 * replaces an earlier entry.
	 */
	private HashMap pendingInstalls = new HashMap();

	/**
	 * App whose uninstall onResume checks for; it is reset to null after each check.
	 */
	private AppItem pendingApp = null;
	private ApkPagerAdapter pagerAdapter;

	private TextView unscannedSummary;
	private TextView installedSummary;

	private CheckBox selectAllUnscanned;
	private CheckBox selectAllInstalled;	

	private Button deleteButton;
	private Button installButton;
	private Button deleteInstalledButton;

	/**
	 * Carries status, refresh and completion messages to the UI; ApkListHandler receives this
	 * activity.
	 */
	private Handler messageHandler = new ApkListHandler(this);

	/**
	 * Rebuilds installedRecords from InstalledAppLoader and indexes each record by package name in
	 * installedPackages.
	 */
	private void refreshInstalledRecords() {
		installedRecords.clear();
		// The old list is cleared before the reference is replaced, so any holder of the previous
		// list sees it empty.
		installedRecords = new InstalledAppLoader(this).listUserApps();		
		for (int i = 0; i < installedRecords.size(); i++) {			
			installedPackages.put(
					((AppInfo) installedRecords.get(i)).packageName,
					installedRecords.get(i));
		}
	}
	
	/**
	 * Updates button labels, summaries and the current page's state, then copies the master
	 * list(s) chosen by listTobeChanged into the shown lists and notifies their adapters.
	 */
	private void refreshList(int listTobeChanged){
		updateButtonLabels();
		updateSummaries();
		
		// Pager position 0 maps to TAB_UNSCANNED and 1 to TAB_INSTALLED; any other position skips
		// updateTabState.
		int currentTab = viewPager.getCurrentItem();
		if ( currentTab== 0) {
			updateTabState(TAB_UNSCANNED);
		} else if (currentTab == 1) {
			updateTabState(TAB_INSTALLED);
		}

		if (listTobeChanged == TAB_UNSCANNED) {
			shownUnscanned.clear();
			shownUnscanned.addAll(unscannedApps);
			unscannedAdapter.notifyDataSetChanged();
		}

		if (listTobeChanged == TAB_INSTALLED) {
			shownInstalled.clear();
			shownInstalled.addAll(installedApps);
			installedAdapter.notifyDataSetChanged();
		}

		// Only the full refresh sorts, so a single-list refresh keeps the current order of that
		// list.
		if (listTobeChanged == TAB_NONE) {
			sortApps();
			shownUnscanned.clear();
			shownUnscanned.addAll(unscannedApps);
			unscannedAdapter.notifyDataSetChanged();
			shownInstalled.clear();
			shownInstalled.addAll(installedApps);
			installedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Inflates the selection menu and shows it as a focusable dropdown under parent, sized by the
	 * current page, then wires its rows.
	 */
	private void showPopup(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup popupLayout = (ViewGroup)layoutInflater.inflate(R.layout.apk_info_menu, null, true);

		// Page 0 leaves two menu rows visible and gets a 100dp popup; page 1 leaves one row and
		// gets 70dp.
		int currentTab = viewPager.getCurrentItem();
		if (currentTab == 0) {
			popupWindow = new PopupWindow(popupLayout, ViewInflater.toPixels(this, 120.0F), ViewInflater.toPixels(this, 100.0F), true);
		} else if (currentTab == 1) {
			popupWindow = new PopupWindow(popupLayout, ViewInflater.toPixels(this, 120.0F), ViewInflater.toPixels(this, 70.0F), true);
		}
		
		// A non-null background lets the focusable popup close on an outside touch on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent, ViewInflater.toPixels(this, 0.0F), ViewInflater.toPixels(this, 0.0F));
		popupWindow.update();
		// Rows are wired after showing, and their checkboxes reflect the selection at the moment
		// the menu opens.
		bindPopupItems(popupLayout);
	}

	/**
	 * Works out whether each selection group in the menu is fully selected, stores the results in
	 * the group flags and attaches the row listeners.
	 */
	private void bindPopupItems(ViewGroup popupLayout) {		
		// Passed empty to all three row listeners; this method never adds to it.
		ArrayList packageIndices = new ArrayList();
		int currentTab = viewPager.getCurrentItem();	
		LinearLayout installedItem = (LinearLayout)popupLayout.findViewById(R.id.duplicate_selector);
		LinearLayout upgradeItem = (LinearLayout)popupLayout.findViewById(R.id.downgrade_selector);
		LinearLayout duplicateItem = (LinearLayout)popupLayout.findViewById(R.id.invalid_selector);

		CheckBox installedCheck = (CheckBox)popupLayout.findViewById(R.id.installed_check);
		CheckBox upgradeCheck = (CheckBox)popupLayout.findViewById(R.id.upgrade_check);
		CheckBox duplicateCheck = (CheckBox)popupLayout.findViewById(R.id.duplicate_check);

		// The not-installed page shows the older-version and broken-package rows and hides the
		// first row.
		if (currentTab == 0) {
			installedItem.setVisibility(View.GONE);

			ArrayList upgradeIndices = new ArrayList();
			ArrayList duplicateIndices = new ArrayList();
			int countUpdgrade = 0;
			int countDuplicates = 0;

			// Collects the index strings of items by status; for example, older-version items at
			// indices "2", "5" and "7" give upgradeIndices ["2","5","7"] and countUpdgrade 3.
			for (int i = 0; i < unscannedApps.size(); i++) {
				if (((AppItem) unscannedApps.get(i)).status.equals(getString(R.string.older_version))) {
					upgradeIndices.add(((AppItem) unscannedApps.get(i)).index);
					countUpdgrade++;
				}
				if (((AppItem) unscannedApps.get(i)).status.equals(getString(R.string.broken_package))) {
					duplicateIndices.add(((AppItem) unscannedApps.get(i)).index);
					countDuplicates++;
				}
			}

			// Removing every selected index leaves only the unselected group members in the index
			// lists.
			for (int i = 0; i < selectedUnscanned.size(); i++) {
				String selectedItem = (String)selectedUnscanned.get(i);
				if (upgradeIndices.contains(selectedItem)) {
					upgradeIndices.remove(selectedItem);
				}
				if (duplicateIndices.contains(selectedItem)) {
					duplicateIndices.remove(selectedItem);
				}
			}

			// A group counts as checked only when it is non-empty and none of its members is left
			// unselected: with selection ["2","5","7","9"] upgradeIndices empties and the flag is
			// true; without "7" it stays ["7"] and the flag is false.
			if (countUpdgrade > 0 && upgradeIndices.size() == 0) {
				upgradeGroupChecked = true;
			} else {
				upgradeGroupChecked = false;
			}
			if (countDuplicates > 0 && duplicateIndices.size() == 0) {
				duplicateGroupChecked = true;
			} else {
				duplicateGroupChecked = false;
			}

		} else if (currentTab == 1) {
			// The installed page shows only the first row, for items whose status is the installed
			// string.
			upgradeItem.setVisibility(View.GONE);
			duplicateItem.setVisibility(View.GONE);

			// scanPackages sets the installed status only on the second and later APKs whose
			// version code matches the installed package, so the first such APK is never part of
			// this group.
			ArrayList upgradableList = new ArrayList();
			int upgradableCount = 0;
			for (int i = 0; i < installedApps.size(); i++) {
				if (((AppItem) installedApps.get(i)).status.equals(getString(R.string.installed))) {
					upgradableList.add(((AppItem) installedApps.get(i)).index);
					upgradableCount++;
				}
			}

			for (int i = 0; i < selectedInstalled.size(); i++) {
				String selectedItem = (String) selectedInstalled.get(i);
				if (upgradableList.contains(selectedItem)) {
					upgradableList.remove(selectedItem);
				}
			}

			// Same rule as on page 0: checked only when at least one member exists and all are
			// selected.
			if (upgradableCount > 0 && upgradableList.size() == 0) {
				installedAllChecked = true;
			} else {
				installedAllChecked = false;
			}
		}
		// The flags for hidden rows keep whatever value they had before, since only the current
		// page's flags are recomputed.
		upgradeCheck.setChecked(upgradeGroupChecked);
		duplicateCheck.setChecked(duplicateGroupChecked);
		installedCheck.setChecked(installedAllChecked);

		installedItem.setOnClickListener(new DuplicateSelectListener(this,
				installedCheck, currentTab, packageIndices));
		upgradeItem.setOnClickListener(new OldVersionSelectListener(this,
				upgradeCheck, currentTab, packageIndices));
		duplicateItem.setOnClickListener(new DamagedSelectListener(this,
				duplicateCheck, currentTab, packageIndices));
	}

	/**
	 * Shows a cancelable loading dialog; CancelListener receives this activity, and the dialog
	 * stays reachable through getProgressDialog.
	 */
	private void showProgress(String message) {
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.show();
	}

	/**
	 * Walks rootPath recursively and collects non-empty files that FileTreeScanner accepts as
	 * APK files. It does nothing once the activity is destroyed, and it ignores unreadable or empty
	 * directories, for which listFiles gives null or nothing.
	 */
	private void scanDirectory(ArrayList untouchedList, String rootPath) {
		if (!destroyed) {
			File rootDir = new File(rootPath);
			File[] entryList = rootDir.listFiles();
			if (entryList != null && entryList.length != 0) {
				for (int i = 0; i < entryList.length; i++) {
					File entry = entryList[i];
					ScannedFile scannedFile = null;
					// Digits of the current time followed by a random 0–99 value; for example,
					// millis 1234 and random 57 give "123457".
					String fileId = "" + System.currentTimeMillis()
							+ (int) (Math.random() * 100);
					if (entry.isDirectory()) {
						// Directories are descended into and never become entries themselves,
						// since scannedFile stays null for them.
						scanDirectory(untouchedList, entry.getAbsolutePath());
					} else {
						if (entry.length() > 0 && FileTreeScanner.isScannable(entry, FileTreeScanner.TYPE_APK)) {
							scannedFile = new ScannedFile(fileId, entry.getPath(),
									entry.getName(), FileTreeScanner.TYPE_APK);
						}
					}
					if (scannedFile != null) {
						untouchedList.add(scannedFile);
						statusText = getString(R.string.scanning)
								+ "\n"
								+ entry.getPath();
						// Dropping any queued status message first keeps the queue from filling
						// with one message per file found.
						messageHandler.removeMessages(MSG_STATUS);
						messageHandler.sendEmptyMessage(MSG_STATUS);
					}
				}
			}
		}
	}

	/**
	 * Runs a full scan: reloads installed apps, walks every storage root into apkFiles, parses the
	 * archives and posts MSG_REFRESH_LIST; it is reached through reloadFor.
	 */
	private void reloadApps() {
		refreshInstalledRecords();
		apkFiles.clear();		
		for (int i = 0; i < storagePaths.size(); i++) {
			String rootPath = (String) storagePaths.get(i);
			scanDirectory(apkFiles, rootPath);
		}
		// Parsing and the refresh message are skipped if the activity was destroyed during the
		// walk.
		if (!destroyed) {		
			scanPackages();
			messageHandler.sendEmptyMessage(MSG_REFRESH_LIST);
		}
	}

	/**
	 * Syncs the select-all checkbox of the given page and switches each page between its list and
	 * its empty tips; the bottom bar follows only the given page.
	 */
	private void updateTabState(int tab) {
		if (tab == TAB_UNSCANNED) {
			// Equal sizes include the empty case: with 0 items and 0 selected the select-all box
			// is checked.
			if (unscannedApps.size() == selectedUnscanned.size()) {
				selectAllUnscanned.setChecked(true);
			} else {
				selectAllUnscanned.setChecked(false);
			}
		} else if (tab == TAB_INSTALLED) {
			if (installedApps.size() == selectedInstalled.size()) {
				selectAllInstalled.setChecked(true);
			} else {
				selectAllInstalled.setChecked(false);
			}
		}		
		// The list container and summary show only for a non-empty list; otherwise the empty tips
		// show with a fixed message.
		if (unscannedApps.size() > 0) {
			unscannedContainer.setVisibility(View.VISIBLE);
			unscannedSummary.setVisibility(View.VISIBLE);

			pageUnscanned.findViewById(R.id.empty_tips).setVisibility(View.GONE);
			if (tab == TAB_UNSCANNED) {				
				bottomBar.setVisibility(View.VISIBLE);
			}
		} else {
			unscannedContainer.setVisibility(View.GONE);
			unscannedSummary.setVisibility(View.GONE);

			pageUnscanned.findViewById(R.id.empty_tips).setVisibility(View.VISIBLE);
			((TextView) pageUnscanned.findViewById(R.id.empty_tips)
					.findViewById(R.id.primary_label)).setText("暂未扫描到未安装包");
			if (tab == TAB_UNSCANNED) {
				bottomBar.setVisibility(View.GONE);
			}
		}

		if (installedApps.size() > 0) {
			installedContainer.setVisibility(View.VISIBLE);
			installedSummary.setVisibility(View.VISIBLE);

			pageInstalled.findViewById(R.id.empty_tips).setVisibility(View.GONE);
			if (tab == TAB_INSTALLED) {
				bottomBar.setVisibility(View.VISIBLE);
			}
		} else {
			installedContainer.setVisibility(View.GONE);
			installedSummary.setVisibility(View.GONE);

			pageInstalled.findViewById(R.id.empty_tips).setVisibility(View.VISIBLE);
			((TextView) pageInstalled.findViewById(R.id.empty_tips)
					.findViewById(R.id.primary_label)).setText("暂未扫描到已安装包");
			if (tab == TAB_INSTALLED) {
				bottomBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hands the archive to the system installer and records it so that onResume can check whether
	 * the install took.
	 */
	private void installApk(AppItem info) {
		installLaunched = true;
		// Broken packages are not tracked: scanPackages never sets their packageName, so they have
		// no key.
		if (!info.status.equals(getString(R.string.broken_package))) {
			pendingInstalls.put(info.packageName, info);
		}

		// ACTION_VIEW with the package-archive MIME type is what opens the system package
		// installer for the file.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info.filePath)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Offers uninstall for an installed item and install otherwise; AppOptionsListener acts on the
	 * choice.
	 */
	private void showAppOptionsDialog(final AppItem app) {
		int actionLabel = app.installed ? R.string.uninstall
				: R.string.button_install;
		ActionDialogBuilder dialogBuilder = new ActionDialogBuilder(this);
		dialogBuilder.setTitle(app.label);
		dialogBuilder.setPositiveButton(actionLabel, new AppOptionsListener(this,app));
		dialogBuilder.setNegativeButton(R.string.cancel, new DismissListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * Parses each ScannedFile with PackageManager, builds an AppItem with label, icon, version,
	 * size, index and path, and sorts it into unscannedApps or installedApps by comparing it with
	 * installedPackages.
	 */
	private void scanPackages() {
		// Records packages already seen with a matching installed version, so only repeat copies
		// get the installed status.
		HashMap packageFlags = new HashMap();
		for (int i = 0; i < apkFiles.size(); i++) {
			if (destroyed) {
				break;
			}
			AppItem myItem = new AppItem(this, null);
			PackageInfo pInfo = packageManager.getPackageArchiveInfo(
					((ScannedFile) apkFiles.get(i)).path,
					PackageManager.GET_ACTIVITIES);			
			// An archive the PackageManager cannot parse is shown under its file name with the
			// default icon and marked broken; its packageName stays unset.
			if (pInfo == null) {
				myItem.label = ((ScannedFile) apkFiles.get(i)).fileName;
				myItem.icon = getResources().getDrawable(R.drawable.default_app);
				myItem.status = getString(R.string.broken_package);
			} else {
				myItem.versionName = pInfo.versionName;
				myItem.versionCode = pInfo.versionCode;
				String packageName = pInfo.applicationInfo.packageName;
				// Same version code as the installed app counts as installed; a lower one is
				// marked older; a higher one gets an empty status.
				if (installedPackages.containsKey(packageName)) {
					if (pInfo.versionCode == ((AppInfo) installedPackages
							.get(packageName)).versionCode) {
						myItem.installed = true;
						// Example: three APKs of an installed package at its version code all
						// count as installed; the first is recorded here and the next two get the
						// installed status.
						if (packageFlags.containsKey(packageName)) {
							myItem.status = getString(R.string.installed);
						} else {
							packageFlags.put(packageName, packageName);
						}
					} else {
						myItem.installed = false;
						if (pInfo.versionCode < ((AppInfo) installedPackages
								.get(packageName)).versionCode) {
							myItem.status = getString(R.string.older_version);
						} else {
							myItem.status = "";
						}
					}
				} else {
					// A package that is not installed keeps the AppItem's default status.
					myItem.installed = false;
				}
				ApplicationInfo aInfo = pInfo.applicationInfo;
				// loadLabel and loadIcon read resources from sourceDir and publicSourceDir, which
				// for an archive must point at the file itself.
				aInfo.sourceDir = ((ScannedFile) apkFiles.get(i)).path;
				aInfo.publicSourceDir = ((ScannedFile) apkFiles.get(i)).path;
				myItem.label = aInfo.loadLabel(packageManager).toString()
						.trim();
				myItem.icon = DeviceChecker.scaleIcon(
						aInfo.loadIcon(packageManager), 2);
				myItem.packageName = pInfo.applicationInfo.packageName;
			}			
			myItem.size = new File(((ScannedFile) apkFiles.get(i))
					.path).length();
			// The position in apkFiles as a string; selections and the popup group logic compare
			// items by this value.
			myItem.index = "" + i;
			myItem.filePath = ((ScannedFile) apkFiles.get(i)).path;			
			if (!myItem.installed) {
				unscannedApps.add(myItem);
			} else {
				// Installed items are put at the front, but the order is replaced by sortApps on
				// the next full refresh.
				installedApps.add(0, myItem);
			}
			statusText = "正在解析：" + myItem.label;
			// Status updates are coalesced the same way as in scanDirectory.
			messageHandler.removeMessages(MSG_STATUS);
			messageHandler.sendEmptyMessage(MSG_STATUS);
		}

	}

	/**
	 * Returns the storage roots to scan: before Ice Cream Sandwich only mounted external storage,
	 * otherwise every volume from StorageVolumeHelper.
	 */
	private ArrayList getStoragePaths() {
		ArrayList paths = new ArrayList();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				paths.add(Environment.getExternalStorageDirectory().getPath());
			} else {
				// Null, rather than empty, signals unmounted storage on old versions; onCreate
				// treats both the same way.
				paths = null;
			}
		} else {		
			ArrayList volumes = StorageVolumeHelper.getStorageVolumes(this);
			for (int i = 0; i < volumes.size(); i++) {
				paths.add(((StorageVolume) volumes.get(i)).getPath());
			}
		}
		return paths;
	}

	/**
	 * Sorts both master lists with AppComparator, built around a Collator for Locale.CHINA.
	 */
	private void sortApps() {
		Collator comparator = Collator.getInstance(Locale.CHINA);
		AppComparator nameComparator = new AppComparator(this, comparator);
		Collections.sort(unscannedApps, nameComparator);
		Collections.sort(installedApps, nameComparator);
	}

	/**
	 * Fills each page's summary with the item count and total byte size of its master list.
	 */
	private void updateSummaries() {		
		long totalSize = 0;
		for (int i = 0; i < unscannedApps.size(); i++) {
			totalSize += ((AppItem) unscannedApps.get(i)).size;
		}
		// The template's X and Y are replaced by count and formatted size; for example, three
		// items of 1,000,000, 2,500,000 and 500,000 bytes give X=3 and formatSize(4000000).
		String content = "未安装包X个,占用Y空间";
		content = content.replace("X", "" + unscannedApps.size());
		content = content.replace("Y", DeviceStorageInfo.formatSize(totalSize));
		unscannedSummary.setText(content);

		totalSize = 0;
		for (int i = 0; i < installedApps.size(); i++) {
			totalSize += ((AppItem) installedApps.get(i)).size;
		}
		content = "已安装包X个,占用Y空间";
		content = content.replace("X", "" + installedApps.size());
		content = content.replace("Y", DeviceStorageInfo.formatSize(totalSize));
		installedSummary.setText(content);
	}

	/**
	 * Enables all three action buttons and appends the selection count in parentheses, such as the
	 * delete label followed by "(3)".
	 */
	private void updateButtonLabels() {
		deleteButton.setEnabled(true);
		installButton.setEnabled(true);
		deleteInstalledButton.setEnabled(true);

		// Delete and install on the not-installed page both count selectedUnscanned.
		if (selectedUnscanned.size() > 0) {
			deleteButton.setText(getString(R.string.delete) + "("
					+ selectedUnscanned.size() + ")");
		} else {
			deleteButton.setText(getString(R.string.delete));
		}
		if (selectedUnscanned.size() > 0) {
			installButton.setText(getString(R.string.install) + "("
					+ selectedUnscanned.size() + ")");
		} else {
			installButton.setText(getString(R.string.install));
		}
		if (selectedInstalled.size() > 0) {
			deleteInstalledButton.setText(getString(R.string.delete) + "("
					+ selectedInstalled.size() + ")");
		} else {
			deleteInstalledButton.setText(getString(R.string.delete));
		}
	}

	/**
	 * Builds both pages from one layout, wires every listener and adapter, and then either posts
	 * message 1 when no storage root exists or starts ApkLoadThread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		Analytics.logEvent(this, "A_AIL");
	
		setContentView(R.layout.apk_info_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Both pages inflate the same layout, so every id lookup below goes through the page root
		// to get that page's copy of the view.
		pageUnscanned = (RelativeLayout) ViewInflater.inflate(this, R.layout.apk_list_view);
		pageInstalled = (RelativeLayout) ViewInflater.inflate(this,R.layout.apk_list_view);
		pageViews.add(pageUnscanned);
		pageViews.add(pageInstalled);
		
		pagerAdapter = new ApkPagerAdapter(this, null);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		tabStrip = (PagerTabStrip) findViewById(R.id.tab_strip);
		tabStrip.setTabIndicatorColor(Color.WHITE);
		tabStrip.setDrawFullUnderline(true);
		unscannedList = (ListView) pageUnscanned.findViewById(R.id.app_list);
		installedList = (ListView) pageInstalled.findViewById(R.id.app_list);
		
		unscannedContainer = pageUnscanned.findViewById(R.id.all_in_container);
		installedContainer = pageInstalled.findViewById(R.id.all_in_container);

		deleteButton = (Button) pageUnscanned.findViewById(R.id.delete_folder);
		installButton = (Button) pageUnscanned.findViewById(R.id.install_folder);
		deleteInstalledButton = (Button) pageInstalled.findViewById(R.id.delete_folder);
		selectAllUnscanned = (CheckBox) pageUnscanned.findViewById(R.id.select_all);
		selectAllInstalled = (CheckBox) pageInstalled.findViewById(R.id.select_all);
		// Install is hidden on the installed page, which offers only delete.
		pageInstalled.findViewById(R.id.install_folder).setVisibility(View.GONE);

		// Lists stay hidden until updateTabState sees data.
		unscannedContainer.setVisibility(View.GONE);
		installedContainer.setVisibility(View.GONE);
		
		firstPageTitle = (TextView)pageUnscanned.findViewById(R.id.folder_title);
		secondPageTitle = (TextView)pageInstalled.findViewById(R.id.folder_title);
		
		firstPageTitle.setLines(3);
		secondPageTitle.setLines(3);
		firstPageTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		secondPageTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		
		unscannedSummary = (TextView) pageUnscanned.findViewById(R.id.folder_summary);
		installedSummary = (TextView) pageInstalled.findViewById(R.id.folder_summary);
		
		((TextView) findViewById(R.id.tab_title)).setText(R.string.apk_info);
		findViewById(R.id.tab_back).setVisibility(View.VISIBLE);
		findViewById(R.id.tab_back_small).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.tab_menu)).setImageResource(R.drawable.default_menu);

		((LinearLayout) findViewById(R.id.tab_back_area)).setOnClickListener(new BackClickListener(this));
		selectAllUnscanned.setOnClickListener(new SelectAllUnscannedListener(this));
		selectAllInstalled.setOnClickListener(new SelectAllInstalledListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		installButton.setOnClickListener(new InstallClickListener(this));
		deleteInstalledButton.setOnClickListener(new DeleteInstalledClickListener(this));
		bottomBar = (LinearLayout) findViewById(R.id.bottom_action_bar);
		bottomBar.setVisibility(View.GONE);
		bottomBar.setOnClickListener(new BottomBarClickListener(this));
		unscannedList.setOnItemClickListener(new UnscannedItemClickListener(this));
		installedList.setOnItemClickListener(new ItemClickListener(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		packageManager = getPackageManager();		
		unscannedAdapter = new AppListAdapter(this, this, TAB_UNSCANNED);
		installedAdapter = new AppListAdapter(this, this, TAB_INSTALLED);
		unscannedList.setAdapter(unscannedAdapter);
		installedList.setAdapter(installedAdapter);
		// Storage roots must be known before the load thread starts.
		storagePaths = getStoragePaths();		
		if (storagePaths == null || storagePaths.size() == 0) {
			messageHandler.sendEmptyMessage(1);
		} else {
			new ApkLoadThread(this).start();
		}
	}

	/**
	 * Marks the activity destroyed so that running scan loops stop early, and empties the master
	 * lists.
	 */
	@Override
	protected void onDestroy() {
		ActivityTracker.remove(this);
		unscannedApps.clear();
		installedApps.clear();
		// The flag is set after the lists are cleared, so a scan still running can keep adding
		// items until its next check.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Reconciles the lists after returning from the uninstall or install screens started by this
	 * activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (awaitingUninstall) {
			awaitingUninstall = false;
			// AppInfo built from the package name reports a null packageName when the package is
			// no longer present.
			if (pendingApp != null) {
				AppInfo info = new AppInfo(this, pendingApp.packageName);
				// The package is gone: move its APKs back to the not-installed list
				if (info.packageName == null) {
					// The loop walks a copy because it removes items from installedApps while
					// iterating.
					ArrayList copy = new ArrayList();
					copy.addAll(installedApps);
					for (int i = 0; i < copy.size(); i++) {
						AppItem app = (AppItem) copy.get(i);
						if (app.packageName.equals(pendingApp.packageName)) {
							app.status = "";
							app.installed = false;
							installedApps.remove(app);
							unscannedApps.add(app);
						}
					}
					copy.clear();
					copy.addAll(unscannedApps);
					// The not-installed APKs of that package lose their status, such as the
					// older-version mark, because no installed version is left to compare with.
					for (int i = 0; i < copy.size(); i++) {
						AppItem app = (AppItem) copy.get(i);
						if (app.packageName != null && app.packageName.equals(pendingApp.packageName)) {
							app.status = "";
						}
					}
					// pendingApp is reset below whether or not the package was removed.
					messageHandler.sendEmptyMessage(MSG_SCAN_DONE);
				}
				pendingApp = null;
			}
		}
		// Only APKs handed to the installer while this activity was paused are checked.
		if (installLaunched) {
			installLaunched = false;
			if (pendingInstalls.size() > 0) {
				// Keep only the APKs whose version code now matches the installed one
				Iterator iterator = pendingInstalls.entrySet().iterator();
				// Removal goes through the iterator; removing from the map directly while
				// iterating would throw ConcurrentModificationException.
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					AppItem info = (AppItem) entry.getValue();
					AppInfo appInfo = new AppInfo(this, info.packageName);
					if (info.versionCode != appInfo.versionCode) {
						iterator.remove();
					}
				}
				// DuplicateScanThread starts only if at least one install matched.
				if (pendingInstalls.size() > 0) {
					new DuplicateScanThread(this).start();
				}
			}
		}
	}
	
	/**
	 * Each static accessor returns the field itself, not a copy, so callers change the activity's
	 * live lists and views.
	 */
	public static ArrayList getPageViews(ApkInfoList info) {
		return info.pageViews;
	}
	   
	public static ArrayList getShownUnscanned(ApkInfoList info) {
		return info.shownUnscanned;
	}
	   
	public static ArrayList getShownInstalled(ApkInfoList info) {
		return info.shownInstalled;
	}
	   
	public static boolean isInstalledAllChecked(ApkInfoList info) {
		return info.installedAllChecked;
	}
	   
	public static boolean isUpgradeGroupChecked(ApkInfoList info) {
		return info.upgradeGroupChecked;
	}
	   
	public static boolean isDuplicateGroupChecked(ApkInfoList info) {
		return info.duplicateGroupChecked;
	}
	   
	/**
	 * Setters return the value they assign.
	 */
	public static long setLastUpdateTime(ApkInfoList info, long value) {
		info.lastUpdateTime = value;
		return value;
	}
	   
	public static void refreshListFor(ApkInfoList info, int section) {
		info.refreshList(section);
	}	   
	
	public static void showPopupFor(ApkInfoList info, View view) {
		info.showPopup(view);
	}
	
	public static void installFor(ApkInfoList info, AppItem app) {
		info.installApk(app);
	}
	
	public static void showProgressFor(ApkInfoList info, String text) {
		info.showProgress(text);
	}

	public static boolean isDestroyed(ApkInfoList info) {
		return info.destroyed;
	}

	public static boolean setInstalledAllChecked(ApkInfoList info, boolean value) {
		info.installedAllChecked = value;
		return value;
	}
	
	public static int setDeletedCount(ApkInfoList info, int value) {
		info.deletedCount = value;
		return value;
	}

	public static ViewPager getViewPager(ApkInfoList info) {
		return info.viewPager;
	}

	public static void showAppOptionsFor(ApkInfoList info, AppItem app) {
		info.showAppOptionsDialog(app);
	}
	
	/**
	 * Runs the full scan from reloadApps on the calling thread.
	 */
	public static void reloadFor(ApkInfoList info) {
		info.reloadApps();	}
	
	public static HashMap getPendingInstalls(ApkInfoList info) {
		return info.pendingInstalls;
	}
	
	public static boolean setUpgradeGroupChecked(ApkInfoList info, boolean value) {
		info.upgradeGroupChecked = value;
		return value;
	}
	   
	public static int setDeleteTab(ApkInfoList info, int value) {
		info.deleteTab = value;
		return value;
	}
	
	public static PagerTabStrip getTabStrip(ApkInfoList info) {
		return info.tabStrip;
	}
	   
	/**
	 * Used with setAwaitingUninstall; onResume reads both after the uninstall screen returns.
	 */
	public static AppItem setPendingApp(ApkInfoList info, AppItem app) {
		info.pendingApp = app;
		return app;
	}
	   
	public static RelativeLayout getPageUnscanned(ApkInfoList info) {
		return info.pageUnscanned;
	}
	   
	public static boolean setAwaitingUninstall(ApkInfoList info, boolean value) {
		info.awaitingUninstall = value;
		return value;
	}
	   
	public static RelativeLayout getPageInstalled(ApkInfoList info) {
		return info.pageInstalled;
	}
	   
	public static String getStatusText(ApkInfoList info) {
		return info.statusText;
	}
	   
	public static boolean setDuplicateGroupChecked(ApkInfoList info, boolean value) {
		info.duplicateGroupChecked = value;
		return value;
	}
	   
	public static TextView getFirstPageTitle(ApkInfoList info) {
		return info.firstPageTitle;
	}
	   
	public static TextView getSecondPageTitle(ApkInfoList info) {
		return info.secondPageTitle;
	}
	   
	public static PopupWindow getPopupWindow(ApkInfoList info) {
		return info.popupWindow;
	}
	   
	public static LoadingDialog getProgressDialog(ApkInfoList info) {
		return info.progressDialog;
	}

	public static int getDeleteTab(ApkInfoList info) {
		return info.deleteTab;
	}
	
	public static long getLastUpdateTime(ApkInfoList info) {
		return info.lastUpdateTime;
	}

	public static int getDeletedCount(ApkInfoList info) {
		return info.deletedCount;
	}
	
	public static ArrayList getSelectedUnscanned(ApkInfoList info) {
		return info.selectedUnscanned;
	}
	
	public static CheckBox getSelectAllUnscanned(ApkInfoList info) {
		return info.selectAllUnscanned;
	}
	
	public static ArrayList getUnscannedApps(ApkInfoList info) {
		return info.unscannedApps;
	}
	
	public static ArrayList getSelectedInstalled(ApkInfoList info) {
		return info.selectedInstalled;
	}
	
	public static CheckBox getSelectAllInstalled(ApkInfoList info) {
		return info.selectAllInstalled;
	}
	
	public static ArrayList getInstalledApps(ApkInfoList info) {
		return info.installedApps;
	}
	
	/**
	 * Post-increment: with deletedCount at 4 this returns 4 and leaves the field at 5.
	 */
	public static int incrementDeletedCount(ApkInfoList info) {
		return info.deletedCount++;
	}
	
	/**
	 * Gives other classes the handler so they post to the same queue as the scan.
	 */
	public static Handler getMessageHandler(ApkInfoList info) {
		return info.messageHandler;
	}
	
	public static LinearLayout getBottomBar(ApkInfoList info) {
		return info.bottomBar;
	}
	
	public static AppListAdapter getUnscannedAdapter(ApkInfoList info) {
		return info.unscannedAdapter;
	}
	
	public static AppListAdapter getInstalledAdapter(ApkInfoList info) {
		return info.installedAdapter;
	}	 


}
