/*
 * Shows records in a vertical list backed by VipRecordAdapter. initView sets up the layout manager
 * and adapter once, and the back view is bound to onViewClicked.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.VipRecordAdapter;

/**
 * 充值记录界面
 */
public class VIPRecordListAC extends BaseActivity {
    /**
     * List view that displays the records.
     */
    @BindView(R.id.vip_record_recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_record;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initView() {
        // The default LinearLayoutManager orientation is vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        recyclerView.setHasFixedSize(true);
        // Build the adapter and attach it to the list.
        VipRecordAdapter vipRecordAdapter = new VipRecordAdapter(this);
        recyclerView.setAdapter(vipRecordAdapter);

    }

    @OnClick(R.id.ib_vip_record_back)
    public void onViewClicked() {
    }
}
