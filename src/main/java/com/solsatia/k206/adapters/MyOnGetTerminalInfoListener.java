package com.solsatia.k206.adapters;

import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;

/** OnGetTerminalInfoListener with an empty body, for callers that override what they need. */
public class MyOnGetTerminalInfoListener implements OnGetTerminalInfoListener {

    @Override
    public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {
    }
}
