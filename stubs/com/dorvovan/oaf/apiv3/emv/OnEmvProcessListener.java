/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): EMV kernel callbacks; each one waits for the matching onSet...Response. */
package com.dorvovan.oaf.apiv3.emv;

import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;

import java.util.List;

public interface OnEmvProcessListener {

    void onSelApp(List<String> appNameList, List<CandidateAppInfoEntity> list, boolean fci);

    void onConfirmEcSwitch();

    void onAfterFinalSelectedApp();

    void onRequestAmount();

    void onConfirmCardNo(CardInfoEntity cardInfoEntity);

    void onCardHolderInputPin(boolean isOnlinePin, int remainCount);

    void onCertVerify(String certType, String certInfo);

    void onOnlineProc();

    void onPrompt(PromptEnum promptEnum);

    void onRemoveCard();

    void onReadCardAgain();

    /** retCode 0 = approved; negative = declined, cancelled or failed. */
    void onFinish(int retCode, EmvProcessResultEntity emvProcessResultEntity);
}
