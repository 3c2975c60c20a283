/*
 * Stores, reads and deletes per-account byte arrays in an EncryptedSharedPreferences file named
 * secure_key_prefs, with entry names encrypted by AES256-SIV and values by AES256-GCM under an
 * AES256-GCM master key. Each of the three methods builds the master key and preferences object
 * itself, so they can be called in any order. Callers pass an entry name such as one from
 * buildAccountKey. Bytes travel as unwrapped Base64 text, so what saveSecureBytes writes decodes
 * to the same bytes in loadSecureBytes.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class CryptoUtil {

    public static String buildAccountKey(String accountId, String deviceId) {
        // Example: account 42 on device abc gives acct_42_dev_abc; a null part appears as the text
        // null.
        return "acct_" + accountId + "_dev_" + deviceId;
    }

    // ----------------------- 读取密钥 -----------------------
    public static byte[] loadSecureBytes(Context context, String accountKey) throws IOException, GeneralSecurityException {
        MasterKey.Builder builder = new MasterKey.Builder(context);
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

        SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.create(
                context,
                "secure_key_prefs",
                builder.build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );

        String base64 = encryptedSharedPreferences.getString(accountKey, null);
        // A missing entry yields null rather than an empty array, so callers can tell an absent
        // entry from a stored empty one.
        if (base64 == null) {
            return null;
        }
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    // ----------------------- 保存密钥 -----------------------
    public static void saveSecureBytes(Context context, byte[] bs, String accountKey) throws IOException, GeneralSecurityException {
        MasterKey.Builder builder = new MasterKey.Builder(context);
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

        SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.create(
                context,
                "secure_key_prefs",
                builder.build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );

        String base64 = Base64.encodeToString(bs, Base64.NO_WRAP);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        encryptedSharedPreferences.edit().putString(accountKey, base64).apply();
    }

    // ----------------------- 删除密钥 -----------------------
    public static void removeSecureEntry(Context context, String accountKey) throws IOException, GeneralSecurityException {
        MasterKey.Builder builder = new MasterKey.Builder(context);
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

        SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferences.create(
                context,
                "secure_key_prefs",
                builder.build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );

        SharedPreferences.Editor editor = encryptedSharedPreferences.edit();
        // Removing a name that was never stored changes nothing.
        editor.remove(accountKey).apply();
    }
}
