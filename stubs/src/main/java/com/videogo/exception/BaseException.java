// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): the SDK's checked exception, with its error code.
package com.videogo.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
