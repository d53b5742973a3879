/*
 * Base class that binds a module's implementation object to its name in the PluginBase registry;
 * subclasses supply both through the two abstract methods. The lifecycle and permission hooks do
 * nothing by default, so a subclass overrides only the hooks it needs.
 */
package com.jalnoren.base;

import android.content.Context;

import com.jalnoren.plugins.pao.PluginBase;

/**
 * A module of the app: App creates it, registers getModuleImpl() under getModuleName(), calls
 * afterSDKInit() and hands it permission results.
 */
public abstract class AppModule<T> {
    protected final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    protected abstract T getModuleImpl();

    public abstract String getModuleName();

    /**
     * Defaults to the module name.
     */
    public String desc() {
        return getModuleName();
    }

    /**
     * 注册后 PluginBase.getPlugin(getModuleName()) 返回 getModuleImpl()
     */
    public void register() {
        PluginBase.register(getModuleName(), getModuleImpl());
    }

    public void afterSDKInit() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
