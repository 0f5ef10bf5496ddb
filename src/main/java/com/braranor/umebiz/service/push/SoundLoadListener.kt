/*
 * Listener that plays a SoundPool sample as soon as it finishes loading.
 */
package com.braranor.umebiz.service.push

import android.media.SoundPool

import com.braranor.baselibrary.utils.LogUtils2

/**
 * 声音文件加载监听
 *
 */
internal object SoundLoadListener : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        // A status of 0 means the load succeeded.
        if (0 == status) {
            LogUtils2.f("在线语音播报完成===========")
            // Plays at full volume on both channels with priority 1, no loop and normal rate.
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
        } else {
            LogUtils2.f("onLoadCompleteOnError")
        }
    }
}
