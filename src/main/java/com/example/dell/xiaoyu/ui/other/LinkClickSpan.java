package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;

/**
 * Link in a text that opens the user agreement (UserAgreementAC page "4").
 */
public class LinkClickSpan extends ClickableSpan {
    private final Context context;
    private final String page;

    public LinkClickSpan(Context context) {
        this(context, "4");
    }

    /** page: the UserAgreementAC "TAG" of the document to open. */
    protected LinkClickSpan(Context context, String page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, UserAgreementAC.class);
        intent.putExtra("TAG", page);
        context.startActivity(intent);
    }
}
