/*
 * Shows the scene list passed in the "list" extra, and hands the "scenceId" extra to the adapter
 * with it. Tapping a row returns its position as "index" with RESULT_OK and closes the screen.
 * Join opens ScenceJoinAC; create opens ScenceCreateAC for a result. A RESULT_OK result or a new
 * intent delivers a "scence_list" of Scence objects, which refreshSceneList turns back into the
 * map rows the adapter shows.
 */
package com.example.dell.xiaoyu.ui.Activity.scence;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Scence;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.PopListAdapter;
import com.example.dell.xiaoyu.ui.other.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场景界面
 */
public class ScenceAC extends BaseActivity {
    @BindView(R.id.scence_back)
    ImageButton scenceBack;
    @BindView(R.id.scence_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scence_join_tv)
    TextView scenceJoinTv;
    @BindView(R.id.scence_create_tv)
    TextView scenceCreateTv;
    /**
     * refreshSceneList clears and refills this same list object, then calls the adapter's refresh;
     * the list is never swapped for a new one.
     */
    private ArrayList<HashMap<String, Object>> itemList;
    private PopListAdapter sceneAdapter;
    private String scenceId;
    /**
     * Holds the latest Scence list from a result or new intent; it is only read by
     * refreshSceneList.
     */
    private ArrayList<Scence> sceneList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scence;
    }

    @Override
    protected void initView() {
        // Unchecked cast; the starting intent must carry "list" as a list of maps, plus "name" and
        // "scenceId" as Strings.
        itemList = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().get("list");
        String scenceName = (String) getIntent().getExtras().get("name");
        scenceId = (String) getIntent().getExtras().get("scenceId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        sceneAdapter = new PopListAdapter(this);
        sceneAdapter.setData(itemList, scenceId);
        recyclerView.setAdapter(sceneAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        sceneAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The position is the adapter position, which matches the index in itemList, so
                // the caller can map it back to its own list.
                intent.putExtra("index", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // More than 8 rows fixes the list at 400dp so it scrolls, for example 9 rows. With 8 or
        // fewer, the layout's own height stays.
        if (itemList.size() > 8) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = DensityUtils.dp2px(ScenceAC.this, 400.0F);
            recyclerView.setLayoutParams(lp);
        }

    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.scence_back, R.id.scence_join_tv, R.id.scence_create_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scence_back:
                finish();
                break;
            case R.id.scence_join_tv:
                startActivity(new Intent(this, ScenceJoinAC.class));
                break;
            case R.id.scence_create_tv:
                // Request code 1, though onActivityResult checks only resultCode.
                startActivityForResult(new Intent(this, ScenceCreateAC.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK result must carry a "scence_list" extra, because data and its extras are
        // read without null checks.
        if (resultCode == RESULT_OK) {
            sceneList = (ArrayList<Scence>) data.getExtras().get("scence_list");
            refreshSceneList();
        }
    }

    /**
     * 创建场景或加入场景后返回
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent is delivered to this existing instance; that intent must also carry
        // "scence_list".
        super.onNewIntent(intent);
        sceneList = (ArrayList<Scence>) intent.getExtras().get("scence_list");
        refreshSceneList();
    }

    /**
     * 刷新场景列表
     */
    private void refreshSceneList() {
        // After this clear the list is always empty, so the following check always passes and
        // every row is rebuilt.
        if (itemList.size() > 0) {
            itemList.clear();
        }
        if (itemList.size() == 0) {
            for (int j = 0; j < sceneList.size(); j++) {
                HashMap<String, Object> item = new HashMap<>();
                // A scene with a family name gets family keys, otherwise company keys; role_code
                // is stored in both. For example, a Scence whose family_name is null gives
                // company_name, company_code and role_code.
                if (sceneList.get(j).getFamily_name() != null) {
                    item.put("family_name", sceneList.get(j).getFamily_name());
                    item.put("family_code", sceneList.get(j).getFamily_code());
                    item.put("role_code", sceneList.get(j).getRole_code());
                } else {
                    item.put("company_name", sceneList.get(j).getCompany_name());
                    item.put("company_code", sceneList.get(j).getCompany_code());
                    item.put("role_code", sceneList.get(j).getRole_code());
                }
                itemList.add(item);
            }
        }
        // Called after the rebuild so the adapter redraws from the refilled itemList.
        sceneAdapter.refresh();

    }
}
