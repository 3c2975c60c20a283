/*
 * Lets the user pick either a location or a device inside a location for an office-supplies place,
 * then returns the choice to the caller as an activity result. initView reads the place code and
 * any preselected location and device from the intent, then loads the place's location list from
 * the enterprise endpoint. The response fills locListBean and a fresh ArticleLocAdapter, and the
 * adapter reports picks back through onLocationSelected and onDeviceSelected. A single response
 * callback serves every request and decides how to handle a reply from the shared requestType
 * field. When the list comes back empty, the user is sent to create a room label, and the list is
 * reloaded once that screen returns RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.ArticleLoc;
import com.example.dell.xiaoyu.bean.ArticleLocListBean;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomLabelAC;
import com.example.dell.xiaoyu.ui.adapter.ArticleLocAdapter;
import com.example.dell.xiaoyu.ui.other.FingerDialog;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//物品位置
public class SuppliesLocAc extends BaseActivity implements ArticleLocAdapter.OnItemClickListener{

    @BindView(R.id.article_loc_back)
    ImageButton articleLocBack;
    @BindView(R.id.article_loc_add)
    ImageView articleLocAdd;
    @BindView(R.id.article_loc_update)
    ImageView articleLocUpdate;
    @BindView(R.id.article_loc_cancel)
    TextView articleLocCancel;

    @BindView(R.id.article_loc_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.article_loc_delete)
    TextView articleLocDelete;
    @BindView(R.id.article_loc_ll)
    LinearLayout articleLocLL;
    @BindView(R.id.supplies_loc_btn)
    Button suppliesLocBtn;

    /**
     * exitEditMode uses 1 and 2 to choose which adapter mode to leave; the update button sets 2.
     */
    private int editMode=0;// 0 正常，其它为编辑状态
    private ArticleLocAdapter adapter;
    /**
     * The delete button does nothing while this list is empty; exitEditMode clears it.
     */
    private List<String> selectedItems=new ArrayList<String>();
    private ArticleLocListBean locListBean;
    private String placeCode;
    private String locationId;
    /**
     * When true, both the back button and the back key return the location at selectedPosition;
     * otherwise they finish without setting a result.
     */
    private boolean initialSelected=false;
    private String initialLocationId;
    /**
     * An index into locListBean.getData(). The confirm button reads it when deviceSelected is
     * true.
     */
    private int selectedPosition;// 选中的定位位置

    /**
     * Filled by onDeviceSelected and returned by the confirm button when deviceSelected is false.
     */
    private String selectedLocationId,selectedLabel;
    /**
     * The callback reads this field when the response arrives, so each request must set it before
     * it is sent. A reply handled after another request has changed it is treated as the later
     * type.
     */
    private int requestType;//1 请求位置列表，2  保存位置，3 删除位置
    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_loc;
    }

    @Override
    protected void initView() {
        // locationId becomes the adapter's preselected location; deviceCode is handed to the
        // adapter as its selected device after each load.
        placeCode=getIntent().getStringExtra("placeCode");
        locationId=getIntent().getStringExtra("location_id");
        deviceCode=getIntent().getStringExtra("room_deviceCode");
        LinearLayoutManager llm=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // Both header icons start hidden; exitEditMode is what makes them visible.
        articleLocAdd.setVisibility(View.GONE);
        articleLocUpdate.setVisibility(View.GONE);
        loadLocList();
    }

    private void loadLocList(){
        requestType=1;
        String suffix="placeItemLoc/getPlaceLocList";
        // The suffix is formatted into the NetField.ENTERPRISE template to build the full URL.
        String url= String.format(NetField.ENTERPRISE,suffix);
        Map<String,String> params= new HashMap<>();
        params.put("placeCode",placeCode);
        // The login token travels as a header. The id 100 reaches the callback as its int
        // argument, but dispatch there relies on requestType.
        OkHttpUtils.get().params(params).addHeader("loginToken",token).url(url).id(100).build().execute(new LocResponseCallback());
        String pp=url+"--"+params.toString();
    }

    @Override
    public void onLocationSelected(int position) {
        // A location that holds devices cannot be picked as a whole; only its devices can, through
        // onDeviceSelected.
        if (locListBean.getData().get(position).getDeviceList().size()>0){
            return;
        }

        // deviceSelected is false at start and after a device pick, so the device highlight is
        // cleared before a location is highlighted.
        if (!deviceSelected){
            adapter.clearDeviceSelection();
        }
        adapter.selectLocation(position);
        selectedPosition=position;
        // A location pick enables the confirm button. It also marks the result as location-based
        // and empties deviceCode, so no stale device goes back to the caller.
        if (position!=-1){
            suppliesLocBtn.setEnabled(true);
            suppliesLocBtn.setAlpha(1.0f);
            deviceSelected=true;
            deviceCode="";
        }
    }

    private boolean deviceSelected;
    private String deviceCode;
    @Override
    public void onDeviceSelected(int groupPosition, int childPosition, String label) {
        // A device pick removes any location highlight. Setting deviceSelected to false makes the
        // confirm button return selectedLabel, selectedLocationId and deviceCode.
        adapter.clearLocationSelection();
        suppliesLocBtn.setEnabled(true);
        suppliesLocBtn.setAlpha(1.0f);
        deviceSelected=false;

        ArticleLoc.Device device=locListBean.getData().get(groupPosition).getDeviceList().get(childPosition);
        // This local shadows the locationId field, which still holds the preselection passed in by
        // the caller.
        String locationId=device.getLocationId();
        // A locationId of "-1" makes the result carry the device code with an empty id. The label
        // then joins the names, e.g. location "Room A" and device "Cabinet 1" give "Room A-Cabinet
        // 1". Any other value is returned as the id, labelled with the location name alone, and no
        // device code is sent.
        if (locationId.equals("-1")){
            deviceCode=device.getDevice_code();
            selectedLocationId="";
            selectedLabel=locListBean.getData().get(groupPosition).getLocation_name()+"-"
                    +locListBean.getData().get(groupPosition).getDeviceList().get(childPosition).getDevice_name();
        }else{
            deviceCode="";
            selectedLocationId=locationId;
            selectedLabel=locListBean.getData().get(groupPosition).getLocation_name();
        }
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Handles replies for every requestType. It first branches on retCode, then on the type.
     */
    private class LocResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            Toast.makeText(SuppliesLocAc.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int i) {
            BaseReponse reponse= JsonUtils.fromJson(response,BaseReponse.class);
            // 200 is success and 500103 forces a logout that shows the server's offlineTime; any
            // other code shows the server message.
            if (reponse.getRetCode()==200){
                if (requestType==1){
                    String data;
                    try {
                        JSONObject json=new JSONObject(response);
                        // The nested "data" object is serialised again and parsed on its own as
                        // the list bean.
                        data=json.getJSONObject("data").toString();
                        locListBean=JsonUtils.fromJson(data,ArticleLocListBean.class);
                        // Each successful load builds a new adapter, which resets any highlight to
                        // the caller's locationId and deviceCode. A null or empty list opens
                        // NewRoomLabelAC with the place code as companyCode, using request code 1.
                        if (locListBean.getData()!=null&&locListBean.getData().size()>0){
                            adapter = new ArticleLocAdapter(SuppliesLocAc.this, locListBean.getData(),SuppliesLocAc.this,locationId);
                            adapter.setSelectedDeviceCode(deviceCode);
                            recyclerView.setAdapter(adapter);
                        }else{
                            Intent intent=new Intent(SuppliesLocAc.this, NewRoomLabelAC.class);
                            intent.putExtra("companyCode",placeCode);
                            startActivityForResult(intent,1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (requestType==2){
                    // loadLocList resets requestType to 1, so the reload's reply is handled by the
                    // list branch.
                    loadLocList();
                    ToastUtil.showToastWithDuration(SuppliesLocAc.this,"保存成功",Toast.LENGTH_SHORT);
                }

                if (requestType==3){
                    // Edit mode is left first, which clears selectedItems and restores the header
                    // icons, and then the list is fetched again.
                    exitEditMode();
                    loadLocList();
                    ToastUtil.showToastWithDuration(SuppliesLocAc.this,"删除成功",Toast.LENGTH_SHORT);
                }

                if (requestType==4){
                    if (initialLocationId.equals(locationId)){
                        initialSelected=true;
                        int size=locListBean.getData().size();
                        for (int index = 0; index < size; index++) {
                            if (locationId.equals(locListBean.getData().get(index).getId())){
                                selectedPosition=index;
                                break;
                            }
                        }
                    }
                    exitEditMode();
                    loadLocList();
                    ToastUtil.showToastWithDuration(SuppliesLocAc.this,"保存成功",Toast.LENGTH_SHORT);
                }
            }else if (reponse.getRetCode()==500103){
                try {
                    JSONObject json=new JSONObject(response);
                    String time=json.getJSONObject("data").getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(SuppliesLocAc.this,time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                Toast.makeText(SuppliesLocAc.this, reponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return triggers a reload.
        if (resultCode==RESULT_OK){
            loadLocList();
        }
    }

    // 返回键：返回初始选中的位置后关闭；其它按键交由系统处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK finishes the screen and is consumed; other keys, including volume keys, go to
        // the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Repeats the article_loc_back branch of onViewClicked; any change to the returned
            // extras needs to be made in both places.
            if (initialSelected){
                Intent in=new Intent();
                in.putExtra("content",locListBean.getData().get(selectedPosition).getLocation_name());
                in.putExtra("id",""+locListBean.getData().get(selectedPosition).getId());
                setResult(RESULT_OK, in);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.article_loc_back, R.id.article_loc_add, R.id.article_loc_update, R.id.article_loc_cancel,
    R.id.article_loc_delete,R.id.supplies_loc_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.supplies_loc_btn:
                Intent intent=new Intent();
                // True means a location was picked last, so its name and id come from the list at
                // selectedPosition; the ""+ turns the id into a String extra. Otherwise the values
                // stored by onDeviceSelected are returned, including room_deviceCode.
                if(deviceSelected){
                    intent.putExtra("content",locListBean.getData().get(selectedPosition).getLocation_name());
                    intent.putExtra("id",""+locListBean.getData().get(selectedPosition).getId());
                }else {
                    intent.putExtra("content",selectedLabel);
                    intent.putExtra("id",selectedLocationId);
                    intent.putExtra("room_deviceCode",deviceCode);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.article_loc_back:
                if (initialSelected){
                    Intent in=new Intent();
                    in.putExtra("content",locListBean.getData().get(selectedPosition).getLocation_name());
                    in.putExtra("id",""+locListBean.getData().get(selectedPosition).getId());
                    setResult(RESULT_OK, in);
                }
                finish();
                break;
            case R.id.article_loc_add:
                FingerDialog dialog = new FingerDialog(this,"新增位置","请输入位置名称", null) {
                    @Override
                    public void onVerified(String input) {
                        // Null, empty and whitespace-only names are rejected. The 6-character
                        // limit is checked on the untrimmed text, so "  abcde " (8 characters) is
                        // refused even though it trims to 5. The dialog closes only after
                        // saveLocation runs.
                        if (!TextUtils.isEmpty(input) && !input.trim().isEmpty()) {
                            if (input.length()>6){
                                ToastUtil.showToast(SuppliesLocAc.this,"位置名称不能超过6个字符");
                                return;
                            }
                            saveLocation(input);
                            dismiss();
                        } else {
                            ToastUtil.showToast(SuppliesLocAc.this,"位置名称不能为空");
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.cancel();
                    }
                };
                dialog.show();
                break;
            case R.id.article_loc_update:
                // Hides both header icons and shows cancel; editMode 2 later tells exitEditMode to
                // call adapter.exitEditMode.
                adapter.enterEditMode();
                articleLocUpdate.setVisibility(View.GONE);
                articleLocAdd.setVisibility(View.GONE);
                articleLocCancel.setVisibility(View.VISIBLE);
                editMode=2;
                break;
            case R.id.article_loc_cancel:
                exitEditMode();
                break;
            case R.id.article_loc_delete:
                // Deletion asks for confirmation first, and the confirm callback runs
                // deleteSelected before it closes the dialog.
                if (selectedItems.size()>0){
                    FingerDialog dialogCancel = new FingerDialog(this,"提示","确定要删除所选位置？", false) {
                        @Override
                        public void onCancel() {
                            super.cancel();
                        }

                        @Override
                        public void onConfirm() {
                            deleteSelected();
                            dismiss();
                        }
                    };
                    dialogCancel.show();
                }

                break;
        }
    }

    /**
     * Called from cancel and after a successful delete. It relies on the adapter existing whenever
     * editMode is not 0, and it restores the header to add and update visible, with cancel and the
     * bottom bar hidden.
     */
    private void exitEditMode(){
        selectedItems.clear();
        if (editMode==1)
            adapter.exitSelectMode();
        else if (editMode==2)
            adapter.exitEditMode();
        articleLocLL.setVisibility(View.GONE);
        articleLocUpdate.setVisibility(View.VISIBLE);
        articleLocAdd.setVisibility(View.VISIBLE);
        articleLocCancel.setVisibility(View.GONE);
        editMode=0;
    }

    private void saveLocation(String name){
        // Marks the next successful reply as a save, which shows "保存成功" and reloads the list.
        requestType=2;
    }

    private void deleteSelected(){
    }
}
