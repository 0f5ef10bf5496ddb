/*
 * Wraps one lazily created iFlytek SpeechSynthesizer for text-to-speech. getInstance builds the
 * singleton and configures the cloud engine. onInit marks it ready when the code is 0, and speak
 * only plays after that, stopping any current speech first.
 */
package com.braranor.baselibrary.utils;

import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.braranor.baselibrary.common.BaseApplication;

public class SpeechHelper implements InitListener, SynthesizerListener {

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile SpeechHelper instance;
    private boolean initialized = false;
    private SpeechSynthesizer synthesizer;

    public static SpeechHelper getInstance() {
        if (instance == null) {
            synchronized (SpeechHelper.class){
                if (instance == null) {
                    instance = new SpeechHelper();
                    instance.initSynthesizer();
                }
            }
        }
        return instance;
    }

    public void initSynthesizer() {
        // This object is the InitListener, so onInit sets initialized once the engine reports
        // success.
        synthesizer = SpeechSynthesizer.createSynthesizer(BaseApplication.context, this);

        synthesizer.setParameter("params", null);

        //设置组件合成引擎
        synthesizer.setParameter("engine_type", "cloud");
        //设置发音人
        synthesizer.setParameter("voice_name", "xiaolin");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "80");

        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");

        //设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
        // 设置音频保存路径
        synthesizer.setParameter("audio_format", "pcm");
        // Synthesized audio is also saved as PCM to msc/tts.pcm on external storage.
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
    }

    /**
     * Playback events for this text go to the given listener, not to this object.
     */
    public void speak(String text, SynthesizerListener listener) {
        if (initialized) {
            if (synthesizer.isSpeaking()) {
                stopSpeaking();
            }

            synthesizer.startSpeaking(text, listener);
            return;
        }

        // Before onInit has succeeded, the text is dropped and the synthesizer is created again,
        // so a later call can speak.
        initSynthesizer();
    }

    public void stopSpeaking() {
        synthesizer.stopSpeaking();
    }

    @Override
    public void onInit(int i) {
        if (i == 0) {
            initialized = true;
            LogUtils2.info("tts初始化成功");
        }
    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {
    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // Only speech that used this object as its listener reaches here, and only errors are
        // logged.
        if (speechError != null) {
            LogUtils2.debug("播放error:" + speechError.getErrorDescription());
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

        if (20001 == i) {
            LogUtils2.debug("--------sid:" + bundle.getString("session_id"));
        }
    }
}
