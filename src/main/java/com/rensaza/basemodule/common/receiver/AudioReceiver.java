/*
 * Listens for the system's becoming-noisy broadcast and answers it by starting PlayAudioService
 * with a "type" extra of PAUSE_MUSIC, leaving the stopping of playback to that service.
 */
package com.rensaza.basemodule.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.rensaza.basemodule.common.service.PlayAudioService;

/**
 * 音频输出设备改变（如拔出耳机）时暂停背景音频
 */
public class AudioReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with a null action simply doesn't match
        // instead of throwing.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Intent service = new Intent(context, PlayAudioService.class);
            service.putExtra("type", PlayAudioService.PAUSE_MUSIC);
            context.startService(service);
        }
    }
}
