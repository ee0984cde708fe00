/*
 * Checks microphone permission by trying to record rather than by querying permissions. It builds
 * an AudioRecord from the static configuration fields, starts it, and treats a recorder not in
 * RECORDSTATE_RECORDING as lacking permission. In that case it releases the recorder and shows a
 * dialog whose positive button opens the system applications settings; otherwise it stops and
 * releases the recorder, so in both cases it is released before returning.
 */
package com.hg.housekeeper.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * @describe 录音权限判断
 */

public class AudioPermission {
    /**
     * 录音相关配置参数
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    // 设置采样率,44100是目前的标准,但是某些设备仍然支持22050，16000，11025
    public static int sampleRateInHz = 44100;
    // 设置声道,CHANNEL_IN_MONO单声道,CHANNEL_IN_STEREO立体声
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // 缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    public static boolean isHasVoicePermission(Context context) {
        // bufferSizeInBytes is shared static state, overwritten on every call with the minimum
        // size for the configured rate, channel layout and format.
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            // 防止某些手机崩溃
            audioRecord.startRecording();
        } catch (IllegalStateException e) {

        }
        boolean hasAuthority = false;
        /**
         *  根据开始录音判断是否有录音权限
         */
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // The recorder is released before the dialog is shown, and the method returns false
            // whichever button the user later presses.
            hasAuthority = false;
            audioRecord.release();

            new AlertDialog.Builder(context).setTitle("提示").setMessage("经检测语音权限未开启，设置方法：去设置中心找到应用设置权限")
                    .setNegativeButton("取消", (DialogInterface dialog, int which) -> dialog.dismiss())
                    .setPositiveButton("去设置", ((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // This opens the general applications list in settings, not this app's own
                        // details page.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        context.startActivity(intent);
                    }))
                    .show();
        } else {
            hasAuthority = true;
            // Only a recorder that started is stopped here.
            audioRecord.stop();
            audioRecord.release();
        }
        return hasAuthority;
    }
}
