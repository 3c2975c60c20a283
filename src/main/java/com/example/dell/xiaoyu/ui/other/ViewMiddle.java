/*
 * A two-level picker whose content comes from the server. Construction only starts an asynchronous
 * POST for enterprise types. On a 200 reply, the callback turns the JSON "data.code" object into
 * nested Maps and Lists with toMap and toList, collects the group names, and only then calls
 * initView. initView builds the left list of group names and the right list of the types in the
 * selected group, and also refills BaseActivity.cacheMap with type name to id pairs. Until that
 * reply arrives the list fields are null, so setDefaultSelect and the adapters are usable only
 * after initView has run.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.ChooseItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMiddle extends LinearLayout implements ViewLifecycle {
    private ViewMiddleSelectListener selectListener;

    private ListView leftListView;
    private ListView rightListView;

    private ChooseItemAdapter leftAdapter;
    private ChooseItemAdapter rightAdapter;

    /**
     * leftItems holds the group names in display order. rightItems is the list the right adapter
     * was built on, so it is changed in place rather than replaced. groupedItems maps a group's
     * index in leftItems to its type names.
     */
    private ArrayList<String> leftItems = new ArrayList<>();
    private LinkedList<String> rightItems = new LinkedList<>();
    private SparseArray<LinkedList<String>> groupedItems = new SparseArray<>();

    /**
     * Indexes selected when the lists are first built; nothing in this class changes them, so both
     * stay 0.
     */
    private int leftPosition = 0;
    private int rightPosition = 0;

    private String showText = "";
    private Context context;
    /**
     * groupData maps each group name to its list of type maps. groupNames is filled from that
     * HashMap's keys, so the left order follows HashMap iteration and not the order in the reply.
     */
    private Map<String, Object> groupData;
    private ArrayList groupNames;

    public String getShowText() {
        return showText;
    }

    /**
     * Does not inflate anything; the layout appears only after the request succeeds.
     */
    public ViewMiddle(Context context) {
        super(context);
        this.context = context;
        loadEnterpriseTypes();

    }

    /**
     * Scrolls both lists to the stored positions and needs initView to have run first.
     */
    public void setDefaultSelect() {
        leftListView.setSelection(leftPosition);
        rightListView.setSelection(rightPosition);
    }

    public void setOnSelectListener(ViewMiddleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void loadEnterpriseTypes() {
        // The endpoint path is formatted into the NetField.ENTERPRISE template.
        String url = String.format(NetField.ENTERPRISE, "baseEnterpriseType/listBaseEnterpriseType");

        // Request the enterprise type list with the login token
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
        // The login token goes in a header, and the request id 100 is passed back to the callback
        // as its id argument.
        requestBuilder.addHeader("loginToken", BaseActivity.token);
        requestBuilder.url(url);
        requestBuilder.id(100);
        ((PostFormBuilder) requestBuilder).build().execute(new EnterpriseTypeCallback());
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_region, this, true);
        leftListView = (ListView) findViewById(R.id.listViewLvOne);
        rightListView = (ListView) findViewById(R.id.listViewLvTwo);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
        // A fresh map replaces the shared cache on every build, so entries from an earlier build
        // are dropped.
        BaseActivity.cacheMap = new HashMap<>();

        // For each group index i, every groupData entry is scanned for the one whose key equals
        // the name. Each type map in that entry adds its enterprise_type_name to temps, and the
        // type's name and id go into the cache.
        for (int i = 0; i < groupNames.size(); i++){
            leftItems.add(groupNames.get(i).toString());
            LinkedList<String> temps = new LinkedList<>();
            for (Map.Entry<String, Object> entry : groupData.entrySet()) {
                if (groupNames.get(i).toString().equals(entry.getKey())) {
                    ArrayList typeList = (ArrayList) entry.getValue();
                    for (int j = 0; j <typeList.size(); j++){
                        Map<String, Object> typeMap = (Map<String, Object>) typeList.get(j);
                        String key = "";
                        String value = "";
                        // key and value are reset for each type map, and the check below runs
                        // after every entry. For the entries id=7 then enterprise_type_name="A",
                        // the put happens after the second one with "A" mapped to "7". A name
                        // repeated in another type overwrites the earlier id.
                        for (Map.Entry<String, Object> entryMap : typeMap.entrySet()){
                            if (entryMap.getKey().equals("enterprise_type_name")){
                                temps.add((String) entryMap.getValue());
                                key = (String) entryMap.getValue();
                            }
                            if (entryMap.getKey().equals("id")){
                                // String.valueOf is used because the id may be a number rather
                                // than a string.
                                value = String.valueOf(entryMap.getValue());
                            }
                            if (key.length() != 0 && value.length() != 0){
                                BaseActivity.cacheMap.put(key, value);
                            }
                        }
                    }
                }
            }
            groupedItems.put(i, temps);
      }

        leftAdapter = new ChooseItemAdapter(context, leftItems, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        leftAdapter.setTextSize(17.0F);
        // Marks the default group without firing the choose listener.
        leftAdapter.selectWithoutNotify(leftPosition);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setOnChooseListener(new ChooseItemAdapter.OnChooseItemListener() {

            @Override
            public void onChosen(View view, int position) {
                // Choosing a group copies that group's types into rightItems and refreshes the
                // right adapter. rightAdapter is assigned further down, which works because this
                // runs only on a later tap.
                if (position < groupedItems.size()) {
                    rightItems.clear();
                    rightItems.addAll(groupedItems.get(position));
                    rightAdapter.notifyDataSetChanged();
                }
            }
        });

        // Right-hand list at start: the types of the default group, if that group exists.
        if (leftPosition < groupedItems.size()) {
            rightItems.addAll(groupedItems.get(leftPosition));
        }

        rightAdapter = new ChooseItemAdapter(context, rightItems, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        rightAdapter.setTextSize(15.0F);
        rightAdapter.selectWithoutNotify(rightPosition);
        rightListView.setAdapter(rightAdapter);
        rightAdapter.setOnChooseListener(new ChooseItemAdapter.OnChooseItemListener() {

            @Override
            public void onChosen(View view, int position) {
                // Unlike the left list, the label is updated here even when no listener is set.
                showText = rightItems.get(position);
                if (selectListener != null) {
                    selectListener.onSelect(showText);
                }
            }
        });

        // The initial label is the type at rightPosition when the group has that many types, and
        // otherwise it stays empty.
        if (rightPosition < rightItems.size()) {
            showText = rightItems.get(rightPosition);
        }

        if (showText.contains("")) {
            showText = showText.replace("", "");
        }

        setDefaultSelect();
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadEnterpriseTypes();
    }

    public interface ViewMiddleSelectListener {
        void onSelect(String value);
    }

    private class EnterpriseTypeCallback extends com.zhy.http.okhttp.callback.StringCallback {

        /**
         * A failed request is only logged, and the view stays empty.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jObj = new JSONObject(response);
                String msg = jObj.getString("message");
                int status = jObj.getInt("retCode");
                // data is read before the status is checked, so a reply without a data object
                // throws, and the catch below swallows it for any retCode.
                JSONObject data = jObj.getJSONObject("data");
                // 200 builds the view from data.code. 500103 shows the forced-logout dialog with
                // offlineTime. Any other code is ignored.
                if (status == 200) {
                    JSONObject object = data.getJSONObject("code");
                    groupData = new HashMap<>();
                    groupData = toMap(object);

                    //将一级目录存储下
                    groupNames = new ArrayList();
                    for (Map.Entry<String, Object> entry : groupData.entrySet()) {
                        groupNames.add(entry.getKey());
                    }

                    initView(context);
                } else if (status == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(context, offlineTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

   /**
    * Recursively converts JSONArray values to Lists and JSONObject values to Maps, and keeps other
    * values as get returns them; for example {"a":[{"id":1}]} becomes {a=[{id=1}]}.
    */
   public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }

        return map;
   }

    /**
     * Converts each element the same way toMap does and keeps the array order.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }
}
