/*
 * Builds the debug screen in code: a vertical list holding each registered page's title, in
 * registry order, followed by one button per item. Calling getItems here is what makes a page run
 * onCreateItems the first time it is shown. Pages added to the registry after onCreate appear only
 * once the Activity is created again.
 */
package com.ralbetec.jalnoren.ds.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ds.base.page.DebugPage;
import com.ralbetec.jalnoren.ds.base.widget.DebugItem;

/**
 * 调试界面：每个注册页面的标题，下面每项一个按钮
 */
public class DebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (DebugPage page : DebugRegistry.getInstance().getPages()) {
            TextView title = new TextView(this);
            title.setText(page.getTitle());
            list.addView(title);
            for (DebugItem item : page.getItems()) {
                Button button = new Button(this);
                button.setText(item.getTitle());
                // Each listener captures its own item; tapping calls that item's onClick on the
                // main thread.
                button.setOnClickListener(v -> item.onClick());
                list.addView(button);
            }
        }
        // ScrollView accepts a single child, so the whole list goes in as one view and can scroll
        // when long.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
