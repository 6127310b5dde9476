/*
 * Error values passed to loader listeners: five shared constants, each pairing a numeric code with
 * a message, plus derived copies made by addErrorMessage.
 */
package com.cmcm.adsdk.adapter.loader;

public class MediationError {
    private static final int NETWORK_ERROR_CODE = 1000;
    private static final int NO_FILL_ERROR_CODE = 1001;
    /**
     * Only this code is public; the other codes are reachable solely through the constants, since
     * the class has no getter for code.
     */
    public static final int PARAMETER_ERROR_CODE = 1002;
    private static final int SDK_ERROR_CODE = 1003;
    private static final int UNKNOWN_ERROR_CODE = -1;

    public static final MediationError NETWORK_ERROR = new MediationError(NETWORK_ERROR_CODE, "Network Error");
    public static final MediationError NO_FILL = new MediationError(NO_FILL_ERROR_CODE, "No Fill");
    public static final MediationError UNKNOWN = new MediationError(UNKNOWN_ERROR_CODE, "Unknown Error");

    public static final MediationError PARAMETER_ERROR = new MediationError(PARAMETER_ERROR_CODE, "Parameter Error");
    public static final MediationError SDK_ERROR = new MediationError(SDK_ERROR_CODE, "SDK ErrorCode: ");




    private String message;
    private int code;

    private MediationError(int code,String message){
        this.message = message;
        this.code = code;
    }

    private MediationError(){

    }

    public String getErrorMessage(){
        return message;
    }

    // Returns a copy so the shared constants keep their base message
    public MediationError addErrorMessage(int code){
        // Keeps this.code and concatenates the number: SDK_ERROR.addErrorMessage(2) yields code
        // 1003 with "SDK ErrorCode: 2".
        return new MediationError(this.code, this.message + code);
    }
}
