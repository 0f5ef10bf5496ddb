// Stand-in for the iFlytek MSC speech SDK (vendor jar, not served by any registry): a cloud speech
// engine, so nothing is synthesised or played. It accepts the calls, keeps its parameters and every
// text it was asked to speak so they can be read back, and reports begin, progress and completion
// to the listener at once. It is ready (onInit 0) only once SpeechUtility.createUtility was called.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    /** onInit code when SpeechUtility was never set up. */
    public static final int ERROR_NOT_INITIALIZED = 21001;

    private static SpeechSynthesizer synthesizer;

    private final Map<String, String> parameters = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> spokenTexts = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean speaking;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(SpeechUtility.getUtility() != null ? 0 : ERROR_NOT_INITIALIZED);
        }
        return synthesizer;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    /** A null value for "params" clears every parameter set before. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Unlike the MSC SDK, which synthesises and plays the audio and reports back asynchronously as
     * it plays, this stub calls every listener method before it returns, so isSpeaking is false
     * again afterwards and onCompleted always gets a null error.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        spokenTexts.add(text);
        speaking = true;
        if (listener != null) {
            int length = text == null ? 0 : text.length();
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, length, null);
            listener.onSpeakProgress(100, 0, length);
        }
        speaking = false;
        if (listener != null) {
            listener.onCompleted(null);
        }
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    /** Every text given to startSpeaking, oldest first. */
    public List<String> getSpokenTexts() {
        synchronized (spokenTexts) {
            return new ArrayList<>(spokenTexts);
        }
    }
}
