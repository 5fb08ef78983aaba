/*
 * Holds a single error message String, null until setErrorMsg is called.
 */
package com.selviro.heiniubus.bean;

public class GetErrMsg {
    private String ErrorMsg;

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }
}
