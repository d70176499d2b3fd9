/*
 * Lists the sub-orders of one order, or a single sub-order opened from a push message, and keeps
 * the last fetched list for each order in shared preferences. onCreate loads the cached JSON map
 * first, then picks the request by the "push" extra: without it the order's list is fetched by
 * orderCode, with it one sub-order is fetched by suborderCode. Both requests go through
 * mAbHttpUtil, and on status "0" they hand the content to setData, which parses it and rebinds the
 * list; only the order list is written to the cache. Status "-1" opens the login screen, and when
 * it returns the data is fetched again by the same rule.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.SubOrderInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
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

/**
 * 子订单
 */
public class SubOrderAct extends WBaseAct implements View.OnClickListener {

	private WTitleBar titleBar;
	private KJListView mList;
	private List<SubOrderInfo> list;
	private SubOrderAdapter mAdapter;
	private String orderCode;
	private String suborderCode;// 用于单个订单的获取数据
	private String push;// 标志位:是推送消息跳转的还是订单详情页

	// 缓存
	private SharedPreferences sp_cache;
	/**
	 * Cache writes collect in this editor and reach storage only at the commit in onStop.
	 */
	private SharedPreferences.Editor edit;

	// 子订单页面数据缓存
	private JSONObject cache_sub_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_sub_order);
		setMainViewBackground(R.drawable.bg);

		// 得到标题栏
		titleBar = getTitleBar();
		titleBar.setBackgroundResource(R.color.bg_title_color);
		titleBar.setLeftButton(R.drawable.back, this);
		int size = WindowUtils.getDimensionSP(SubOrderAct.this,
				R.dimen.s20);
		titleBar.setTitleText(R.string.sub_order_text, size, Color.WHITE);

		// initCache runs before any request because setCacheData writes through the editor it
		// creates.
		initCache();
		initView();

		Intent intent = getIntent();
		// An empty or missing push extra means the normal path, where the list is fetched by
		// orderCode.
		push = intent.getStringExtra("push");
		// 判断是推送页面取数,还是正常流程取数
		if (TextUtils.isEmpty(push)) {
			orderCode = intent.getStringExtra("orderCode");
			getLiveData();
		} else {
			suborderCode = intent.getStringExtra("suborderCode");
			getSingleSubOrderData();
		}
		// The request is asynchronous, so initData normally runs before any reply and shows the
		// cached list for orderCode; the live reply later replaces it through setData. The cache
		// is keyed only by orderCode.
		initData();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mList = (KJListView) findViewById(R.id.act_sub_order_list);
		// Only pull-to-refresh is used; loading more is disabled and onLoadMore just stops its
		// indicator.
		mList.setPullLoadEnable(false);
		mList.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				getLiveData();
				// The refresh indicator stops as soon as the request is sent; the progress bar
				// shown in onStart covers the wait.
				mList.stopRefreshData();
			}

			@Override
			public void onLoadMore() {
				mList.stopLoadMore();
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * 绑定资源
	 */
	private void initData() {

		// 列表为空时先加载缓存数据
		if (list == null || list.size() <= 0) {
			// With no list yet, the cached JSON for this order is bound instead; a cache miss
			// passes null to setData.
			String str = getCacheData(orderCode);
			setData(str);
		} else {
			mAdapter = new SubOrderAdapter(mList, list, R.layout.sub_order_list);
			mList.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// orderCode is read from every new intent, but suborderCode only from push intents, so a
		// later non-push intent leaves the older suborderCode in place.
		orderCode = intent.getStringExtra("orderCode");
		push = intent.getStringExtra("push");
		// 判断是推送页面取数,还是正常流程取数
		if (TextUtils.isEmpty(push)) {
			getLiveData();
		} else {
			suborderCode = intent.getStringExtra("suborderCode");
			getSingleSubOrderData();
		}
	}

	/**
	 * 初始化缓存
	 */
	private void initCache() {
		// The cache is one preference string holding a JSON object that maps an order code to the
		// raw list JSON, e.g. {"A1":"[...]"}; a missing value or a null parse result leaves an
		// empty map.
		sp_cache = getSharedPreferences("cache_info", MODE_PRIVATE);
		edit = sp_cache.edit();

		String str_sub_order = sp_cache.getString("cache_info_sub_order", "");
		if (!TextUtils.isEmpty(str_sub_order))
			cache_sub_order = JSON.parseObject(str_sub_order);

		if (cache_sub_order == null)
			cache_sub_order = new JSONObject();

	}

	/**
	 * 以订单id缓存子订单列表信息
	 */
	private void setCacheData(String id, String content) {
		// Empty ids or content are ignored, so an empty reply cannot overwrite a cached list.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(content))
			return;

		if (cache_sub_order == null)
			cache_sub_order = new JSONObject();

		cache_sub_order.put(id, content);

		// The whole map is serialized again on each put, so the stored string always mirrors
		// cache_sub_order.
		edit.putString("cache_info_sub_order", cache_sub_order.toJSONString());
	}

	private String getCacheData(String id) {
		String str = null;
		if (cache_sub_order != null)
			str = cache_sub_order.getString(id);

		return str;
	}

	private void setData(String content) {
		// A new adapter is built on every call instead of updating mAdapter, so the list shows
		// exactly the latest parsed content.
		list = JSON.parseArray(content, SubOrderInfo.class);
		// 数据绑定
		mList.setAdapter(new SubOrderAdapter(mList, list, R.layout.sub_order_list));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Flushes every cache put made since the editor was created or last committed.
		edit.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request and result code, including a login that was backed out of; the
		// reload again follows the push flag.
		if (TextUtils.isEmpty(push)) {
			getLiveData();
		} else {
			getSingleSubOrderData();
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getLiveData() {
		// Needs a user with a session id and an order code; otherwise it only logs, and the list
		// stays as it was.
		if (UserUtils.isEmptySidAndId(LData.userInfo)
				|| TextUtils.isEmpty(orderCode)) {
			WLog.d(TAG, "sid或者name不存在");
			return;
		} else {
			// Order code and session id are path segments: order A1 with sid S9 gives
			// .../subOrders/A1/S9.
			String url = "http://m.data.cma.cn/app/Rest/orderDataService/subOrders/" + orderCode + "/"
					+ LData.userInfo.getSID();
			WLog.d(TAG, "url:" + url);

			AbRequestParams params = new AbRequestParams();
			mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					WLog.d(TAG, "res:" + content);
					NormalRes base = JSON
							.parseObject(content, NormalRes.class);
					// Status "0" binds and caches the content, "-1" opens the login screen for a
					// result, and any other status changes nothing.
					if (base != null && TextUtils.equals(base.getStatus(), "0")) {
						// 更新界面
						setData(base.getContent());
						// 缓存
						setCacheData(orderCode, base.getContent());
					} else if (base != null && "-1".equals(base.getStatus())) {
						startActivityForResult(new Intent(SubOrderAct.this,
								LoginAct.class), LData.ACT_TO_LoginAct);
					}
				}

				@Override
				public void onStart() {
					showProgressBar();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					WLog.d(TAG, "statusCode:" + statusCode + "content:"
							+ content);
				}

				@Override
				public void onFinish() {
					closeProgressBar();
				}

			});
		}
	}

	/**
	 * 获取单个子订单等 内容值
	 */
	public void getSingleSubOrderData() {
		if (UserUtils.isEmptySidAndId(LData.userInfo)
				|| TextUtils.isEmpty(suborderCode)) {
			WLog.d(TAG, "sid或者name不存在");
			return;
		} else {
			// Same flow as getLiveData but for one sub-order by suborderCode; the reply is not
			// cached, so the cache holds only full order lists.
			String url = "http://m.data.cma.cn/app/Rest/orderDataService/subOrder/" + suborderCode + "/"
					+ LData.userInfo.getSID();
			WLog.d(TAG, "url:" + url);

			AbRequestParams params = new AbRequestParams();
			mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					WLog.d(TAG, "res:" + content);
					NormalRes base = JSON
							.parseObject(content, NormalRes.class);
					if (base != null && TextUtils.equals(base.getStatus(), "0")) {
						// 更新界面
						setData(base.getContent());
					} else if (base != null && "-1".equals(base.getStatus())) {
						startActivityForResult(new Intent(SubOrderAct.this,
								LoginAct.class), LData.ACT_TO_LoginAct);
					}
				}

				@Override
				public void onStart() {
					showProgressBar();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					WLog.d(TAG, "statusCode:" + statusCode + "content:"
							+ content);
				}

				@Override
				public void onFinish() {
					closeProgressBar();
				}

			});
		}
	}

	class SubOrderAdapter extends KJAdapter<SubOrderInfo> {

		public SubOrderAdapter(AbsListView view, List<SubOrderInfo> mDatas,
				int itemLayoutId) {
			super(view, mDatas, itemLayoutId);
		}

		@Override
		public void convert(AdapterHolder helper, SubOrderInfo item,
				boolean isScrolling) {
			helper.setText(R.id.sub_order_rl1_code, "订单编号："
					+ item.getSubOrderCode());
			helper.setText(R.id.sub_order_rl1_status, item.getOrderStatus());
			helper.setText(R.id.sub_order_rl2_show, item.getSearchCondShow());
			helper.setText(R.id.sub_order_rl2_time,
					"完成时间 : " + item.getFinishTime());
			helper.setText(R.id.sub_order_rl2_type, item.getStorageType());

			// All four condition fields are blanked first, so a reused row does not keep text from
			// an earlier item when the new item has fewer conditions or none.
			helper.setText(R.id.sub_order_ll3_conditon1, "");
			helper.setText(R.id.sub_order_ll3_conditon2, "");
			helper.setText(R.id.sub_order_ll3_conditon3, "");
			helper.setText(R.id.sub_order_ll3_conditon4, "");
			String conditonStr = item.getSearchCond();
			if (TextUtils.isEmpty(conditonStr))
				return;
			// Conditions are separated by semicolons and fill the fields in order: "a;b;c" fills
			// the first three and leaves the fourth blank. String.split drops trailing empty
			// parts, so "a;b;" counts as 2. Five or more parts fall to default and all four fields
			// stay blank.
			String[] conditionArr = conditonStr.split(";");
			if (conditionArr == null)
				return;
			switch (conditionArr.length) {
			case 1:
				helper.setText(R.id.sub_order_ll3_conditon1, conditionArr[0]);
				break;
			case 2:
				helper.setText(R.id.sub_order_ll3_conditon1, conditionArr[0]);
				helper.setText(R.id.sub_order_ll3_conditon2, conditionArr[1]);
				break;
			case 3:
				helper.setText(R.id.sub_order_ll3_conditon1, conditionArr[0]);
				helper.setText(R.id.sub_order_ll3_conditon2, conditionArr[1]);
				helper.setText(R.id.sub_order_ll3_conditon3, conditionArr[2]);
				break;
			case 4:
				helper.setText(R.id.sub_order_ll3_conditon1, conditionArr[0]);
				helper.setText(R.id.sub_order_ll3_conditon2, conditionArr[1]);
				helper.setText(R.id.sub_order_ll3_conditon3, conditionArr[2]);
				helper.setText(R.id.sub_order_ll3_conditon4, conditionArr[3]);
				break;

			default:
				break;
			}
		}
	}

}
