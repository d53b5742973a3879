/*
 * Abstract page whose items are built lazily: the first getItems creates the list and only then
 * calls onCreateItems, so the subclass's addItem calls land in that list. Later getItems calls
 * return the same list without calling onCreateItems again.
 */
package com.ralbetec.jalnoren.ds.base.page;

import com.ralbetec.jalnoren.ds.base.widget.DebugItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个调试页面：标题和按钮项，onCreateItems 在首次显示时调用一次
 */
public abstract class DebugPage {
    private final String title;
    private List<DebugItem> items;

    public DebugPage(String title) {
        this.title = title;
    }

    public abstract void onCreateItems();

    public void addItem(DebugItem item) {
        items.add(item);
    }

    public String getTitle() {
        return title;
    }

    public List<DebugItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
            onCreateItems();
        }
        return items;
    }
}
