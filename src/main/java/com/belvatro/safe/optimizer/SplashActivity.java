package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/** Start picture, shown on first start, after an update and once a day; then the main page. */
public class SplashActivity extends Activity implements Runnable {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view);
        // run() follows after 2000 ms, that is 2 s.
        handler.postDelayed(this, 2000);
    }

    @Override
    public void run() {
        // Left with back before the delay: the main page is not opened.
        if (!isFinishing()) {
            startActivity(new Intent(this, MainPageActivity.class));
            // Finished, so back from the main page doesn't return to the splash.
            finish();
        }
    }
}
