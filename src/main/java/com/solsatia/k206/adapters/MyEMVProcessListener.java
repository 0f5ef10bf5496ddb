package com.solsatia.k206.adapters;

import com.dorvovan.oaf.api.emv.ICCardEntity;
import com.dorvovan.oaf.api.emv.OnEmvProcessListener;

/** OnEmvProcessListener with an empty body, for callers that override what they need. */
public class MyEMVProcessListener implements OnEmvProcessListener {

    @Override
    public void onEmvProcessResult(ICCardEntity icCardEntity) {
    }
}
