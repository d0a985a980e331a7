/*
 * Starts on the first picture and keeps the shown page in a counter that each tap on the image
 * advances; past the last page the activity finishes.
 */
package com.belvatro.safe.optimizer.ToolsWidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvatro.safe.optimizer.R;

/** Shows how to add the tools widget, one picture per tap; the tap on the last one closes it. */
public class WidgetNoticeActivity extends Activity {

    private static final int[] PAGES = {R.drawable.widget_notice_1, R.drawable.widget_notice_2};
    /**
     * Index into PAGES; the tap on page 1 makes it 2, equal to the length, so finish runs instead
     * of showing a picture.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_notice_layout);
        // Final so the anonymous listener can use it.
        final ImageView image = (ImageView) findViewById(R.id.widget_notice_image);
        image.setImageResource(PAGES[0]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                if (page < PAGES.length)
                    image.setImageResource(PAGES[page]);
                else
                    finish();
            }
        });
    }
}
