/*
 * Stand-in for the splash-ad SDK, which no registry here serves: the error the stand-in SplashAD
 * hands to SplashADListener.onNoAD.
 */
package com.qq.e.comm.util;

/**
 * An ad error: a code and a message.
 */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
