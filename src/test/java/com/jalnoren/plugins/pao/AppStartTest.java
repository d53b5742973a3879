/*
 * Starts the app as the manifest does, with App created before MainActivity goes through its full
 * start, and checks what start-up left: the record module in PluginBase, the first debug page, an
 * empty main layout, and view binding rejecting a null root.
 */
package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugin.recordnew.PluginRecordNew;
import com.jalnoren.app.App;
import com.ralbetec.jalnoren.ds.base.DebugRegistry;
import com.ralbetec.jalnoren.goodbaby.MainActivity;
import com.ralbetec.jalnoren.goodbaby.databinding.MainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, and the README's start command: the manifest's App, then MainActivity through its start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsModuleAndMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // getPlugin is protected; this test shares PluginBase's package, so it can call it.
        Object module = PluginBase.getPlugin(ModuleNames.RECORD_NEW);
        assertTrue(module instanceof PluginRecordNew);
        // The registered object is expected to be the very module App created and listed first.
        assertSame(App.get().getModules().get(0), module);
        String title = DebugRegistry.getInstance().getPages().get(0).getTitle();
        assertEquals("录音调试", title);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content holds the view given to setContentView, here the binding's root.
        RelativeLayout root = (RelativeLayout) content.getChildAt(0);
        assertEquals(0, root.getChildCount());
        assertThrows(NullPointerException.class, () -> MainBinding.bind(null));

        System.out.println("Started: " + activity.getClass().getSimpleName() + ", module "
                + ((PluginRecordNew) module).getModuleName() + " found by RecordFacade, debug page " + title);
    }
}
