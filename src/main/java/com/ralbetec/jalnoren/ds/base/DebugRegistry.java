/*
 * Keeps debug pages in one process-wide instance, in the order added; getPages returns the live
 * list, and a page added twice is shown twice.
 */
package com.ralbetec.jalnoren.ds.base;

import com.ralbetec.jalnoren.ds.base.page.DebugPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页面注册表，DebugActivity 显示其中的页面
 */
public class DebugRegistry {
    private static final DebugRegistry instance = new DebugRegistry();
    private final List<DebugPage> pages = new ArrayList<>();

    public static DebugRegistry getInstance() {
        return instance;
    }

    public void addPage(DebugPage page) {
        pages.add(page);
    }

    public List<DebugPage> getPages() {
        return pages;
    }
}
