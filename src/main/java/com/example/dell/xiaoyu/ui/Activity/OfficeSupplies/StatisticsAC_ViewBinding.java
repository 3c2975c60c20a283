/*
 * Binds the statistics screen's views from a root view into fields of a StatisticsAC, and sends
 * clicks on five of them (back, export, the two tags and filter) to the target's single
 * onViewClicked method. The constructor looks up each id and assigns it to a field on the target.
 * The required-view lookups make a missing id or a view of the wrong type fail while binding, not
 * later when the field is used. unbind reverses this by clearing every target field and detaching
 * the five listeners. It must be called at most once after construction, because a second call
 * throws.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dell.xiaoyu.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

public class StatisticsAC_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here is what marks the bindings as cleared.
   */
  private StatisticsAC target;

  /**
   * Kept only so unbind can detach the click listener; the same view also sits in
   * target.statisticsBack.
   */
  private View statisticsBackView;

  private View exportView;

  private View tag1View;

  private View tag2View;

  private View filterView;

  /**
   * Precondition: source must contain every id looked up below, or binding fails at the first
   * missing one.
   */
  public StatisticsAC_ViewBinding(final StatisticsAC target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.statistics_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.re_basic, "field 'recyclerView'", RecyclerView.class);
    target.basicView = Utils.findRequiredViewAsType(source, R.id.basic_view, "field 'basicView'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, so the same view instance is
    // cast for the field and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.statistics_back, "field 'statisticsBack' and method 'onViewClicked'");
    target.statisticsBack = Utils.castView(view, R.id.statistics_back, "field 'statisticsBack'", ImageButton.class);
    statisticsBackView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap reaches the target only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same target method, so the target must tell the sources
        // apart by the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_export, "field 'export' and method 'onViewClicked'");
    target.export = Utils.castView(view, R.id.statistics_export, "field 'export'", TextView.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.basicDate = Utils.findRequiredViewAsType(source, R.id.basic_date, "field 'basicDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.basic_tag1, "field 'basicTag1' and method 'onViewClicked'");
    target.basicTag1 = Utils.castView(view, R.id.basic_tag1, "field 'basicTag1'", TextView.class);
    tag1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_tag2, "field 'basicTag2' and method 'onViewClicked'");
    target.basicTag2 = Utils.castView(view, R.id.basic_tag2, "field 'basicTag2'", TextView.class);
    tag2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.basicData1 = Utils.findRequiredViewAsType(source, R.id.basic_data1, "field 'basicData1'", TextView.class);
    target.basicData2 = Utils.findRequiredViewAsType(source, R.id.basic_data2, "field 'basicData2'", TextView.class);
    target.basicData3 = Utils.findRequiredViewAsType(source, R.id.basic_data3, "field 'basicData3'", TextView.class);
    target.basicData4 = Utils.findRequiredViewAsType(source, R.id.basic_data4, "field 'basicData4'", TextView.class);
    target.basicTotal = Utils.findRequiredViewAsType(source, R.id.basic_total, "field 'basicTotal'", TextView.class);
    target.rePro = Utils.findRequiredViewAsType(source, R.id.re_pro, "field 'rePro'", RecyclerView.class);
    target.procureView = Utils.findRequiredViewAsType(source, R.id.procure_view, "field 'procureView'", LinearLayout.class);
    target.applyView = Utils.findRequiredViewAsType(source, R.id.apply_view, "field 'applyView'", LinearLayout.class);
    target.proData1 = Utils.findRequiredViewAsType(source, R.id.pro_data1, "field 'proData1'", TextView.class);
    target.proData2 = Utils.findRequiredViewAsType(source, R.id.pro_data2, "field 'proData2'", TextView.class);
    target.proData3 = Utils.findRequiredViewAsType(source, R.id.pro_data3, "field 'proData3'", TextView.class);
    target.proTotal = Utils.findRequiredViewAsType(source, R.id.pro_total, "field 'proTotal'", TextView.class);
    target.applyData1 = Utils.findRequiredViewAsType(source, R.id.apply_data1, "field 'applyData1'", TextView.class);
    target.applyData2 = Utils.findRequiredViewAsType(source, R.id.apply_data2, "field 'applyData2'", TextView.class);
    target.applyData3 = Utils.findRequiredViewAsType(source, R.id.apply_data3, "field 'applyData3'", TextView.class);
    target.applyRecyclerview = Utils.findRequiredViewAsType(source, R.id.apply_recyclerview, "field 'applyRecyclerview'", RecyclerView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.mPieChart, "field 'mPieChart'", PieChart.class);
    target.totalView = Utils.findRequiredViewAsType(source, R.id.total_view, "field 'totalView'", RelativeLayout.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    // statistics_filter has no field on the target, only a click handler, so filterView is the
    // only reference that lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.statistics_filter, "method 'onViewClicked'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so any later call sees null and is rejected.
    StatisticsAC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after its layout is gone.
    target.mTabLayout = null;
    target.recyclerView = null;
    target.basicView = null;
    target.statisticsBack = null;
    target.export = null;
    target.basicDate = null;
    target.basicTag1 = null;
    target.basicTag2 = null;
    target.basicData1 = null;
    target.basicData2 = null;
    target.basicData3 = null;
    target.basicData4 = null;
    target.basicTotal = null;
    target.rePro = null;
    target.procureView = null;
    target.applyView = null;
    target.proData1 = null;
    target.proData2 = null;
    target.proData3 = null;
    target.proTotal = null;
    target.applyData1 = null;
    target.applyData2 = null;
    target.applyData3 = null;
    target.applyRecyclerview = null;
    target.mPieChart = null;
    target.totalView = null;
    target.barChart = null;

    // Listeners are removed so the detached views no longer point back at the target through the
    // anonymous listener classes.
    statisticsBackView.setOnClickListener(null);
    statisticsBackView = null;
    exportView.setOnClickListener(null);
    exportView = null;
    tag1View.setOnClickListener(null);
    tag1View = null;
    tag2View.setOnClickListener(null);
    tag2View = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
