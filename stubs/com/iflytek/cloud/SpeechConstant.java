// Stand-in for the iFlytek MSC speech SDK (vendor jar, not served by any registry): parameter
// names.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
}
