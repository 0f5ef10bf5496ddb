// Stand-in for the iFlytek MSC speech SDK (vendor jar, not served by any registry).
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 means ready. */
    void onInit(int code);
}
