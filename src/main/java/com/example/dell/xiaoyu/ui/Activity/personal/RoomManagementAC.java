/*
 * Lists a company's device locations (rooms) fetched from the server, lets the user open one for
 * editing or add a new one, and offers a selection mode for deleting several at once. loadRooms
 * and deleteRooms post to the server and share one ResponseCallback class; requestType is set just
 * before each request so the reply handler knows which kind of answer it got. Every switch between
 * normal and selection mode builds a new RoomAdapter over the same rooms list with the current
 * selectionMode. dataChanged records that rooms were added, edited or removed, so leaving the
 * screen returns RESULT_OK with the current room count.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnRoomItemListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.RoomAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.FingerDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomManagementAC extends BaseActivity implements OnRoomItemListener {
    @BindView(R.id.re_home_name)
    RecyclerView re_home_name;
    @BindView(R.id.ly_delete)
    LinearLayout ly_delete;
    @BindView(R.id.iv_add_room)
    ImageView ivAddRoom;
    @BindView(R.id.room_cancel)
    TextView roomCancel;
    @BindView(R.id.room_location_null_fa)
    LinearLayout locationNullFa;
    @BindView(R.id.tooltitle)
    TextView tooltitle;

    private RoomAdapter adapter;

    private int selectionMode;//0,普通模式。1，删除模式

    /**
     * Public and static, so other classes can reach it through the class; onCreate, a successful
     * delete and leaving selection through the add button each replace it with a new empty list.
     */
    public static ArrayList selectedIds;
    private LoadingDialog loadingDialog;
    /**
     * Each entry holds the strings location_name, num, id and select, with select starting at "0";
     * the list stays null until the first successful load reply.
     */
    private ArrayList<HashMap<String, Object>> rooms;
    private Context context;

    /**
     * Read by ResponseCallback when the reply arrives, not when the request is sent, so a second
     * request sent before the first reply would change how the first one is handled.
     */
    private int requestType;//1，初始化。2，删除房间
    public static String companyCode;
    private boolean fromArticle;
    private boolean dataChanged;

    @Override
    protected void initView() {
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_management_ac;
    }

    /**
     * Both child screens are started with request code 1, but the code is not checked: any
     * RESULT_OK marks the data as changed and reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            dataChanged = true;
            loadRooms();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // Stored in a static field, so the value from the latest created instance is the one every
        // instance and every other class reading this field sees.
        companyCode = intent.getStringExtra("companyCode");
        selectedIds = new ArrayList();
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadingDialogBuilder.setMessage("加载中...");
        loadingDialog = loadingDialogBuilder.create();
        fromArticle = intent.getBooleanExtra("isFromArticle", false);
        if (fromArticle){
            tooltitle.setText("位置设置");
            AppState.isConnected = true;
        } else {
            AppState.isConnected = false;
        }
        loadRooms();
    }

    /**
     * Puts the screen back into normal mode before the reply, so the rebuilt adapter always starts
     * with no selection mode; userId and token are inherited from BaseActivity.
     */
    private void loadRooms() {
        selectionMode = 0;
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", companyCode);
        params.put("userId", userId);
        String url = String.format(NetField.ENTERPRISE, "userLocation/findDeviceInfo?");
        // Delete uses the same id 100, so the callback tells the two replies apart only through
        // requestType.
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                Intent intent = new Intent();
                // rooms is only filled by a successful load reply, so "num" is left out if a
                // change was flagged before any list arrived.
                if (rooms != null) {
                    intent.putExtra("num", rooms.size());
                }
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        // Back is consumed above; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.room_manager_back, R.id.ly_delete, R.id.iv_add_room, R.id.room_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Same result handling as the back key in onKeyDown, so both ways out report the
            // change to the caller.
            case R.id.room_manager_back:
                if (dataChanged) {
                    Intent intent = new Intent();
                    if (rooms != null) {
                        intent.putExtra("num", rooms.size());
                    }
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.ly_delete://删除多个房间
                // Refuses an empty selection, and also refuses selecting every room, so at least
                // one location is kept; for example, with 3 rooms and 3 ids selected the toast is
                // shown and nothing is sent.
                if (selectedIds.size() == 0) {
                    ToastUtil.showToast(this, "请选择房间");
                } else if (selectedIds.size() == rooms.size()) {
                    ToastUtil.showToast(this, "设备位置至少要保留一个");
                } else {
                    new FingerDialog(this, "提示", "确定要删除所选位置？", false) {
                        @Override
                        public void onConfirm() {
                            // Strips the brackets from ArrayList.toString, so a selection of 12
                            // and 15 gives "12, 15", with a comma and space between ids.
                            String ids = selectedIds.toString().substring(1, selectedIds.toString().length() - 1);
                            boolean hasDevice = false;
                            // The device check reads each room's own select flag in rooms rather
                            // than selectedIds: any room whose select is not "0" and whose num is
                            // not "0" blocks the whole delete.
                            for (int i = 0; i < rooms.size(); i++) {
                                if (!rooms.get(i).get("select").toString().equals("0") && !rooms.get(i).get("num").toString().equals("0")) {
                                    hasDevice = true;
                                    break;
                                }
                            }
                            // When blocked, the dialog stays open because dismiss is only called
                            // on the delete path.
                            if (hasDevice) {
                                ToastUtil.showToast(RoomManagementAC.this, "当前位置下有设备，不可删除");
                            } else {
                                deleteRooms(ids);
                                dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {
                            super.cancel();
                        }
                    }.show();
                }

                break;
            case R.id.iv_add_room://添加新房间
                // In normal mode the button opens NewRoomLabelAC for a new room; in selection mode
                // the same button leaves selection mode and drops the current selection instead.
                if (selectionMode == 0) {
                    Intent intent = new Intent(context, NewRoomLabelAC.class);
                    intent.putExtra("companyCode", companyCode);
                    startActivityForResult(intent, 1);
                } else {
                    selectionMode = 0;
                    adapter = new RoomAdapter();
                    adapter.setData(rooms, context, selectionMode);
                    if (fromArticle) {
                        adapter.setEditMode();
                    }
                    adapter.selectPosition(-1);
                    re_home_name.setAdapter(adapter);
                    adapter.setOnItemClickListener(RoomManagementAC.this);
                    ly_delete.setVisibility(View.GONE);
                    selectedIds = new ArrayList();
                }
                break;
            case R.id.room_cancel:
                // Clears the selection, goes back to normal mode and restores the add button in
                // place of the delete bar and cancel text.
                selectedIds.clear();
                selectionMode = 0;
                adapter = new RoomAdapter();
                adapter.setData(rooms, context, selectionMode);
                if (fromArticle) {
                    adapter.setEditMode();
                }
                re_home_name.setAdapter(adapter);
                adapter.setOnItemClickListener(RoomManagementAC.this);
                adapter.setOnItemLongClickListener(RoomManagementAC.this);
                ly_delete.setVisibility(View.GONE);
                ivAddRoom.setVisibility(View.VISIBLE);
                roomCancel.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, which the callback cancels on success, on error, on a failed reply
     * and on bad JSON.
     */
    private void deleteRooms(String ids) {
        requestType = 2;
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        String url = String.format(NetField.ENTERPRISE, "userLocation/batchRemove?");
        OkHttpUtils.post().params(params).addHeader("loginToken", token).url(url).id(100).build().execute(new ResponseCallback());
    }


    @Override
    public void onItemLongClick(View view, int position) {
        // Only the first long press enters selection mode; the pressed position is passed to the
        // new adapter, and the delete bar and cancel text replace the add button.
        if (selectionMode == 0) {
            //房间选择模式
            selectionMode = 1;
            adapter = new RoomAdapter();
            adapter.setData(rooms, context, selectionMode);
            if (fromArticle) {
                adapter.setEditMode();
            }
            adapter.selectPosition(position);
            re_home_name.setAdapter(adapter);
            adapter.setOnItemClickListener(RoomManagementAC.this);
            ly_delete.setVisibility(View.VISIBLE);
            ivAddRoom.setVisibility(View.GONE);
            roomCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // In normal mode a tap opens NewRoomAC for that room, passing its id, device count and
        // name as strings; in selection mode nothing here changes state.
        if (selectionMode == 0) {
            //单个房间管理
            Intent intent = new Intent(this, NewRoomAC.class);
            intent.putExtra("TAG", "-1");
            intent.putExtra("id", rooms.get(position).get("id").toString());
            intent.putExtra("num", rooms.get(position).get("num").toString());
            intent.putExtra("location_name", rooms.get(position).get("location_name").toString());
            intent.putExtra("companyCode", companyCode);
            startActivityForResult(intent, 1);
        } else {
            String s = position + "";
        }
    }

    /**
     * One instance is made per request; it updates the activity's fields and views directly.
     */
    private class ResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            Toast.makeText(RoomManagementAC.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // getJSONObject throws when "data" is missing, so such replies are handled by the
                // catch below.
                JSONObject data = jsonObject.getJSONObject("data");
                // 200 means success, 500103 leads to the forced logout dialog with
                // data.offlineTime, and any other code shows the server's message.
                if (retCode == 200) {
                    if (requestType == 1) {
                        // The room list comes from the array named "code" inside data, and rooms
                        // is replaced with a fresh list on every load.
                        JSONArray jsonArray = data.getJSONArray("code");
                        rooms = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap room = new HashMap();
                            room.put("location_name", object.getString("location_name"));
                            room.put("num", object.getString("num"));
                            room.put("id", object.getString("id"));
                            room.put("select", "0");
                            rooms.add(room);
                        }
                        // An empty list hides the RecyclerView and shows the empty placeholder
                        // instead of an adapter.
                        if (rooms.size() > 0) {
                            // A span count of 1 lays the rooms out in a single column.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                            re_home_name.setLayoutManager(gridLayoutManager);
                            re_home_name.setHasFixedSize(true);
                            adapter = new RoomAdapter();
                            adapter.setData(rooms, context, selectionMode);
                            if (fromArticle) {
                                adapter.setEditMode();
                            }
                            re_home_name.setAdapter(adapter);
                            adapter.setOnItemClickListener(RoomManagementAC.this);
                            adapter.setOnItemLongClickListener(RoomManagementAC.this);
                            re_home_name.setVisibility(View.VISIBLE);
                            locationNullFa.setVisibility(View.GONE);
                        } else {
                            re_home_name.setVisibility(View.GONE);
                            locationNullFa.setVisibility(View.VISIBLE);
                        }

                    } else if (requestType == 2) {
                        // After a delete, the UI returns to normal mode and the list is reloaded
                        // from the server rather than trimmed locally.
                        dataChanged = true;
                        ly_delete.setVisibility(View.GONE);
                        ivAddRoom.setVisibility(View.VISIBLE);
                        roomCancel.setVisibility(View.GONE);
                        selectedIds = new ArrayList();
                        loadingDialog.cancel();
                        loadRooms();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(RoomManagementAC.this, offlineTime);
                } else {
                    loadingDialog.cancel();
                    Toast.makeText(RoomManagementAC.this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.cancel();
                Toast.makeText(RoomManagementAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
