// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): the error a player reports to its handler.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
}
