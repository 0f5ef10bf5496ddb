package oaf.datahub.protocol;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.common.APIResultEntity;
import com.dorvovan.oaf.api.common.APIResultEntity.InstructionEmum;
import com.dorvovan.oaf.api.display.DisplayMultiLineResult;
import com.dorvovan.oaf.api.display.DisplayQRCodeResult;
import com.dorvovan.oaf.api.emv.ICCardEntity;
import com.dorvovan.oaf.api.pinpad.AuthInfoEntity;
import com.dorvovan.oaf.api.pinpad.CalculationMacEntity;
import com.dorvovan.oaf.api.pinpad.DeviceTwentyOneEntity;
import com.dorvovan.oaf.api.pinpad.InputAmountEntity;
import com.dorvovan.oaf.api.pinpad.InputPinEntity;
import com.dorvovan.oaf.api.pinpad.InputTextEntity;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.EventRead;

/**
 * Hands complete frames from the link to the session, and turns each session result into the
 * entity the API classes listen for.
 */
public class ProtocolHandler {

    private static boolean useOldProtocol = true;

    public static void setProtocolFlag(boolean useOld) {
        useOldProtocol = useOld;
    }

    public static boolean isOldProtocol() {
        return useOldProtocol;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventRead.L1ReadDone event) {
        EventBus.getDefault().post(new EventRead.Received(event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SessionResult result) {
        Object entity = toEntity(result.getCommand(), result.getData());
        if (entity != null) {
            EventBus.getDefault().post(entity);
        } else {
            LogUtils.debug("no handler for result of command {}", Arrays.toString(result.getCommand()));
        }
    }

    private static boolean is(byte[] command, byte[] expected) {
        return Arrays.equals(command, expected);
    }

    static Object toEntity(byte[] cmd, byte[] data) {
        if (is(cmd, PackageUtils.CMD_SEARCH_CARD)) {
            CardInfoEntity card = new CardInfoEntity(data);
            if (data.length == 0) {
                // no answer from the reader
                card.setCardType((byte) 0x31);
            }
            return card;
        }
        if (is(cmd, PackageUtils.CMD_GET_TERMINAL_INFO)) {
            return new TerminalInfoEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_START_EMV)) {
            return new ICCardEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_DEVICE_AUTH)) {
            return new AuthInfoEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_CALCULATE_MAC)) {
            return new CalculationMacEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_DEVICE_TWENTY_ONE)) {
            return new DeviceTwentyOneEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_INPUT_PIN)) {
            return new InputPinEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_INPUT_AMOUNT)) {
            return new InputAmountEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_INPUT_TEXT)) {
            return new InputTextEntity(data);
        }
        if (is(cmd, PackageUtils.CMD_DISPLAY_MULTI_LINE)) {
            return new DisplayMultiLineResult(data);
        }
        if (is(cmd, PackageUtils.CMD_DISPLAY_QR_CODE)) {
            return new DisplayQRCodeResult(data);
        }
        InstructionEmum instruction = instructionOf(cmd);
        return instruction == null ? null : new APIResultEntity(data, 2, instruction);
    }

    private static InstructionEmum instructionOf(byte[] cmd) {
        if (is(cmd, PackageUtils.CMD_LOAD_PUBLIC_KEY)) {
            return InstructionEmum.SET_PUBLIC_KEY;
        }
        if (is(cmd, PackageUtils.CMD_LOAD_AID)) {
            return InstructionEmum.SET_AID;
        }
        if (is(cmd, PackageUtils.CMD_SET_TLV) || is(cmd, PackageUtils.CMD_GET_TLV)) {
            return InstructionEmum.GET_TERMINAL_ATTRIBUTE;
        }
        if (is(cmd, PackageUtils.CMD_LOAD_MASTER_KEY)) {
            return InstructionEmum.UPDATE_MASTER_KEY;
        }
        if (is(cmd, PackageUtils.CMD_LOAD_ENC_MASTER_KEY)) {
            return InstructionEmum.UPDATE_ENC_MASTER_KEY;
        }
        if (is(cmd, PackageUtils.CMD_LOAD_WORKING_KEY)) {
            return InstructionEmum.UPDATE_WORKING_KEY;
        }
        if (is(cmd, PackageUtils.CMD_ENCRYPT_BY_MKEY)) {
            return InstructionEmum.DEVICE_DESBYTMSKEY;
        }
        if (is(cmd, PackageUtils.CMD_DES_BY_WKEY)) {
            return InstructionEmum.DATA_ENCRY_AND_DECRYPT;
        }
        if (is(cmd, PackageUtils.CMD_DUKPT_KSN_INCREASE)) {
            return InstructionEmum.DUKPT_KSN_INCREASE;
        }
        if (is(cmd, PackageUtils.CMD_DUKPT_CURRENT_KSN)) {
            return InstructionEmum.DUKPT_CURRENT_KSN;
        }
        if (is(cmd, PackageUtils.CMD_DUKPT_ENCRYPT)) {
            return InstructionEmum.DUKPT_ENCRYPT;
        }
        if (is(cmd, PackageUtils.CMD_DUKPT_INJECT)) {
            return InstructionEmum.DUKPT_INJECT;
        }
        return null;
    }
}
