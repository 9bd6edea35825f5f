// Stand-in for the AMap location SDK: the error state that AMapLocation.getAMapException() returns (0 = no error).
package com.amap.api.location;

public class AMapLocException extends Exception {
    public static final int ERROR_CODE_NONE = 0;

    private final int errorCode;

    public AMapLocException() {
        this(ERROR_CODE_NONE, "success");
    }

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
