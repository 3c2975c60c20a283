/*
 * Shows the household items of one place, taken from AppState: a horizontal strip of rooms, and
 * the item types either for the whole place or for the chosen room. The types appear as a vertical
 * list or a three-column grid. Loading runs as a chain. requestDeviceInfo fetches the rooms, and
 * its reply calls requestItemsByPlace for the place-wide types. A selected room then adds
 * requestItemsByLocation for that room's types. All three replies go through ResponseCallback, and
 * the shared fields requestType, selectedRoomIndex, roomList and typeList tie the steps together.
 * The topUpv permission value from the place-wide reply decides which controls are visible. Child
 * activities started for a result trigger a reload when they return RESULT_OK.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleType;
import com.example.dell.xiaoyu.bean.FamilyTypeArticleBean;
import com.example.dell.xiaoyu.bean.FamilyTypeListBean;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.common.listener.OnItemClickListener;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.DensityUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.PreferenceHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleAddAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleListAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleRemindAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilyArticleSearchAC;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.FamilySuppliesType;
import com.example.dell.xiaoyu.ui.Activity.FamilySupplies.PermissionManagerAC;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.article.ArticleDetailAC;
import com.example.dell.xiaoyu.ui.Activity.personal.NewRoomLabelAC;
import com.example.dell.xiaoyu.ui.Activity.personal.RoomManagementAC;
import com.example.dell.xiaoyu.ui.adapter.CircleAvatarAdapter;
import com.example.dell.xiaoyu.ui.adapter.FamilyTypeAdapter2;
import com.example.dell.xiaoyu.ui.adapter.FamilyTypeAdapter3;
import com.example.dell.xiaoyu.ui.adapter.HomeTypeAdapter;
import com.example.dell.xiaoyu.ui.other.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 居家用品主界面
 */
