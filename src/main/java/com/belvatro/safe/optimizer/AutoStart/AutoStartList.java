/*
 * Shows a three-page swipe screen that splits installed apps' boot-time startup into a white list,
 * an enabled list and a disabled list, and lets the user move an app between enabled and disabled
 * through an item dialog. onCreate builds the pages, wires the listeners and hands a scan result
 * to a background loader thread. The app lists, selection lists, views and flags are public
 * fields, and the listener, handler and loader objects are each given this activity.
 * changeItemState moves a group between enabledApps and disabledApps under a lock on the activity.
 * updateViews redraws empty states, select-all boxes, button labels and list order after a change.
 */
package com.belvatro.safe.optimizer.AutoStart;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.systemservice.ITyuSystemService;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ActionDialogBuilder;
import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.AppItemClickListener;
import unnamed.AppItemComparator;
import unnamed.AppListAdapter;
import unnamed.AppLoadThread;
import unnamed.AppScanner;
import unnamed.AutoStartHandler;
import unnamed.BackClickListener;
import unnamed.CancelActionListener;
import unnamed.ComponentGroup;
import unnamed.ConfirmActionListener;
import unnamed.DialogDismissListener;
import unnamed.DisabledButtonListener;
import unnamed.DisabledSelectAllListener;
import unnamed.EnabledButtonListener;
import unnamed.EnabledSelectAllListener;
import unnamed.LoadingDialog;
import unnamed.PageChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.ViewInflater;
import unnamed.WhiteListButtonListener;

public class AutoStartList extends Activity {
	
	/**
	 * Built with this activity; changeItemState sends it message 1 when toggling a group fails.
	 */
	public Handler hand=new AutoStartHandler(this);
	
	/**
	 * Holds the three page roots in the order white, enabled, disabled, as added in onCreate.
	 */
	public ArrayList pageViews=new ArrayList();
	
	/**
	 * Selections on the enabled and disabled pages; their sizes drive the select-all checkboxes
	 * and the counts shown on the close and open buttons.
	 */
	public ArrayList selectedEnabled=new ArrayList();
	public ArrayList selectedDisabled=new ArrayList();

	/**
	 * Mode values passed to each page's AppListAdapter, and for the enabled and disabled pages to
	 * their item-click listeners, so each can tell which page it serves.
	 */
	private final int modeEnabledApps=0;
	private final int modeDisabledApps=1;
	private final int modeWhiteApps=2;
	
	private final int optionFour=4;
	private final int optionFive=5;
	
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;
	private PagerTabStrip tabStrip;
	
	public ListView whiteList;
	public ListView enabledList;
	public ListView disabledList;
	
	/**
	 * Created in onCreate before loadApps runs; changeItemState changes enabledApps and
	 * disabledApps only while holding the activity's lock.
	 */
	public ArrayList whiteApps;
	public ArrayList enabledApps;
	public ArrayList disabledApps;
	
	public RelativeLayout whitePage;
	public RelativeLayout enabledPage;
	public RelativeLayout disabledPage;
	
	private AppListAdapter whiteAdapter;
	private AppListAdapter enabledAdapter;
	private AppListAdapter disabledAdapter;
	
	public CheckBox enabledCheckBox;
	public CheckBox disabledCheckBox;
	
	public Button whiteButton;
	public Button enabledButton;
	public Button disabledButton;
	
	private View whiteFooter;
	private View enabledFooter;
	private View disabledFooter;
	
	public PackageManager packageManager;
	public AppScanner appScanner;
	
	public ITyuSystemService systemService;
	public LoadingDialog progressDialog;
	
	public boolean busy=false;
	public boolean destroyed=false;
	public boolean initialized=true;

	private void loadApps(){
		// The scan runs on the calling thread, which is the UI thread when called from onCreate;
		// only the resulting map goes to the AppLoadThread, which is started and not joined, so
		// onCreate returns before it finishes.
		HashMap packageInfo=appScanner.scan();
		new AppLoadThread(AutoStartList.this,packageInfo).start();
	}
		
