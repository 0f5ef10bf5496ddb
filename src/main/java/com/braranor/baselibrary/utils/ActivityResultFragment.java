/*
 * Starts activities for a result and routes each result back to a callback. startForResult stores
 * the callback under a request code equal to its hashCode, and onActivityResult looks it up,
 * removes it and calls it.
 */
package com.braranor.baselibrary.utils;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class ActivityResultFragment extends Fragment {
    private SparseArray<ActivityResultCallback> pendingCallbacks = new SparseArray<ActivityResultCallback>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so pendingCallbacks survives configuration changes while the started activity
        // is open.
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        // Registering a callback with the same hash code replaces the earlier entry.
        pendingCallbacks.put(callback.hashCode(), callback);
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = pendingCallbacks.get(requestCode);
        // Unknown codes give null and are ignored; the removal means each callback fires at most
        // once.
        pendingCallbacks.remove(requestCode); // no longer needed
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

}
