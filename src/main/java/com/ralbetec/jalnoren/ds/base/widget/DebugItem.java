/*
 * Title and click action of one debug button; DebugActivity shows the title and calls onClick on a
 * tap.
 */
package com.ralbetec.jalnoren.ds.base.widget;

/**
 * 调试页面上的一个按钮项
 */
public abstract class DebugItem {
    private final String title;

    public DebugItem(String title) {
        this.title = title;
    }

    public abstract void onClick();

    public String getTitle() {
        return title;
    }
}
