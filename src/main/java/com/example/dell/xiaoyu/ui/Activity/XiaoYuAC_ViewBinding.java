/*
 * ButterKnife binding for XiaoYuAC: the constructor fills the four view fields from source by id,
 * and unbind nulls them again.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

public class XiaoYuAC_ViewBinding implements Unbinder {
    private XiaoYuAC target;

    public XiaoYuAC_ViewBinding(XiaoYuAC target, View source) {
        this.target = target;

        target.xiaoyuLogo = Utils.findRequiredViewAsType(source, R.id.xiaoyu_logo, "field 'xiaoyuLogo'", ImageView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.img_app_update = Utils.findRequiredViewAsType(source, R.id.img_app_update, "field 'img_app_update'", ImageView.class);
        target.re_app_update = Utils.findRequiredViewAsType(source, R.id.re_app_update, "field 're_app_update'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        XiaoYuAC target = this.target;
        // target is cleared first, so a second unbind throws; no listeners were set here, so only
        // the field references need releasing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xiaoyuLogo = null;
        target.tv_version = null;
        target.img_app_update = null;
        target.re_app_update = null;
    }
}
