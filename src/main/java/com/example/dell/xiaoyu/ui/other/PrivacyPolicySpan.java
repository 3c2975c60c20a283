package com.example.dell.xiaoyu.ui.other;

import android.content.Context;

/**
 * Link in a text that opens the privacy policy (UserAgreementAC page "1").
 */
public class PrivacyPolicySpan extends LinkClickSpan {

    public PrivacyPolicySpan(Context context) {
        super(context, "1");
    }
}
