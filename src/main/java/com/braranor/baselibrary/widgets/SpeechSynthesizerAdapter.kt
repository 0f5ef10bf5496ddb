/*
 * Gives every iFlytek SynthesizerListener callback an empty body, so a speech synthesis caller can
 * subclass it and override only the events it needs. The class holds no state, and by default each
 * callback does nothing.
 */
package com.braranor.baselibrary.widgets

import android.os.Bundle

import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

open class SpeechSynthesizerAdapter :SynthesizerListener{
    override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
    }

    override fun onSpeakResumed() {
    }

    override fun onSpeakBegin() {
    }

    override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
    }

    override fun onCompleted(error: SpeechError?) {
    }

    override fun onSpeakPaused() {
    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
    }
}
