/*
 * Shows the signed-in user's orders in a pull-to-refresh list, and opens a sub-order screen for a
 * tapped order. When the view is created, the title bar is set up and the list is filled from a
 * per-user cache in shared preferences. A network request then runs, and its JSON content replaces
 * the adapter. Successful responses update an in-memory cache keyed by the user's login id, and
 * the whole cache is written back to preferences only in onStop. A response status of -1 sends the
 * user to the login screen, and push arguments can open a specific sub-order directly.
 */
package com.zalvador.meteodata.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.LoginAct;
import com.zalvador.meteodata.activity.MySelfAct;
import com.zalvador.meteodata.activity.SubOrderAct;
import com.zalvador.meteodata.bean.OrderInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.bean.res.UserInfo;
import com.zalvador.meteodata.common.UserUtils;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

public class OrderFra extends WBaseFra implements View.OnClickListener {
	private View mView;
	private WTitleBar mWTitleBar;

	private KJListView mList;
	/**
	 * Parsed orders behind the adapter. This stays null until setData runs, so when the view of
	 * the same fragment instance is re-created, the earlier list is shown before the cache or the
	 * network is consulted.
	 */
	private List<OrderInfo> list = null;

	private UserInfo user;

	private SharedPreferences sp_cache;
	private SharedPreferences.Editor edit_cache;
	/**
	 * Whole order cache: an object that maps each login id to an object holding that user's raw
	 * order JSON under cache_info_order_content. It is never null after initCache.
	 */
	private JSONObject mCacheOrder;
	/**
	 * Raw cached order JSON for the current user, or null when none is stored. getCacheData sets
	 * it.
	 */
	private String mCacheContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The drawer stays locked on this screen; ServiceFra unlocks it again.
		mAct.lockDrawerLayout();
		mWTitleBar = mAct.getTitleBar();
		if (mWTitleBar != null) {
			mWTitleBar.setBackgroundResource(R.color.bg_title_color);
			mWTitleBar.setRightButton(R.drawable.ic_menu_user_normal,
					OrderFra.this);
			int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
			mWTitleBar.setTitleText(R.string.title_order, textSize, Color.WHITE);
		}
		// The view is inflated before initView and initData because both look up widgets in mView,
		// and initData sets the adapter on mList, which initView assigns.
		mView = inflater.inflate(R.layout.fra_order, container, false);
		// 1.初始化控件
		initView();
		// 2.初始化数据
		initData();
		return mView;
	}

	private void initView() {
		mList = (KJListView) mView.findViewById(R.id.fra_order_list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag holds the bare order code set by OrderAdapter.convert. The text carries
				// a label prefix, so the tag, not the text, is passed to SubOrderAct.
				TextView tv = (TextView) view.findViewById(R.id.fra_order_code);
				if (!TextUtils.isEmpty(tv.getText())) {
					startActivity(new Intent(mAct, SubOrderAct.class)
							.putExtra("orderCode", tv.getTag().toString()));
				}
			}
		});
		// Only pull-down refresh is used. Load-more is disabled, and its callback just resets the
		// footer.
		mList.setPullLoadEnable(false);
		mList.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				getLiveData();
				// Stops the refresh indicator right after the request is issued. Results come
				// later through the response listener, which shows its own progress bar.
				mList.stopPullRefresh();
			}

			@Override
			public void onLoadMore() {
				mList.stopLoadMore();
			}
		});
	}

	private void initData() {
		// The user is read before the cache lookups, because the cache is keyed by this user's
		// login id.
		user = LData.userInfo;
		initCache();
		/** 优先使用缓存 */
		getCacheData();
		// Display priority is an existing list, then cached JSON. A live request always follows
		// and replaces whichever was shown.
		if (list != null && list.size() > 0) {
			mList.setAdapter(new OrderAdapter(mList, list,
					R.layout.order_list));
		} else if (!TextUtils.isEmpty(mCacheContent)) {
			setData(mCacheContent);
		}
		getLiveData();


		Bundle b = getArguments();
		if(b!=null){
			String push = b.getString("push");
			// Arguments from a notification: when push is not all digits, the order and sub-order
			// codes are forwarded so SubOrderAct opens that sub-order straight away.
			if (!TextUtils.isDigitsOnly(push)) {
				Intent intent = new Intent(mAct,SubOrderAct.class);
				intent.putExtra("push", "push");
				intent.putExtra("orderCode", b.getString("orderCode"));
				intent.putExtra("suborderCode", b.getString("suborderCode"));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏右侧按钮
		case WTitleBar.RIGHT_BUTTON_ID:
			startActivity(new Intent(mAct, MySelfAct.class));
			mAct.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_null);
			break;
		default:
			break;
		}

	}

	/**
	 * Loads the stored cache JSON. It falls back to an empty object when the preference is
	 * missing, is empty or parses to null, so later get and put calls need no null checks.
	 */
	private void initCache() {
		sp_cache = mAct.getSharedPreferences("cache_info", Context.MODE_PRIVATE);
		edit_cache = sp_cache.edit();
		String cacheStr = sp_cache.getString("cache_info_order", "");
		if (!TextUtils.isEmpty(cacheStr)) {
			mCacheOrder = JSON.parseObject(cacheStr);
		}
		if (mCacheOrder == null) {
			mCacheOrder = new JSONObject();
		}
	}

	/**
	 * 缓存当前内容
	 * 
	 * @param data
	 */
	private void CacheContent(String data) {
		// Skips empty responses and users without an id, so an empty reply never wipes a cached
		// list. Only the in-memory object changes here; onStop persists it.
		if (!TextUtils.isEmpty(data) && !UserUtils.isEmptyId(user)) {
			JSONObject cacheOrderID = mCacheOrder.getJSONObject(user
					.getLoginid());
			if (cacheOrderID == null) {
				cacheOrderID = new JSONObject();
			}
			/** 按当前用户缓存订单内容 */
			cacheOrderID.put("cache_info_order_content", data);
			mCacheOrder.put(user.getLoginid(), cacheOrderID);
		}
	}

	/**
	 * 获取缓存的数据
	 */
	private void getCacheData() {
		String content = null;
		JSONObject cacheOrderID;
		if (mCacheOrder != null && !UserUtils.isEmptyId(user)) {
			cacheOrderID = mCacheOrder.getJSONObject(user.getLoginid());
			if (cacheOrderID != null) {
				content = cacheOrderID.getString("cache_info_order_content");
			}
		}
		mCacheContent = content;
	}

	@Override
	public void onStop() {
		super.onStop();
		// 退出时保存缓存
		if (edit_cache != null) {
			edit_cache.putString("cache_info_order",
					JSON.toJSONString(mCacheOrder));
			edit_cache.commit();
		}
	}

	/**
	 * 通过接口获取订单信息
	 */
	private void getLiveData() {
		// Without both a session id and a login id the request cannot be built, so nothing is
		// fetched and whatever list is shown stays.
		if (UserUtils.isEmptySidAndId(LData.userInfo)) {
			WLog.d(TAG, "sid或者name不存在");
			return;
		}
		// The login id and the session id are both path segments of the order endpoint.
		String url = "http://m.data.cma.cn/app/Rest/orderDataService/" + LData.userInfo.getLoginid() + "/orders/"
				+ LData.userInfo.getSID();
		WLog.d(TAG, "url:" + url);
		AbRequestParams params = new AbRequestParams();
		mAct.mAbHttpUtil.get(url, null, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				WLog.d(TAG, "res:" + content);
				NormalRes base = JSON.parseObject(content, NormalRes.class);
				// Status "0" carries the order array as a JSON string in content, which is shown
				// first and then cached for this user. Status "-1" shows a toast and opens the
				// login screen for a result. Any other status, or a null parse, changes nothing.
				if (base != null && "0".equals(base.getStatus())) {
					setData(base.getContent());
					CacheContent(base.getContent());
				} else if (base != null && "-1".equals(base.getStatus())) {
					Toast.makeText(mAct, "登录已失效", Toast.LENGTH_SHORT).show();
					startActivityForResult(new Intent(mAct, LoginAct.class),
							LData.ACT_TO_LoginAct);
					mAct.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_null);
				}
			}

			@Override
			public void onStart() {
				mAct.showProgressBar();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				WLog.d(TAG, "statusCode:" + statusCode + "content:" + content);
			}

			@Override
			public void onFinish() {
				mAct.closeProgressBar();
			}
		});
	}

	protected void setData(String content) {
		// Replaces the list and builds a new adapter on every call instead of updating the old
		// one.
		list = JSON.parseArray(content, OrderInfo.class);
		// 设置适配器
		mList.setAdapter(new OrderAdapter(mList, list, R.layout.order_list));
	}

	/**
	 * Binds each OrderInfo to one order_list row. The code is shown with a label prefix and also
	 * stored bare as the tag; status and time fill their own fields.
	 */
	class OrderAdapter extends KJAdapter<OrderInfo> {

		public OrderAdapter(AbsListView view, List<OrderInfo> mDatas,
				int itemLayoutId) {
			super(view, mDatas, itemLayoutId);
		}

		@Override
		public void convert(AdapterHolder helper, OrderInfo item,
				boolean isScrolling) {
			// 设置订单编号,订单和文字放在一起了唉
			TextView tv = helper.getView(R.id.fra_order_code);
			tv.setText("订单编号：" + item.getOrderCode());
			tv.setTag(item.getOrderCode());
			helper.setText(R.id.fra_order_status, item.getOrderStatus());
			/**
			 * 时间
			 */
			helper.setText(R.id.fra_order_time, item.getOrderTime());
		}
	}
}
