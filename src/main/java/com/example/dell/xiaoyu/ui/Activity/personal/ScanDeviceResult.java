/*
 * Shows the text of a scan result and, when the scan was of a device, a button that opens
 * LockInformationAC for that lock. initView reads the result text, the device flag, and the lock's
 * name, type, company code and location id from the launching intent's extras. The button puts
 * those values into a new bundle, with the company code under "code" and the long location id
 * converted to a string.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.AppState;

public class ScanDeviceResult extends BaseActivity {

    @BindView(R.id.tv_scan_result)
    TextView tvScanResult;
    @BindView(R.id.scan_result_back)
    ImageButton scanResultBack;
    @BindView(R.id.btn_detail)
    TextView btnDetail;
    private String lockName;
    private int lockType;
    private String companyCode;
    private long locationId;

    @OnClick({R.id.scan_result_back, R.id.btn_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan_result_back:
                finish();
                break;
            case R.id.btn_detail:
                Intent intent = new Intent(this, LockInformationAC.class);
                //给新Activity传值
                Bundle bundle = new Bundle();
                bundle.putString("lock_name", lockName);
                bundle.putInt("lock_type", lockType);
                bundle.putString("code", companyCode);
                // LockInformationAC receives the id as a string under the same key.
                bundle.putString("location_id", String.valueOf(locationId));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void initView() {
        // getExtras() is used without a null check, so this activity must be started with extras.
        // Missing keys give null, false or 0.
        String scanResult = getIntent().getExtras().getString(AppState.KEY_RES_RESULT);
        boolean isDevice = getIntent().getExtras().getBoolean(AppState.KEY_RES_DEVICE);
        lockName = getIntent().getExtras().getString("lock_name");
        lockType = getIntent().getExtras().getInt("lock_type");
        companyCode = getIntent().getExtras().getString("company_code");
        locationId = getIntent().getExtras().getLong("location_id");

        tvScanResult.setText(scanResult);
        if (!isDevice) {
            btnDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected void releaseData() {
    }


}