public class FamilyItemFragment extends Fragment implements FamilyTypeAdapter2.FamilyTypeActionListener,
		FamilyTypeAdapter3.FamilyTypeListener, CircleAvatarAdapter.ArticleClickListener {
	/**
	 * ButterKnife.bind in onCreateView fills these views, so any method that touches them must run
	 * after that call; initViews is only called after the bind.
	 */
	@BindView(R.id.iv_family_room_set)
	ImageView ivRoomSet;
	@BindView(R.id.family_supplies_home_remind)
	ImageView ivRemind;
	@BindView(R.id.family_supplies_home_search)
	ImageView ivSearch;
	@BindView(R.id.family_supplies_list_menu)
	ImageView iv_menu;
	@BindView(R.id.family_article_list_add)
	ImageView ivAdd;
	@BindView(R.id.re_room_type)
	RecyclerView reRoom;
	@BindView(R.id.re_family_type)
	RecyclerView reType;
	@BindView(R.id.re_family_type1)
	RecyclerView reType2;
	@BindView(R.id.family_item_re_new_room)
	LinearLayout ll_family_new_room;
	@BindView(R.id.ll_room_list)
	LinearLayout ll_room_list;
	@BindView(R.id.nullPermission)
	LinearLayout nullPermission;
	/**
	 * Copied from AppState in initViews, sent as companyCode or placeCode on every request and
	 * passed to each child activity.
	 */
	private String companyCode;
	/**
	 * Rooms for the horizontal strip, each a map with keys ItemTitle, id and locationCount. After
	 * each room reply, index 0 holds the "全部" entry with Integer id 0, and the real rooms follow
	 * with String ids.
	 */
	private ArrayList<HashMap<String, Object>> roomList = new ArrayList<>();
	private HomeTypeAdapter roomAdapter;
	/**
	 * 0 shows the list view reType2; any other value shows the grid reType. initViews loads it per
	 * user (default 1, the grid) and onStop saves it back.
	 */
	private int viewMode = 0;
	private RecyclerView.ItemDecoration itemDecoration;
	private StaggeredGridLayoutManager staggeredLayoutManager;
	private FamilyTypeAdapter2 articleGridAdapter;
	private FamilyTypeAdapter3 articleListAdapter;
	/**
	 * Types of the selected room. loadLocationItems clears it before each room request, and the
	 * type-3 reply appends to it.
	 */
	private List<FamilyTypeArticleBean.FamilyTypeArticle> typeList = new ArrayList<>();
	/**
	 * Cached place-wide reply. When selectedRoomIndex is 0, click positions index into its data
	 * list, because that is the list the adapters were filled from.
	 */
	private FamilyTypeArticleBean articleTypeBean;
	private FamilyTypeListBean typeListBean;  //物品列表中的类型
	private PopupWindow popupWindow;
	private PreferenceHelper preferences;
	/**
	 * Copy of AppState.master; any value other than 1 hides the owner-only controls.
	 */
	private int masterFlag;
	private int storePermission;
	private int totalCount;
	private int warnItemCount;  //智能提醒条目
	/**
	 * Read by ResponseCallback's field initializer, so it must be assigned just before each
	 * request is built.
	 */
	private int requestType;  //请求类型标签
	/**
	 * Last non-zero topUpv from a place-wide reply. 1 blocks adding, 2 shows the editing controls;
	 * a 0 reply returns before this is stored.
	 */
	private int permissionLevel;  //权限级别
	/**
	 * Position in roomList; 0 means the "全部" view, anything else a real room.
	 */
	private int selectedRoomIndex = 0;
	/**
	 * Passed unchanged as the "store" extra to the list, detail and search screens.
	 */
	private int store = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_family_supplies_home, container, false);
		// Binding has to come before initViews, which reads and hides bound views.
		ButterKnife.bind(this, view);
		initViews();
		return view;
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// The key is per user; for example, userId "42" reads and writes "FamilyListModeType42" in
		// the "gestures" preferences.
		preferences = new PreferenceHelper(getActivity(), "gestures");
		viewMode = preferences.getInt("FamilyListModeType" + BaseActivity.userId, 1);
		companyCode = AppState.placeCode;
		masterFlag = AppState.master;
		// A non-owner starts with these four icons hidden. A later place-wide reply shows menu and
		// search again for any non-zero topUpv, and add and remind when topUpv is 2.
		if (masterFlag != 1) {
			iv_menu.setVisibility(View.GONE);
			ivRemind.setVisibility(View.GONE);
			ivSearch.setVisibility(View.GONE);  //搜索
			ivAdd.setVisibility(View.GONE);  //添加物品
		}
		// The three adapters must exist before requestDeviceInfo, because its replies call
		// roomAdapter, articleListAdapter and articleGridAdapter.
		initRoomList();
		initGridView();
		initArticleListView();
		requestDeviceInfo();
	}

	/**
	 * 获取设备信息
	 */
	private void requestDeviceInfo() {
		// requestType must be set before the request goes out because each ResponseCallback keeps
		// it to pick the parse branch when its reply arrives.
		requestType = 1;
		Map<String, String> params = new HashMap<>();
		params.put("companyCode", companyCode);
		params.put("userId", BaseActivity.userId);
		// String.format puts the endpoint path into the NetField.ENTERPRISE base.
		final String url = String.format(NetField.ENTERPRISE, "userLocation/findDeviceInfo?");
		com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = OkHttpUtils.post();
		postRequestBuilder.params(params);
		postRequestBuilder.addHeader("loginToken", BaseActivity.token);
		postRequestBuilder.url(url);
		// All three requests use id 100, so onResponse cannot tell them apart by id; the captured
		// type field does that.
		postRequestBuilder.id(100).build().execute(new ResponseCallback());
	}

	/**
	 * One callback class serves all three requests; each keeps the requestType set when its
	 * request was sent, so a reply is handled as the request it answers.
	 */
	private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {
		/**
		 * Evaluated when the callback is constructed, which happens inside execute right after
		 * requestType is set.
		 */
		private final int type = requestType;

		@Override
		public void onError(okhttp3.Call call, Exception e, int id) {
			e.printStackTrace();
			// The reply can arrive after the fragment is detached; then getActivity is null and no
			// toast is shown.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				JSONObject object = new JSONObject(response);
				// getInt and getString throw JSONException when a key is missing; the catch at the
				// end logs it and the reply is dropped.
				int code = object.getInt("retCode");
				String msg = object.getString("message");
				// A reply without a data object gets an empty one, so the retCode checks below
				// still run and the message is shown.
				JSONObject data = object.optJSONObject("data");
				if (data == null) data = new JSONObject();
				// 200 is handled by request type, 500103 forces a logout dialog, and any other
				// code shows the server message.
				if (code == 200) {
					if (type == 1) {  //获取房间标签
						// The room chosen before the reload is found again by its id; if it is
						// gone, "全部" is chosen.
						Object selectedId = selectedRoomIndex != 0 ? roomList.get(selectedRoomIndex).get("id") : null;
						roomList.clear();
						HashMap<String, Object> hashMap;
						JSONArray jsonArray = data.getJSONArray("code");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject roomObject = jsonArray.getJSONObject(i);
							hashMap = new HashMap<>();
							hashMap.put("ItemTitle", roomObject.getString("location_name"));
							hashMap.put("id", roomObject.getString("id"));
							hashMap.put("locationCount", roomObject.getInt("locationItemNums"));
							roomList.add(hashMap);
						}
						// The server order is reversed before "全部" is put first. Server rooms [A,
						// B, C] become [C, B, A], then [全部, C, B, A], so A ends at index 3.
						Collections.reverse(roomList);
						// The place-wide item count shown on the "全部" chip.
						totalCount = data.getInt("totalCount");
						hashMap = new HashMap<>();
						hashMap.put("ItemTitle", "全部");
						hashMap.put("id", 0);
						hashMap.put("locationCount", totalCount);
						roomList.add(0, hashMap);
						selectedRoomIndex = 0;
						// The search starts at 1 because entry 0 holds Integer 0 and the saved id
						// is a room's String id. Example: a room with id "7" was at index 2, and a
						// new room pushes it to index 3; selectedRoomIndex becomes 3.
						for (int i = 1; i < roomList.size(); i++) {
							if (roomList.get(i).get("id").equals(selectedId)) selectedRoomIndex = i;
						}
						roomAdapter.setSelectedPosition(selectedRoomIndex);
						roomAdapter.updateData(roomList);
						// Each successful room reply chains into the place-wide request, so a
						// type-2 reply follows every type-1 reply that gets this far.
						requestItemsByPlace();
					} else if (type == 2) {  //按储物位请求物品类型
						AppState.firstLoad = false;
						// The whole response string is parsed again, this time into the typed
						// bean.
						articleTypeBean = JsonUtils.fromJson(response, FamilyTypeArticleBean.class);
						if (articleTypeBean.getData() == null) {
							return;
						}
						int topUpv = articleTypeBean.getData().getTopUpv();
						// topUpv 0 replaces the rooms, both lists and the room controls with the
						// nullPermission panel. The early return leaves permissionLevel and the
						// adapters' modes as they were.
						if (topUpv == 0) {  //表示没有权限
							reRoom.setVisibility(View.GONE);
							reType2.setVisibility(View.GONE);
							reType.setVisibility(View.GONE);
							ivRoomSet.setVisibility(View.GONE);
							ll_family_new_room.setVisibility(View.GONE);
							ll_room_list.setVisibility(View.GONE);
							nullPermission.setVisibility(View.VISIBLE);
							return;
						}
						// Menu and search return for any non-zero level, including for non-owners
						// who lost them in initViews.
						iv_menu.setVisibility(View.VISIBLE);
						ivSearch.setVisibility(View.VISIBLE);  //搜索
						if (articleTypeBean.getData().getList().size() > 0) {
							// With a room selected, the room request is sent again, so the
							// adapters end up with that room's types rather than the place list
							// just received.
							if (selectedRoomIndex != 0) {  //不是全部物品
								loadLocationItems(selectedRoomIndex);
							} else {
								//物品列表
								articleListAdapter.setTypes(articleTypeBean.getData().getList());
								articleGridAdapter.setItems(articleTypeBean.getData().getList());
								if (viewMode == 0) {  //列表显示
									reType2.setVisibility(View.VISIBLE);
									reType.setVisibility(View.GONE);
								} else {
									reType2.setVisibility(View.GONE);
									reType.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// An empty place list hides both the list and the grid.
							reType2.setVisibility(View.GONE);
							reType.setVisibility(View.GONE);
						}
						storePermission = articleTypeBean.getData().getItemStorePermission();
						warnItemCount = articleTypeBean.getData().getWarnItemCount();  //智能提醒条目
						// A positive warning count swaps in the new-reminder icon.
						if (warnItemCount > 0) {
							ivRemind.setImageResource(R.drawable.iv_new_remind);
						} else {
							ivRemind.setImageResource(R.drawable.iv_remind);
						}
						permissionLevel = articleTypeBean.getData().getTopUpv();  //上下文权限值
						// Level 2 shows the editing controls and level 1 hides them; any other
						// value leaves their visibility unchanged.
						if (permissionLevel == 2) {
							ivAdd.setVisibility(View.VISIBLE);  //添加物品
							ivRemind.setVisibility(View.VISIBLE);  //消息提醒
							ivRoomSet.setVisibility(View.VISIBLE);  //房间设置
							ll_family_new_room.setVisibility(View.VISIBLE);
						} else if (permissionLevel == 1) {
							ivAdd.setVisibility(View.GONE);
							ivRemind.setVisibility(View.GONE);
							ivRoomSet.setVisibility(View.GONE);
							ll_family_new_room.setVisibility(View.GONE);
						}
						// Both adapters get the level so their rows can react to it.
						articleGridAdapter.setViewMode(permissionLevel);
						articleListAdapter.setDisplayMode(permissionLevel);
					} else if (type == 3) {  //按房间请求物品类型
						typeListBean = JsonUtils.fromJson(response, FamilyTypeListBean.class);
						if (typeListBean == null) {
							return;
						}
						//房间物品列表
						typeList.addAll(typeListBean.getData().getTypeList());
						articleListAdapter.setTypes(typeList);
						articleGridAdapter.setItems(typeList);
					}
				} else if (code == 500103) {
					// When "data" was absent, the empty object has no offlineTime; getString then
					// throws, and the dialog is skipped through the catch.
					String offlineTime = data.getString("offlineTime");
					AccountUtils.showForceLogoutDialog(getActivity(), offlineTime);
				} else {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化房间列表
	 */
	private void initRoomList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// Rooms scroll sideways as a single row of chips.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		reRoom.setLayoutManager(layoutManager);
		reRoom.setHasFixedSize(true);
		// The adapter and its click listener are created on the first call only; later calls reuse
		// the adapter and push the current roomList to it.
		if (roomAdapter == null) {
			roomAdapter = new HomeTypeAdapter();
			roomAdapter.setData(roomList, getActivity());
			roomAdapter.setEditMode();
			reRoom.setAdapter(roomAdapter);
			roomAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The selection is marked and redrawn before the data for the tapped room is
					// loaded.
					roomAdapter.setSelectedPosition(position);
					roomAdapter.notifyDataSetChanged();
					selectedRoomIndex = position;
					if (position == 0) {
						// Position 0 reuses the cached place-wide list with no new request; before
						// that list arrives there is nothing to show, and its reply shows all rooms.
						if (articleTypeBean == null || articleTypeBean.getData() == null) {
							return;
						}
						articleListAdapter.setTypes(articleTypeBean.getData().getList());
						articleGridAdapter.setItems(articleTypeBean.getData().getList());
					} else {
						// Any real room triggers a fresh type-3 request, which empties typeList
						// first.
						loadLocationItems(position);
					}
				}
			});
		} else {
			roomAdapter.setEditMode();
			roomAdapter.updateData(roomList);
		}
	}

	/**
	 * 房间物品列表
	 * @param id （房间ID）
	 */
	private void requestItemsByLocation(String id) {
		// Set before the callback is created so the reply is parsed as a room reply.
		requestType = 3;
		final String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/getItemsByLocationId");
		Map<String, String> params = new HashMap<>();
		params.put("userId", BaseActivity.userId);
		params.put("placeCode", companyCode);
		// The room id as stored in roomList, a String taken from the room JSON.
		params.put("placeLocationId", id);
		com.zhy.http.okhttp.builder.PostFormBuilder postRequestBuilder = OkHttpUtils.post();
		postRequestBuilder.params(params);
		postRequestBuilder.addHeader("loginToken", BaseActivity.token);
		postRequestBuilder.url(url);
		postRequestBuilder.id(100).build().execute(new ResponseCallback());
	}

	/**
	 * 选中房间后加载
	 * @param position （房间对应坐标）
	 */
	private void loadLocationItems(int position) {
		// Clearing here keeps the type-3 reply from appending to the previous room's types.
		typeList.clear();
		// toString turns the stored id object into the request parameter.
		requestItemsByLocation(roomList.get(position).get("id").toString());
	}

	/**
	 * 按储物位请求物品列表
	 */
	private void requestItemsByPlace() {
		// Marks the reply as place-wide; unlike the other two requests, this one is a GET.
		requestType = 2;
		final String url = String.format(NetField.TESTSERVICES, "deviceStorageItems/getItemsByPlaceCode");
		Map<String, String> params = new HashMap<>();
		params.put("userId", BaseActivity.userId);
		params.put("placeCode", companyCode);
		com.zhy.http.okhttp.builder.GetBuilder getBuilder = OkHttpUtils.get();
		getBuilder.params(params);
		getBuilder.addHeader("loginToken", BaseActivity.token);
		getBuilder.url(url);
		getBuilder.id(100).build().execute(new ResponseCallback());
	}


	/**
	 * 以列表形式展示
	 */
	private void initArticleListView() {
		// The list mode is a plain vertical list.
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		reType2.setLayoutManager(manager);
		reType2.setHasFixedSize(true);
		articleListAdapter = new FamilyTypeAdapter3(getActivity(), this, this);
		reType2.setAdapter(articleListAdapter);
	}

	/**
	 * 分格样式
	 */
	private void initGridView() {
		// dp2px turns dp into pixels. Each cell gets 5 dp on each side and 10 dp below, so
		// neighbouring cells are 10 dp apart. At 3 px per dp, hSpace is 15 and space is 30.
		final int space = DensityUtils.dp2px(getActivity(), 10);
		final int hSpace = DensityUtils.dp2px(getActivity(), 5);
		itemDecoration = new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View itemPosition, RecyclerView parent, RecyclerView.State state) {
				outRect.right = outRect.left = hSpace;
				outRect.bottom = space;
			}
		};
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		reType.setLayoutManager(layoutManager);
		// Three vertical columns; this staggered manager is the one reType keeps.
		staggeredLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		reType.setLayoutManager(staggeredLayoutManager);
		articleGridAdapter = new FamilyTypeAdapter2(getActivity(), null, this);
		// Stable ids must be set before setAdapter; RecyclerView rejects the change once the
		// adapter has observers.
		articleGridAdapter.setHasStableIds(true);
		reType.addItemDecoration(itemDecoration);
		reType.setAdapter(articleGridAdapter);
	}

	/**
	 * 菜单显示
	 * @param view （菜单父容器）
	 */
	private void setupPopupMenu(View view) {
		// Sets up the popup's content view before showModePopup wraps it in a PopupWindow.
		TextView lineMode = (TextView) view.findViewById(R.id.line_mode);
		TextView gridMode = (TextView) view.findViewById(R.id.grid_mode);
		gridMode.setVisibility(View.VISIBLE);
		View mGridLine = view.findViewById(R.id.grid_line);  //横线
		mGridLine.setVisibility(View.VISIBLE);

		TextView mPermissionSet = (TextView) view.findViewById(R.id.permission_set);  //权限设置
		mPermissionSet.setVisibility(View.VISIBLE);
		View mPermissonLine = view.findViewById(R.id.permission_line);  //权限设置底部的线
		mPermissonLine.setVisibility(View.VISIBLE);

		TextView recordList = (TextView) view.findViewById(R.id.record_list);  //物品记录
		// The record entry and its divider are always hidden on this screen.
		recordList.setVisibility(View.GONE);
		View recordLine = view.findViewById(R.id.record_line);
		recordLine.setVisibility(View.GONE);

		TextView mTypeSet = (TextView) view.findViewById(R.id.type_set);  //物品类型设置
		mTypeSet.setVisibility(View.VISIBLE);
		// Non-owners never see permission settings, and see type settings only at level 2.
		if (masterFlag != 1) {  //不是所有者
			mPermissionSet.setVisibility(View.GONE);
			mPermissonLine.setVisibility(View.GONE);
			if (permissionLevel == 2) {
				mTypeSet.setVisibility(View.VISIBLE);
			} else {
				mTypeSet.setVisibility(View.GONE);
			}
		}
		// The label names the mode a tap switches to: in list mode (0) it offers "宫格模式".
		if (viewMode == 0) {
			lineMode.setText("宫格模式");
		} else {
			lineMode.setText("列表模式");
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first runs the dismiss listener, which restores the window alpha and
				// clears popupWindow.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				switch (v.getId()) {
					// The tap flips viewMode and swaps which RecyclerView is visible; onStop saves
					// the new mode.
					case R.id.line_mode:
						//切换宫格/列表显示
						if (viewMode == 0) {
							viewMode = 1;
							reType2.setVisibility(View.GONE);
							reType.setVisibility(View.VISIBLE);
						} else {
							viewMode = 0;
							reType2.setVisibility(View.VISIBLE);
							reType.setVisibility(View.GONE);
						}
						break;
					case R.id.grid_mode:
						//跳转到使用协议界面
						Intent intent = new Intent(getActivity(), UserAgreementAC.class);
						intent.putExtra("TAG", "1");
						startActivity(intent);
						break;
					case R.id.permission_set:  //权限设置
						Intent intent1 = new Intent(getActivity(), PermissionManagerAC.class);
						intent1.putExtra("placeCode", companyCode);
						startActivity(intent1);
						break;
					case R.id.type_set:
						Intent intentType = new Intent(getActivity(), FamilySuppliesType.class);
						intentType.putExtra("placeCode", companyCode);
						// Request code 4 makes onActivityResult reload only the place-wide types.
						startActivityForResult(intentType, 4);
						break;
					default:
						break;
				}
			}
		};
		lineMode.setOnClickListener(listener);
		gridMode.setOnClickListener(listener);
		mPermissionSet.setOnClickListener(listener);
		mTypeSet.setOnClickListener(listener);
	}

	/**
	 * 展现popupwindow
	 */
	private void showModePopup() {
		// Inflated without a parent because the PopupWindow hosts the view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_check_mode, null);
		setupPopupMenu(view);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// Dims the activity window to 70% while the popup is open; onDismiss sets it back to 1.
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// 设置是否可以通过点击 PopupWindow 以外的地方使其消失(会吃掉事件)
		popupWindow.setOutsideTouchable(true);
		// 拦截弹窗的触摸事件
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// setOutsideTouchable(true) above skips this forwarding branch and makes the
				// listener return false, so the popup handles touches the normal way.
				if (!popupWindow.isOutsideTouchable()) {
					View contentView = popupWindow.getContentView();
					if (contentView != null) {
						contentView.dispatchTouchEvent(event);
					}
				}
				return popupWindow.isFocusable() && !popupWindow.isOutsideTouchable();
			}
		});
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 软键盘弹出时调整布局(需在showAsDropDown前调用)
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the content's natural width
		// before it is shown.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		// show as drop down
		popupWindow.showAsDropDown(iv_menu, -width + iv_menu.getWidth(), 15);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (popupWindow != null) {
					WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
					params.alpha = 1f;
					getActivity().getWindow().setAttributes(params);
					popupWindow.dismiss();
					popupWindow = null;

				}
			}
		});
	}

	@Override
	public void onItemClicked(int position) {
		//根据标题跳转到物品列表
		openArticleList(position);
	}

	/**
	 * 跳转到物品列表
	 * @param position
	 */
	private void openArticleList(int position) {
		// The position indexes typeList when a room is selected and the cached place list
		// otherwise, the same source the adapters show. Result code 3 triggers a full reload.
		Intent intentArticle = new Intent(getActivity(), FamilyArticleListAC.class);
		intentArticle.putExtra("currentType", viewMode);
		intentArticle.putExtra("companyCode", companyCode);
		if (selectedRoomIndex != 0) {
			intentArticle.putExtra("type", typeList.get(position).getId());
			intentArticle.putExtra("title", typeList.get(position).getContent());
			intentArticle.putExtra("placeLocationId", roomList.get(selectedRoomIndex).get("id").toString());
		} else {
			intentArticle.putExtra("type", articleTypeBean.getData().getList().get(position).getId());
			intentArticle.putExtra("title", articleTypeBean.getData().getList().get(position).getContent());
			// An empty location id marks the place-wide view.
			intentArticle.putExtra("placeLocationId", "");
		}
		intentArticle.putExtra("topUpv", permissionLevel);
		intentArticle.putExtra("store", store);
		intentArticle.putExtra("master", masterFlag);
		startActivityForResult(intentArticle, 3);
	}

	@Override
	public void onAddTypeClick(int position) {
		//跳转到增加物品
		openAddArticle(position);
	}

	/**
	 * 跳转到增加物品
	 * @param position
	 */
	private void openAddArticle(int position) {
		// Only level 1 is blocked here; levels 0 and 2 go through.
		if (permissionLevel == 1) {
			Toast.makeText(getActivity(), "没有操作权限", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intentAdd = new Intent(getActivity(), FamilyArticleAddAC.class);
		intentAdd.putExtra("companyCode", companyCode);
		// ArticleType carries the type id as a String, together with its content.
		ArticleType type = new ArticleType();
		if (selectedRoomIndex != 0) {  //选择了房间
			type.setContent(typeList.get(position).getContent());
			type.setId(String.valueOf(typeList.get(position).getId()));
			intentAdd.putExtra("placeLocationId", roomList.get(selectedRoomIndex).get("id").toString());
			intentAdd.putExtra("placeLocationContent", roomList.get(selectedRoomIndex).get("ItemTitle").toString());
		} else {  //全部
			type.setContent(articleTypeBean.getData().getList().get(position).getContent());
			type.setId(String.valueOf(articleTypeBean.getData().getList().get(position).getId()));
		}
		intentAdd.putExtra("type", type);
		startActivityForResult(intentAdd, 2);
	}

	@Override
	public void onTypeClick(int position) {
		//跳转到物品列表
		openTypeItem(position);
	}

	/**
	 * 跳转到物品列表
	 * @param position
	 */
	private void openTypeItem(int position) {
		//判断是否是第一次新增，如果没有物品，跳转到新增物品，否则跳转到二级列表
		if (selectedRoomIndex != 0 ? typeList.get(position).getItemList().size() > 0
				: articleTypeBean.getData().getList().get(position).getItemList().size() > 0) {
			openArticleList(position);
		} else {
			openAddArticle(position);
		}
	}

	@Override
	public void onAddClicked(int position) {
		openAddArticle(position);
	}

	@Override
	public void onArticleClick(Article article) {
		//跳转到物品详情
		Intent intent = new Intent(getActivity(), ArticleDetailAC.class);
		// The article and the caller's flags go to the detail screen; on return, code 3 triggers a
		// full reload.
		intent.putExtra("article", article);
		intent.putExtra("store", store);
		intent.putExtra("master", masterFlag);
		intent.putExtra("upv", article.getUpv());
		startActivityForResult(intent, 3);

	}

	@OnClick({R.id.family_item_re_new_room, R.id.family_supplies_list_menu, R.id.family_supplies_home_search,
			R.id.family_supplies_home_remind, R.id.family_article_list_add, R.id.iv_family_room_set})
	public void onViewClicked(View view) {
		// Request codes: 1 for room changes, 2 for adding, 3 for other screens and 4 for search.
		// On RESULT_OK, codes 1–3 reload rooms and then types, while 4 reloads only the place-wide
		// types.
		Intent intent;
		switch (view.getId()) {
			case R.id.family_item_re_new_room:  //新增房间
				intent = new Intent(getActivity(), NewRoomLabelAC.class);
				intent.putExtra("companyCode", companyCode);
				startActivityForResult(intent, 1);
				break;
			case R.id.family_supplies_list_menu:  //菜单显示
				showModePopup();
				break;
			case R.id.family_supplies_home_remind: //消息提醒
				intent = new Intent(getActivity(), FamilyArticleRemindAC.class);
				intent.putExtra("companyCode", companyCode);
				intent.putExtra("master", masterFlag);
				intent.putExtra("currentType", viewMode);
				intent.putExtra("topUpv", permissionLevel);
				startActivityForResult(intent, 3);
				break;
			case R.id.family_supplies_home_search:  //搜索
				intent = new Intent(getActivity(), FamilyArticleSearchAC.class);
				intent.putExtra("companyCode", companyCode);
				intent.putExtra("store", store);
				intent.putExtra("master", masterFlag);
				intent.putExtra("topUpv", permissionLevel);
				startActivityForResult(intent, 4);
				break;
			case R.id.family_article_list_add:  //增加记录
				// Read-only users get a toast instead of the add screen, the same rule
				// openAddArticle uses.
				if (permissionLevel == 1) {
					Toast.makeText(getActivity(), "没有操作权限", Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(getActivity(), FamilyArticleAddAC.class);
				intent.putExtra("companyCode", companyCode);
				// With a room selected, the add screen opens already set to that room.
				if (selectedRoomIndex != 0) {  //选择了房间
					intent.putExtra("placeLocationId", roomList.get(selectedRoomIndex).get("id").toString());
					intent.putExtra("placeLocationContent", roomList.get(selectedRoomIndex).get("ItemTitle").toString());
				}
				startActivityForResult(intent, 2);
				break;
			case R.id.iv_family_room_set:  //房间设置
				intent = new Intent(getActivity(), RoomManagementAC.class);
				intent.putExtra("companyCode", companyCode);
				intent.putExtra("isFromArticle", true);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves the current mode under the same per-user key that initViews reads.
		preferences.putValue("FamilyListModeType" + BaseActivity.userId, viewMode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; a cancelled child screen leaves the data as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {  //新增房间标签，房间管理
				requestDeviceInfo();
			} else if (requestCode == 2) {  //新增记录在列表，宫格模式
				requestDeviceInfo();
			} else if (requestCode == 3) {  //其他功能返回
				requestDeviceInfo();
			} else if (requestCode == 4) {  //物品类型设置、搜索
				requestItemsByPlace();
			}
		}
	}

}
