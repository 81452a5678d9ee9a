/*
 * Classifies an integer result code into bands. Nonnegative codes are valid, either retained below
 * 1000 or temporary from 1000 up, and a few negative codes mark expiry.
 */
package com.baidu.tts.model;

public enum ResultCode {

    VALID_RETAIN(0, "[0, 1000)"),
    VALID_TEMP(1000, "[1000, ...)"),

    INVALIE_EXPIRED(-5, "expired"),

    INVALID_WILL_EXPIRED(-6, "will expired"),

    ERROR(-11, "not a valid code");

    private final int code;
    private final String message;

    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultCode fromCode(int code) {
        ResultCode result = null;
        // For example, 999 gives VALID_RETAIN and 1000 gives VALID_TEMP; -5 and -10 both give
        // INVALIE_EXPIRED, -6 gives INVALID_WILL_EXPIRED, and -7 falls to ERROR.
        if (code >= 0) {
            if (code < 1000) {
                result = VALID_RETAIN;
            } else {
                result = VALID_TEMP;
            }
        } else {
            switch (code) {
                case -6:
                    result = INVALID_WILL_EXPIRED;
                    break;
                case -5:
                case -10:
                    result = INVALIE_EXPIRED;
                    break;
                default:
                    result = ERROR;
                    break;
            }
        }
        return result;
    }

    /**
     * Offset of a temporary code from the 1000 threshold, so 1005 gives 5, while a code below 1000
     * gives a negative result.
     */
    public static int toTempOffset(int code) {
        return code - 1000;
    }


}
