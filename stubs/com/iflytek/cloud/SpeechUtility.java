// Stand-in for the iFlytek MSC speech SDK (vendor jar, not served by any registry): a cloud
// service, so this only keeps the parameters it was set up with so they can be read back.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    /** The parameter string given to createUtility, e.g. "appid=...". */
    public String getParams() {
        return params;
    }
}
