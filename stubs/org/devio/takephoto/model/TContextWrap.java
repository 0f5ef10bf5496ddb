// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry): the
// activity permissions are asked from.
package org.devio.takephoto.model;

import android.app.Activity;

/**
 * Holds only an activity; the library's TContextWrap can also wrap a Fragment.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
