/*
 * Connects the layout's views to JYPublishDialog's @BindView fields. The constructor looks up each
 * id under the given root view and assigns the view to its field, and unbind() sets the same
 * fields back to null. The welcome overlay views are not handled here; the dialog's initView finds
 * them directly.
 */
package com.example.dell.xiaoyu.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;

/**
 * Binds the views of {@link JYPublishDialog}.
 */
public class JYPublishDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. It becomes null after unbind(), which is how a second unbind() is
   * detected.
   */
  private JYPublishDialog target;

  /**
   * Utils.findRequiredViewAsType fails with an error naming the field when an id is absent under
   * source or its view has another type. A layout that drops or changes one of these views
   * therefore fails at bind time, not on later use.
   */
  public JYPublishDialog_ViewBinding(JYPublishDialog target, View source) {
    this.target = target;

    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'",TextView.class);
    target.xinqi = Utils.findRequiredViewAsType(source, R.id.xinqi, "field 'xinqi'",TextView.class);
    target.riqi = Utils.findRequiredViewAsType(source, R.id.riqi, "field 'riqi'", TextView.class);
    target.mPublishStockContainer =
        Utils.findRequiredViewAsType(source, R.id.ll_main_publish_sotck_container, "field 'mPublishStockContainer'",
                LinearLayout.class);
    target.mPublishStockText =
        Utils.findRequiredViewAsType(source, R.id.tv_main_publish_stock_text, "field 'mPublishStockText'",
            TextView.class);
    target.mPublishStockImg =
        Utils.findRequiredViewAsType(source, R.id.iv_main_publish_stock_img, "field 'mPublishStockImg'",
            ImageView.class);
    target.mPublishDemandContainer =
        Utils.findRequiredViewAsType(source, R.id.ll_main_publish_demand_container,
            "field 'mPublishDemandContainer'", LinearLayout.class);
    target.mPublishDemandText =
        Utils.findRequiredViewAsType(source, R.id.tv_main_publish_demand_text, "field 'mPublishDemandText'",
                TextView.class);
    target.mPublishDemandImg =
        Utils.findRequiredViewAsType(source, R.id.iv_main_publish_demand_img, "field 'mPublishDemandImg'",
            ImageView.class);
    target.ly_create_enterprise =
            Utils.findRequiredViewAsType(source, R.id.ly_create_enterprise, "field 'ly_create_enterprise'",
                    LinearLayout.class);
    target.tv_create_enterprise =
            Utils.findRequiredViewAsType(source, R.id.tv_create_enterprise, "field 'tv_create_enterprise'",
                    TextView.class);
    target.img_create_enterprise =
            Utils.findRequiredViewAsType(source, R.id.img_create_enterprise, "field 'img_create_enterprise'",
                    ImageView.class);
    target.ly_add_enterprise =
            Utils.findRequiredViewAsType(source, R.id.ly_add_enterprise, "field 'ly_add_enterprise'",
                    LinearLayout.class);
    target.tv_add_enterprise =
            Utils.findRequiredViewAsType(source, R.id.tv_add_enterprise, "field 'tv_add_enterprise'",
                    TextView.class);
    target.img_add_enterprise =
            Utils.findRequiredViewAsType(source, R.id.img_add_enterprise, "field 'img_add_enterprise'",
                    ImageView.class);

    target.mPublishCloseIv = Utils.findRequiredViewAsType(source, R.id.iv_main_publish_close, "field 'mPublishCloseIv'",
        ImageView.class);
    target.mMainPublishContainer = Utils.findRequiredViewAsType(source, R.id.rl_main_publish, "field 'mMainPublishContainer'",
            RelativeLayout.class);
  }

  @Override
  public void unbind() {
    JYPublishDialog target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // After this, the dialog holds no references to these views, and any later access to these
      // fields in the dialog finds null.
      target.day = null;
      target.xinqi = null;
      target.riqi = null;
      target.mPublishStockContainer = null;
      target.mPublishStockText = null;
      target.mPublishStockImg = null;
      target.mPublishDemandContainer = null;
      target.mPublishDemandText = null;
      target.mPublishDemandImg = null;
      target.ly_create_enterprise = null;
      target.tv_create_enterprise = null;
      target.img_create_enterprise = null;
      target.ly_add_enterprise = null;
      target.tv_add_enterprise = null;
      target.img_add_enterprise = null;
      target.mPublishCloseIv = null;
      target.mMainPublishContainer = null;
  }
}
