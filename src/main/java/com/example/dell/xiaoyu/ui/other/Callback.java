/*
 * Reports an asynchronous result: the encoded string on success, or the exception on failure.
 */
package com.example.dell.xiaoyu.ui.other;

public  interface Callback {
    void onSuccess(String encodedSignature);
    void onError(Exception error);
}
