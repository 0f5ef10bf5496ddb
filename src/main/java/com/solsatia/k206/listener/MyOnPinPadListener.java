package com.solsatia.k206.listener;

import com.dorvovan.oaf.api.pinpad.OnLoadKeyResultEnum;
import com.dorvovan.oaf.api.pinpad.OnPinPadListener;

/** OnPinPadListener with empty bodies, for callers that override the one step they wait for. */
public class MyOnPinPadListener implements OnPinPadListener {

    @Override
    public void onLoadMasterKey(OnLoadKeyResultEnum result) {
    }

    @Override
    public void onLoadEncryptMKey(OnLoadKeyResultEnum result) {
    }

    @Override
    public void onLoadWorkingKey(OnLoadKeyResultEnum result) {
    }
}
