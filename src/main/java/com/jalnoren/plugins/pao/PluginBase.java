/*
 * Static name-to-object map: registering a name again replaces the earlier object, and getPlugin
 * returns null for a name never registered.
 */
package com.jalnoren.plugins.pao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件注册表，各封装类按模块名取插件
 */
public class PluginBase {
    private static final Map<String, Object> plugins = new ConcurrentHashMap<>();

    public static void register(String name, Object plugin) {
        plugins.put(name, plugin);
    }

    /**
     * Protected, so callable from subclasses and from this package.
     */
    protected static Object getPlugin(String name) {
        return plugins.get(name);
    }
}
