/*
 * Builds a debug page of recording controls and registers it with DebugRegistry when
 * buildDebugMenu is called, which the plugin does after SDK init. Its items check and request
 * RECORD_AUDIO, start and stop a RecordingManager recording, call uploadRecording, and toast the
 * current amplitude list, each acting on the same manager singleton the plugin uses.
 */
package com.jalnoren.plugin.recordnew;

import android.Manifest;

import com.jalnoren.managers.PermissionRequester;
import com.jalnoren.plugin.recordnew.manager.RecordingManager;
import com.jalnoren.utils.ToastUtils;
import com.jalnoren.utils.permissionsutils.PermissionUtils;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.ds.base.DebugRegistry;
import com.ralbetec.jalnoren.ds.base.page.DebugPage;
import com.ralbetec.jalnoren.ds.base.widget.DebugItem;

class RecordDebugMenu {


    public static void buildDebugMenu() {
        // Items are added only when the page runs onCreateItems, not when it is constructed.
        DebugPage recordPage = new DebugPage("录音调试") {
            @Override
            public void onCreateItems() {
                addItem(new DebugItem("判断录音权限") {
                    @Override
                    public void onClick() {
                        // Checks Manifest.permission.RECORD_AUDIO directly, while the plugin looks
                        // the name up through PermissionNames.
                        if (PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                            ToastUtils.show("有录音权限");
                        } else {
                            ToastUtils.show("无录音权限");
                        }
                    }
                });
                addItem(new DebugItem("申请录音权限") {
                    @Override
                    public void onClick() {
                        PermissionRequester.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
                    }
                });
                addItem(new DebugItem("开始录音") {
                    @Override
                    public void onClick() {
                        // Calls the manager directly on the click thread, unlike the plugin, which
                        // posts through ThreadUtils. Arguments follow the order file name, sample
                        // interval, list length.
                        RecordingManager.INSTANCE.startRecording("testAudio", 100, 30);
                    }
                });
                addItem(new DebugItem("停止录音") {
                    @Override
                    public void onClick() {
                        RecordingManager.INSTANCE.stopRecording();
                    }
                });
                addItem(new DebugItem("播放录音") {
                    @Override
                    public void onClick() {
                        // Sends the recording through the manager's uploadRecording; the plugin's
                        // MediaPlayer is not involved.
                        RecordingManager.INSTANCE.uploadRecording();

                    }
                });
                addItem(new DebugItem("获取分贝列表") {
                    @Override
                    public void onClick() {
                        // Serialised at click time, so the toast shows the values held at that
                        // moment.
                        ToastUtils.show("分贝列表:" + JsonUtil.toJson(RecordingManager.INSTANCE.getAmplitudeList()));
                    }
                });

            }
        };
        DebugRegistry.getInstance().addPage(recordPage);
    }
}
