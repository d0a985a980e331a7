/*
 * Starts this package's launcher activity when the package manager reports one, and finishes at
 * once either way, so nothing of its own stays on screen.
 */
package com.belvatro.safe.optimizer.ToolsWidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The widget's config button: opens the app, then closes. */
public class ToolsWidgetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null)
            startActivity(intent);
        finish();
    }
}
