/*
 * Runs a full-screen display check: one view fills the screen, and a ScreenClickListener, using
 * the static accessors, steps it through the four backgrounds in colors: white, red, green and
 * black.
 */
package com.belvatro.safe.optimizer.phoneInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvatro.safe.optimizer.R;

import unnamed.ScreenClickListener;
import unnamed.ActivityTracker;

public class ScreenCheckTest extends Activity {
	
	private int colorIndex = 0;
	public View screenView;
	
	private int[] colors = new int[] { R.drawable.bk_white,
			R.drawable.bk_red,
			R.drawable.bk_green,
			R.drawable.bk_black,
			};

	// 供点击监听器访问颜色状态
	public static int getColorIndex(ScreenCheckTest test) {
		return test.colorIndex;
	}

	public static int[] getColors(ScreenCheckTest test) {
		return test.colors;
	}

	// 返回当前下标后再递增
	public static int nextColorIndex(ScreenCheckTest test) {
		// Post-increment: the first call returns 0 and leaves colorIndex at 1. The index is not
		// wrapped here, so keeping it in range is up to the caller.
		return test.colorIndex++;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        ActivityTracker.add(this);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requested before setContentView, since window features and flags must be set before
        // content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screen_check_test);

        screenView = findViewById(R.id.screen_view);
        
        screenView.setOnClickListener(new ScreenClickListener(this));
   }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
