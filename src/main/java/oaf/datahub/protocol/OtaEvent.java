package oaf.datahub.protocol;

public class OtaEvent {

    public enum ResultCode {
        RESULT_UPDATING, RESULT_SUCCESS, ERR_FILE_NOT_EXIST, ERR_NOT_CONNECT, ERR_NOT_SUPPORT_OTA, ERR_OTHER
    }
}
