/*
 * Reports device connectivity through ConnectivityManager. getNetworkStatus builds a multi-line
 * text summary, picking one of three query paths by API level, and uses getNetworkTypeName to
 * label the legacy network types. isNetworkConnected gives a yes/no answer by scanning every
 * network. Neither method keeps state between calls.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络工具类
 * 提供网络状态检查和网络信息获取功能
 * 用于检查设备的网络连接状态、网络类型等信息
 */
public class NetworkUtils {

    /**
     * 获取详细的网络状态信息
     * 返回当前网络连接的详细信息，包括连接状态、网络类型、传输方式等
     * 
     * @param context 上下文
     * @return 网络状态信息的字符串表示
     */
    public static String getNetworkStatus(Context context) {
        // Every line is appended to this one builder. If an exception interrupts, the error text
        // is appended after whatever was already written.
        StringBuilder status = new StringBuilder();

        try {
            // A null context also ends up in the catch below, which returns it as an error line.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return "Network: Not available";
            }

            // API 23+ 使用 NetworkCapabilities
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and later only the active network is described. A typical result is
                // "Network: Connected\nTransport: WIFI\nCapabilities: INTERNET VALIDATED ", with a
                // trailing space after the last capability.
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                    if (caps != null) {
                        status.append("Network: Connected\n");
                        status.append("Transport: ");

                        // Transports are tested in a fixed priority, so a network that reports
                        // both Wi-Fi and cellular is labelled WIFI.
                        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                            status.append("WIFI");
                        else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                            status.append("CELLULAR");
                        else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                            status.append("ETHERNET");
                        else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                            status.append("BLUETOOTH");
                        else
                            status.append("UNKNOWN");

                        status.append("\n");
                        status.append("Capabilities: ");

                        // Each capability is tested on its own. If none is present, "Capabilities:
                        // " is left with nothing after it.
                        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                            status.append("INTERNET ");
                        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                            status.append("VALIDATED ");
                        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED))
                            status.append("NOT_RESTRICTED ");
                    } else {
                        status.append("Network: Connected but no capabilities");
                    }
                } else {
                    status.append("Network: Disconnected");
                }
            }
            // API 21-22 使用 NetworkInfo
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21–22 every network is scanned and only the first connected one is
                // described. The break keeps any later network from being appended.
                Network[] networks = cm.getAllNetworks();
                boolean connected = false;

                for (Network network : networks) {
                    NetworkInfo ni = cm.getNetworkInfo(network);
                    if (ni != null && ni.isConnected()) {
                        status.append("Network: Connected\n");
                        status.append("Type: ").append(getNetworkTypeName(ni.getType())).append("\n");
                        status.append("Subtype: ").append(ni.getSubtypeName());
                        connected = true;
                        break;
                    }
                }

                // connected stays false when the array is empty or no network in it is connected.
                if (!connected) {
                    status.append("Network: Disconnected");
                }
            }
            // API < 21 使用旧 API
            else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    status.append("Network: Connected\n");
                    status.append("Type: ").append(getNetworkTypeName(activeNetwork.getType())).append("\n");
                    status.append("Subtype: ").append(activeNetwork.getSubtypeName());
                } else {
                    status.append("Network: Disconnected");
                }
            }

        } catch (Exception e) {
            // If the exception has no message, StringBuilder appends the text "null".
            status.append("Network: Error getting status - ").append(e.getMessage());
        }

        return status.toString();
    }

    /**
     * 判断网络是否可用
     * 通过遍历所有网络信息，判断是否有连接状态为 CONNECTED 的网络
     * 
     * @param context 上下文
     * @return 如果网络可用则返回 true，否则返回 false
     */
    public static boolean isNetworkConnected(Context context) {
        // Unlike getNetworkStatus, nothing here is caught, so a null context throws.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    // Returns true as soon as any network is CONNECTED, whether it is the active
                    // one or not. CONNECTING and every other state count as not connected.
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ==================== 辅助方法 ====================

    /**
     * 获取网络类型的名称
     * 将网络类型常量转换为可读的字符串
     * 
     * @param type 网络类型常量
     * @return 网络类型名称
     */
    private static String getNetworkTypeName(int type) {
        // Maps the legacy type constants to names. Any other value n gives "UNKNOWN (n)", so the
        // raw number still shows in the status text.
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_BLUETOOTH:
                return "BLUETOOTH";
            case ConnectivityManager.TYPE_VPN:
                return "VPN";
            default:
                return "UNKNOWN (" + type + ")";
        }
    }
}
