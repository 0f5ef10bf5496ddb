/*
 * Speech synthesis listener that only logs when a broadcast completes.
 */
package com.braranor.umebiz.service.push

import com.iflytek.cloud.SpeechError
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.widgets.SpeechSynthesizerAdapter

/**
 * 语音播报完成监听
 *
 */
internal class SpeechCompletionListener : SpeechSynthesizerAdapter() {

    override fun onCompleted(error: SpeechError?) {
        // The error is not checked, so a failed synthesis logs the same message.
        LogUtils2.f("讯飞语音播报完成===========")
    }
}
