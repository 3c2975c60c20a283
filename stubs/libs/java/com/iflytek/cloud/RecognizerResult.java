// Stand-in for iFlytek MSC's RecognizerResult (speech service, not rebuilt); written from the app's callers.
package com.iflytek.cloud;

/** Recognised text, as JSON or plain text depending on the result type asked for. */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
