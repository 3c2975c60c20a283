// Stand-in for iFlytek MSC's SpeechError (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

/** An engine error: a code and its description. */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }


    /** The description, followed by the code when withCode is set. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
