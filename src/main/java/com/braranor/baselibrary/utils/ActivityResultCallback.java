/*
 * Callback contract: a single call delivers the finished activity's result code and the Intent it
 * returned.
 */
package com.braranor.baselibrary.utils;

import android.content.Intent;

/** Receives the result of an activity started through ActivityResultFragment.startForResult. */
public interface ActivityResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
