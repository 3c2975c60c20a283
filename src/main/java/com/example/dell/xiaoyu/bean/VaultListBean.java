/*
 * Wraps a response carrying a latest-time string and a list of safe entries, each a VaultItem with
 * ids, device code, version and vault data string.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保险柜
 */
public class VaultListBean extends BaseReponse {
    String latestTime;

    /**
     * Starts as an empty ArrayList, so getList returns an empty list rather than null when nothing
     * fills it.
     */
    List<VaultItem> userVaults = new ArrayList<VaultItem>();

    public String getLatestTime() {
        return latestTime;
    }

    public List<VaultItem> getList() {
        return userVaults;
    }

    /**
     * 金库info
     */
    public static class VaultItem implements Serializable {
        //金库id
        private String vaultId;

        //用户id
        private String userId;

        //设备码
        private String deviceCode;

        //版本号
        private int version;

        //保险柜信息
        private String vault;

        //id字符串
        private String idStr;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getIdStr() {
            return idStr;
        }

        public String getUserId() {
            return userId;
        }

        public String getVault() {
            return vault;
        }

        /**
         * Returns vaultId despite the Str suffix; idStr is a separate field read by getIdStr.
         */
        public String getVaultIdStr() {
            return vaultId;
        }

        public int getVersion() {
            return version;
        }
    }
}
