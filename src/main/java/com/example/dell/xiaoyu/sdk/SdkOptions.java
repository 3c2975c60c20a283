package com.example.dell.xiaoyu.sdk;

/**
 * Options of {@link Analytics}: whether events are recorded at all.
 */
public class SdkOptions {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
