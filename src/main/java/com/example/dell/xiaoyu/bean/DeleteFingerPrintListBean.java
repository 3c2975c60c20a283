/*
 * Models a response that adds to BaseReponse one DeleteFingerPrint record, holding a device code
 * and a DeleteFingerPrintInfo payload reached as getData().getData().
 */
package com.example.dell.xiaoyu.bean;

public class DeleteFingerPrintListBean extends BaseReponse {

    /**
     * Both fields are package-private and start as null, so a caller must check each level before
     * use.
     */
    public static class DeleteFingerPrint {
        String deviceCode;
        DeleteFingerPrintInfo data;

        public DeleteFingerPrintInfo getData() {
            return data;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setData(DeleteFingerPrintInfo deleteFingerPrintInfo) {
            this.data = deleteFingerPrintInfo;
        }

        public void setDeviceCode(String str) {
            this.deviceCode = str;
        }
    }

    private DeleteFingerPrint data;

    public DeleteFingerPrint getData() {
        return data;
    }

    public void setData(DeleteFingerPrint deleteFingerPrint) {
        this.data = deleteFingerPrint;
    }
}
