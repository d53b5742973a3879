/*
 * Main screen: inflates its layout through view binding, then initialises the AudioRecorder
 * singleton with this Activity. Every permission result is passed to all of App's modules in list
 * order, so each module sees every request code and must match its own.
 */
package com.ralbetec.jalnoren.goodbaby;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.recordnew.util.AudioRecorder;
import com.ralbetec.jalnoren.goodbaby.databinding.MainBinding;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MainBinding.inflate(getLayoutInflater()).getRoot());
        // Runs after setContentView, so the recorder gets an Activity whose layout is already set.
        AudioRecorder.getInstance().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (AppModule<?> module : App.get().getModules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