	public void showItemDialog(ComponentGroup cGroup){
		int messageText=0;
		// States 1 and 2 pick the forbid or allow option array for the dialog items; choosing an
		// item goes to ConfirmActionListener with this group, while cancel and dismiss each get
		// their own listener.
		if(cGroup.getState()==1){
			messageText=R.array.list_auto_forbid;
		}else if(cGroup.getState()==2){
			messageText=R.array.list_auto_allow;
		}
		ActionDialogBuilder builder=new ActionDialogBuilder(AutoStartList.this);
		builder.setTitle(cGroup.getLabel());
		builder.setItems(messageText,new ConfirmActionListener(AutoStartList.this,cGroup));
		builder.setNegativeButton(android.R.string.cancel,new CancelActionListener(AutoStartList.this));
		builder.setOnDismissListener(new DialogDismissListener(AutoStartList.this));
		builder.create().show();
	}
		
	public void showLoadingDialog(String message){
		// A new dialog is made only when none exists or the last one is no longer showing, so a
		// second call while one is visible keeps the first message.
		if(progressDialog==null||!progressDialog.isShowing()){
			progressDialog=new LoadingDialog(AutoStartList.this);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	/**
	 * Asks the group to toggle its components away from currentState. On success, state 1 moves
	 * the group from enabledApps to disabledApps and state 2 moves it back; any other state leaves
	 * both lists alone. The lists change without a redraw, so the new counts appear only after
	 * updateViews runs.
	 */
	public boolean changeItemState(ComponentGroup cGroup,int currentState){
		boolean success=cGroup.toggleComponents(currentState, AutoStartList.this);
		// Holding the activity's lock keeps each remove and add together against other code that
		// synchronizes on this activity.
		if(success)synchronized (AutoStartList.this) {
			if(currentState==1){
				enabledApps.remove(cGroup);
				disabledApps.add(cGroup);
			}else if(currentState==2){
				enabledApps.add(cGroup);
				disabledApps.remove(cGroup);
			}
		}
		// Failure is reported through hand with message 1, and false is still returned to the
		// caller.
		if(!success)hand.sendEmptyMessage(1);
		return success;
	}
		
	/**
	 * The white button counts whiteApps, while the other two count selections. For example, three
	 * selected enabled apps make the close button read its label followed by (3); a count of zero
	 * shows the bare label.
	 */
	private void refreshButtons(){
		whiteButton.setEnabled(true);
		enabledButton.setEnabled(true);
		disabledButton.setEnabled(true);
		
		if(whiteApps.size()>0)whiteButton.setText(this.getString(R.string.white_list)+"("+whiteApps.size()+")");
		else whiteButton.setText(this.getString(R.string.white_list));
		
		if(selectedEnabled.size()>0)enabledButton.setText(this.getString(R.string.close)+"("+selectedEnabled.size()+")");
		else enabledButton.setText(this.getString(R.string.close));
		
		if(selectedDisabled.size()>0)disabledButton.setText(this.getString(R.string.open)+"("+selectedDisabled.size()+")");
		else disabledButton.setText(this.getString(R.string.open));
	}
		
	public void updateViews(){
		TextView emptyTip;

		View whiteEmptyView=whitePage.findViewById(R.id.empty);
		View enabledEmptyView=enabledPage.findViewById(R.id.empty);
		View disabledEmptyView=disabledPage.findViewById(R.id.empty);
				
		// Each page shows either its list and footer or its empty view; the tip text is written
		// only in the empty case.
		if(whiteApps.size()>0){
			whiteEmptyView.setVisibility(View.GONE);
			whiteList.setVisibility(View.VISIBLE);
			whiteFooter.setVisibility(View.VISIBLE);
		}else{
			whiteEmptyView.setVisibility(View.VISIBLE);
			whiteList.setVisibility(View.GONE);
			emptyTip=(TextView)whiteEmptyView.findViewById(R.id.empty_tip);
			emptyTip.setGravity(Gravity.CENTER);
			emptyTip.setText("尚未添加白名单\n白名单中的软件不会被禁止哦");
			whiteFooter.setVisibility(View.GONE);		
		}

		if(enabledApps.size()>0){
			enabledEmptyView.setVisibility(View.GONE);
			enabledList.setVisibility(View.VISIBLE);
			enabledFooter.setVisibility(View.VISIBLE);
		}else{
			enabledEmptyView.setVisibility(View.VISIBLE);
			enabledList.setVisibility(View.GONE);
			emptyTip=(TextView)enabledEmptyView.findViewById(R.id.empty_tip);
			emptyTip.setText("没有开机自启动的软件哦");
			enabledFooter.setVisibility(View.GONE);	
		}
		
		if(disabledApps.size()>0){
			disabledEmptyView.setVisibility(View.GONE);
			disabledList.setVisibility(View.VISIBLE);
			disabledFooter.setVisibility(View.VISIBLE);
		}else{
			disabledEmptyView.setVisibility(View.VISIBLE);
			disabledList.setVisibility(View.GONE);
			emptyTip=(TextView)disabledEmptyView.findViewById(R.id.empty_tip);
			emptyTip.setText("没有被禁止的开机自启动的软件哦");
			disabledFooter.setVisibility(View.GONE);	
		}
		
		//更新checkbox状态
		if(selectedEnabled.size()==enabledApps.size())
			enabledCheckBox.setChecked(true);
		else
			enabledCheckBox.setChecked(false);
		// Sizes are compared, not contents, so a page with no apps and nothing selected counts 0
		// equal to 0 and shows its select-all box checked; the enabled box above works the same
		// way.
		if(selectedDisabled.size()==disabledApps.size())
			disabledCheckBox.setChecked(true);
		else
			disabledCheckBox.setChecked(false);
		
		refreshButtons();
		
		// Sorting comes before the notify calls so the adapters redraw in the new order.
		sortLists();
		whiteAdapter.notifyDataSetChanged();
		enabledAdapter.notifyDataSetChanged();
		disabledAdapter.notifyDataSetChanged();
	}
	
	private void sortLists(){
		// The collator orders by Chinese-locale rules and is handed to AppItemComparator; one
		// comparator instance sorts all three lists.
		Collator collator = Collator.getInstance(Locale.CHINA);
		Comparator comparator=new AppItemComparator(AutoStartList.this,collator);
		Collections.sort(enabledApps,comparator);
		Collections.sort(disabledApps,comparator);
		Collections.sort(whiteApps,comparator);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ActivityTracker here and removed again in onDestroy.
		ActivityTracker.add(AutoStartList.this);
        // requestWindowFeature has to run before setContentView, which follows it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Analytics.logEvent(AutoStartList.this,"A_AS");
		setContentView(R.layout.list_tabs);
        TextView title=(TextView)this.findViewById(R.id.topbar_title);
        
        title.setText(R.string.boot_manage);
		pager=(ViewPager)this.findViewById(R.id.pager);
		//加入页面并显示
        whitePage=(RelativeLayout)ViewInflater.inflate(AutoStartList.this,R.layout.list_boot);
        enabledPage=(RelativeLayout)ViewInflater.inflate(AutoStartList.this,R.layout.list_boot);
        disabledPage=(RelativeLayout)ViewInflater.inflate(AutoStartList.this,R.layout.list_boot);
        pageViews.add(whitePage);
        pageViews.add(enabledPage);
        pageViews.add(disabledPage);
        pagerAdapter=new TabPagerAdapter(AutoStartList.this,null);
		pager.setAdapter(pagerAdapter);
		// Pager index 1 matches enabledPage's position in pageViews, so the screen opens on the
		// enabled page.
		pager.setCurrentItem(1);
		tabStrip=(PagerTabStrip)findViewById(R.id.tabstrip);
		tabStrip.setTabIndicatorColor(Color.WHITE);
		tabStrip.setDrawFullUnderline(true);
		
		//更新页面里的组件
        whitePage.findViewById(R.id.select_all).setVisibility(View.GONE);
    	whitePage.findViewById(R.id.footer).setVisibility(View.GONE);
    	enabledPage.findViewById(R.id.footer).setVisibility(View.GONE);
    	disabledPage.findViewById(R.id.footer).setVisibility(View.GONE);
		whiteList=(ListView)whitePage.findViewById(R.id.list);
		enabledList=(ListView)enabledPage.findViewById(R.id.list);
		disabledList=(ListView)disabledPage.findViewById(R.id.list);
	    whiteList.setVisibility(View.GONE);
	    enabledList.setVisibility(View.GONE);
	    disabledList.setVisibility(View.GONE);
	    
	    whiteButton=(Button)whitePage.findViewById(R.id.lv_bt_left);
	    enabledButton=(Button)enabledPage.findViewById(R.id.lv_bt_left);
	    disabledButton=(Button)disabledPage.findViewById(R.id.lv_bt_left);
	    whiteFooter=whitePage.findViewById(R.id.btns);
	    enabledFooter=enabledPage.findViewById(R.id.btns);
	    disabledFooter=disabledPage.findViewById(R.id.btns);
	    enabledCheckBox=(CheckBox)enabledPage.findViewById(R.id.select_all);
	    disabledCheckBox=(CheckBox)disabledPage.findViewById(R.id.select_all);
	    whiteFooter.setVisibility(View.GONE);
	    enabledFooter.setVisibility(View.GONE);
	    disabledFooter.setVisibility(View.GONE);

		appScanner=new AppScanner(AutoStartList.this);
		packageManager=getPackageManager();
		
		// These lists must exist before refreshButtons below reads whiteApps.size().
		enabledApps=new ArrayList();
		whiteApps=new ArrayList();
		disabledApps=new ArrayList();
			
		loadApps();
		refreshButtons();
		
		// Each adapter gets the activity plus the mode value for its page.
		whiteAdapter=new AppListAdapter(AutoStartList.this,AutoStartList.this,modeWhiteApps);
		enabledAdapter=new AppListAdapter(AutoStartList.this,AutoStartList.this,modeEnabledApps);
		disabledAdapter=new AppListAdapter(AutoStartList.this,AutoStartList.this,modeDisabledApps);
		
		whiteList.setAdapter(whiteAdapter);
		enabledList.setAdapter(enabledAdapter);
		disabledList.setAdapter(disabledAdapter);
		// Only the enabled and disabled lists get item-click listeners; the white list has none.
		enabledList.setOnItemClickListener(new AppItemClickListener(AutoStartList.this,modeEnabledApps));
		disabledList.setOnItemClickListener(new AppItemClickListener(AutoStartList.this,modeDisabledApps));
		
	    LinearLayout btn_back=(LinearLayout)this.findViewById(R.id.detail_btn_back);
		btn_back.setOnClickListener(new BackClickListener(AutoStartList.this));
		enabledCheckBox.setOnClickListener(new EnabledSelectAllListener(AutoStartList.this));
		disabledCheckBox.setOnClickListener(new DisabledSelectAllListener(AutoStartList.this));
		whiteButton.setOnClickListener(new WhiteListButtonListener(AutoStartList.this));
		enabledButton.setOnClickListener(new EnabledButtonListener(AutoStartList.this));
		disabledButton.setOnClickListener(new DisabledButtonListener(AutoStartList.this));
		pager.setOnPageChangeListener(new PageChangeListener(AutoStartList.this));
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.remove(AutoStartList.this);
		super.onDestroy();
		destroyed=true;
	}
	
	
}
