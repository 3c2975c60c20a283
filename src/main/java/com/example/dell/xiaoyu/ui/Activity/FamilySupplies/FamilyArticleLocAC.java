/*
 * Lets the user pick where an article is stored. It posts the place code and user id to the
 * location service, lists the returned locations and their devices in a RecyclerView, and returns
 * the choice to the caller. If the place has no locations yet, it opens NewRoomLabelAC and reloads
 * when that screen reports RESULT_OK. The adapter reports taps through onLocationChecked and
 * onDeviceSelected, which keep the selection fields and the confirm button's state in step. The
 * confirm click then packs whichever kind of choice was made last into the result Intent.
 */
package com.example.dell.xiaoyu.ui.Activity.FamilySupplies;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ArticleLoc;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomLabelAC;
import com.example.dell.xiaoyu.ui.adapter.ArticleLocAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyArticleLocAC extends BaseActivity implements ArticleLocAdapter.OnItemClickListener {

    /**
     * 请求标志:
     * 1.查询地区设备
     */
    private int requestType;
    @BindView(R.id.family_article_loc_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.family_article_loc_btn)
    Button familyArticleLocBtn;

    /**
     * Replaced on every successful load. onLocationChecked, onDeviceSelected and the confirm click
     * all index into it by position, so they assume a load has already filled it.
     */
    private List<ArticleLoc> articleLocList;

    private ArticleLocAdapter adapter;

    /**
     * Place code from the launching Intent; it is sent as companyCode both to the device query and
     * to NewRoomLabelAC.
     */
    private String placeCode;

    /**
     * 判断当前点击的是Location还是Device
     */
    private boolean isLocationSelected;

    /**
     * 使用位置编号
     */
    private String selectedLocationId;
    /**
     * Label returned as content when a device was picked last: either the location name alone or
     * location-device for a room device.
     */
    private String selectedContent;

    /**
     * 位置编号
     */
    private String locationId;

    /**
     * 房间传递进来的参数，根据目前的状态，判断是否有默认的房间被选中
     */
    private String roomDeviceCode;

    /**
     * 选中位置下标，-1表示没有选中状态
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_article_loc;
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Handles the device query reply. RetCode 200 with requestType 1 rebuilds the list, 500103
     * opens the forced-logout dialog with the data.offlineTime value, and any other code toasts
     * the server message. A network failure only logs and toasts.
     */
    private class LocCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(FamilyArticleLocAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            BaseReponse baseReponse = JsonUtils.fromJson(response, BaseReponse.class);
            if (baseReponse.getRetCode() == 200) {
                if (requestType == 1) {
                    //查询区域以及设备
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The location list is read from data.code as a JSON array of ArticleLoc.
                        articleLocList = JsonUtils.parseList(dataObj.get("code").toString(), ArticleLoc.class);
                        if (articleLocList != null && articleLocList.size() > 0) {
                            // A new layout manager and adapter are built on each non-empty load,
                            // so any adapter selection starts over after a reload. locationId and
                            // roomDeviceCode from the caller are handed to the adapter along with
                            // the list.
                            recyclerView.setLayoutManager(new LinearLayoutManager(FamilyArticleLocAC.this));
                            adapter = new ArticleLocAdapter(FamilyArticleLocAC.this, articleLocList, FamilyArticleLocAC.this, locationId);
                            adapter.setRoomDeviceCode(roomDeviceCode);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // An empty or missing list means the place has no locations, so the
                            // user is sent to create one; onActivityResult then reloads.
                            Intent intent = new Intent(FamilyArticleLocAC.this, NewRoomLabelAC.class);
                            intent.putExtra("companyCode", placeCode);
                            startActivityForResult(intent, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (baseReponse.getRetCode() == 500103) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String offlineTime = dataObj.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(FamilyArticleLocAC.this, offlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(FamilyArticleLocAC.this, baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //加载地点的设备
    private void loadDeviceInfo() {
        // Set before posting because LocCallback reads requestType when the reply arrives, not
        // when the callback is created.
        requestType = 1;
        // The endpoint path is inserted into the ENTERPRISE template with String.format; userId
        // and token are inherited from BaseActivity.
        String url = String.format(NetField.ENTERPRISE, "userLocation/findDeviceInfo?");
        Map<String, String> map = new HashMap<>();
        map.put("companyCode", placeCode);
        map.put("userId", userId);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .params(map).addHeader("loginToken", token)
                .url(url)
                .id(100)
                .build().execute(new LocCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with any request code triggers a reload; the only request started here is
        // NewRoomLabelAC with code 1.
        if (resultCode == Activity.RESULT_OK) {
            loadDeviceInfo();
        }
    }

    @OnClick({R.id.family_article_loc_back, R.id.family_article_loc_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_article_loc_back:
                finish();
                break;
            case R.id.family_article_loc_btn:
                Intent intent = new Intent();
                // isLocationSelected tells which handler ran last. A location tap stores only
                // selectedPosition, so the name and id are read from the list here, while a device
                // tap stored its label and ids ahead of time.
                if (isLocationSelected) {
                    //需要存储编号
                    intent.putExtra("content", articleLocList.get(selectedPosition).getLocation_name());
                    intent.putExtra("id", articleLocList.get(selectedPosition).getId() + "");
                } else {
                    intent.putExtra("content", selectedContent);
                    intent.putExtra("id", selectedLocationId);
                    intent.putExtra("room_deviceCode", roomDeviceCode);
                    intent.putExtra("location_id", locationId);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        placeCode = getIntent().getStringExtra("placeCode");
        locationId = getIntent().getStringExtra("location_id");
        roomDeviceCode = getIntent().getStringExtra("room_deviceCode");
        loadDeviceInfo();
        // The confirm button starts disabled and dimmed to half opacity until a location or device
        // is chosen.
        familyArticleLocBtn.setEnabled(false);
        familyArticleLocBtn.setAlpha(0.5f);
    }

    @Override
    public void onLocationChecked(int index) {
        // A location that contains devices cannot be picked itself; the tap is ignored and one of
        // its devices must be chosen instead.
        if (articleLocList.get(index).getDeviceList().size() > 0) {
            return;
        }
        // Switching from a device choice to a location clears the device highlight first.
        if (!isLocationSelected) {
            adapter.clearDeviceSelection();
        }
        adapter.selectLocation(index);
        selectedPosition = index;
        // Only a real index, not -1, enables confirm and marks the choice as a location.
        if (index != -1) {
            familyArticleLocBtn.setEnabled(true);
            familyArticleLocBtn.setAlpha(1f);
            isLocationSelected = true;

            //之前可能选择了一个房间的设备
            roomDeviceCode = "";
        }
    }

    @Override
    public void onDeviceSelected(int gIndex, int dIndex, String locationId) {
        // dIndex -1 means the device was deselected, so confirm is disabled and the earlier
        // selection fields are left as they were.
        if (dIndex == -1) {
            familyArticleLocBtn.setEnabled(false);
            familyArticleLocBtn.setAlpha(0.5f);
            return;
        }
        adapter.clearLocationSelection();
        familyArticleLocBtn.setEnabled(true);
        familyArticleLocBtn.setAlpha(1f);
        isLocationSelected = false;
        ArticleLoc.Device device = articleLocList.get(gIndex).getDeviceList().get(dIndex);
        String deviceLocationId = device.getLocationId();
        // A device locationId of "-1" marks the device itself as a room. Its device code is kept,
        // the id is empty, the listener's locationId is stored, and the label joins both names:
        // location Kitchen with device Fridge gives Kitchen-Fridge. Otherwise the device's own
        // locationId becomes the id and the label is just the location name.
        if (deviceLocationId.equals("-1")) {
            //说明也点击的是房间
            roomDeviceCode = device.getDevice_code();
            selectedLocationId = "";
            selectedContent = articleLocList.get(gIndex).getLocation_name() + "-"
                    + articleLocList.get(gIndex).getDeviceList().get(dIndex).getDevice_name();
            this.locationId = locationId;
        } else {
            roomDeviceCode = "";
            selectedLocationId = deviceLocationId;
            selectedContent = articleLocList.get(gIndex).getLocation_name();
        }
    }

}
