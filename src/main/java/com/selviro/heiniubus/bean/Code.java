/*
 * Holds four strings, SignType, SignData, ErrorMsg and body, each with a plain getter and setter.
 */
package com.selviro.heiniubus.bean;

public class Code {
    private String SignType;
    private String SignData;
    private String ErrorMsg;
    private String body;

    /**
     * The parameters share the capitalized field names, so the this. prefix is what makes each
     * assignment reach the field.
     */
    public void setSignType(String SignType){
        this.SignType = SignType;
    }

    public String getSignType(){
        return SignType;
    }

    public void setSignData(String SignData){
        this.SignData = SignData;
    }

    public String getSignData(){
        return SignData;
    }

    public void setErrorMsg(String ErrorMsg){
        this.ErrorMsg = ErrorMsg;
    }

    public String getErrorMsg(){
        return ErrorMsg;
    }

    public void setBody(String body){
        this.body = body;
    }

    public String getBody(){
        return body;
    }

}
