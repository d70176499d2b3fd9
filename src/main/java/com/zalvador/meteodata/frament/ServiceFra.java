/*
 * Shows weather service imagery for one data type at a time in a swipeable, zoomable image pager,
 * with a left drawer menu for choosing the type. A type index picks both a display name and a data
 * code from Constants. changeType sets the title, closes the drawer and requests the image list
 * for that code. Successful responses rebuild the pager adapter and are cached per data code in
 * shared preferences, committed in onStop. Failures fall back to the cached list for the current
 * type, and page scrolling updates a time label from the list entry at the scrolled position.
 */
package com.zalvador.meteodata.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MySelfAct;
import com.zalvador.meteodata.bean.ServiceInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.common.Constants;
import com.zalvador.meteodata.data.UrlData;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;
import com.zalvador.meteodata.view.ImageViewPager;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ServiceFra extends WBaseFra implements View.OnClickListener,
		WTitleBar.SpinnerListListener {
	private View mView;

	private ViewPager mViewPager;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout mDrawerLeft;
	private WTitleBar titleBar;
	private TextView titleText;
	int titleTextSize;

	private TextView mTime;

	/**
	 * Index into Constants.SERVICE_TYPE and SERVICE_NAME. The menu maps satellite to 0, radar to
	 * 1, the four surface items to 2–5 and the three air items to 6–8.
	 */
	private int currType = 0;
	// 当前的数据类型编码
	private String mType;

	/**
	 * 菜单布局
	 */
	private RelativeLayout mMenuSurface;
	private ImageView mMenuSurfaceTip;

	private LinearLayout mMenuSurfaceSub;
	private TextView mMenuSurfaceSub01;
	private TextView mMenuSurfaceSub02;
	private TextView mMenuSurfaceSub03;
	private TextView mMenuSurfaceSub04;
	private RelativeLayout mMenuAir;
	private ImageView mMenuAirTip;
	private LinearLayout mMenuAirSub;
	private TextView mMenuAirSub01;
	private TextView mMenuAirSub02;
	private TextView mMenuAirSub03;
	private RelativeLayout mMenuSatellite;
	private RelativeLayout mMenuRadar;

	private SharedPreferences sp_cache;
	private SharedPreferences.Editor edit;
	/**
	 * Map from data code to the raw JSON content last fetched for it. It stays null until
	 * something is loaded from preferences or cached.
	 */
	private JSONObject cache_service;

	/**
	 * Entries behind the pager. ImagePagerAdapter reads this field directly, so each replacement
	 * is followed by setting a new adapter.
	 */
	private List<ServiceInfo> list;
	private ImagePagerAdapter mViewAdapter;
	private boolean isLocked = false;

	/**
	 * 图片页面，相关尺寸的设定
	 */
	private int mWidth;
	private int mHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Expansion state of the surface and air submenus, toggled by clicks on their headers.
	 */
	private boolean surfaceIsOpen = false;
	private boolean airIsOpen = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("tag", currType + "   currType");
		mDrawerLayout = mAct.getDrawerLayout();
		mAct.unLockDrawerLayout();
		// initCache must run before changeType. The first request's failure path reads the cache,
		// and setCacheData uses the editor created here.
		initCache();
		titleBar = mAct.getTitleBar();
		if (titleBar != null) {
			titleBar.setBackgroundResource(R.color.bg_title_color);
			titleBar.setLeftButton(R.drawable.ic_menu, ServiceFra.this);
			titleBar.setRightButton(R.drawable.ic_menu_user_normal,
					ServiceFra.this);
			titleTextSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
			titleBar.setTitleText("", titleTextSize, Color.WHITE);
			titleText = titleBar.getTitleText();
			// Default type 2 is the first surface item. The response callbacks use mViewPager,
			// which initView assigns further down.
			changeType(2);
		}

		mView = inflater.inflate(R.layout.fra_service, container, false);
		// 1.初始化控件
		initView();
		// 2.初始化数据
		initData();
		return mView;
	}

	/**
	 * 初始化缓存数据
	 */
	private void initCache() {
		sp_cache = mAct.getSharedPreferences("cache_info", Context.MODE_PRIVATE);
		edit = sp_cache.edit();

		String cacheStr = sp_cache.getString("cache_info_service", "");
		if (!TextUtils.isEmpty(cacheStr)) {
			cache_service = JSON.parseObject(cacheStr);
		}
	}

	/**
	 * 缓存内容，存储在本地
	 * 
	 * @param type
	 *            数据类型编码
	 * @param content
	 *            内容，来自网络获取内容
	 */
	private void setCacheData(String type, String content) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
			return;
		}
		if (cache_service == null) {
			cache_service = new JSONObject();
		}
		cache_service.put(type, content);
		// The full map is rewritten into the editor on each call but committed to disk only in
		// onStop.
		edit.putString("cache_info_service", cache_service.toJSONString());
	}

	/**
	 * 按数据类型获取缓存内容
	 * 
	 * @param type
	 *            数据类型编码
	 * @return 内容，来自本地缓存
	 */
	private String getCacheData(String type) {
		String content = null;
		if (cache_service != null) {
			// Returns null for a type that was never cached.
			content = cache_service.getString(type);
		}
		return content;
	}

	private void initView() {
		mDrawerLeft = mAct.getmDrawerLeft();
		createMenu();
		mTime = (TextView) mView.findViewById(R.id.fra_service_time);
		mViewPager = (ImageViewPager) mView.findViewById(R.id.fra_service_pager);
		((ImageViewPager) mViewPager).setLocked(isLocked);
		// Shows cached entries for the current type immediately. With nothing cached the list is
		// null, and getCount reports zero pages until a response arrives.
		String cacheData = getCacheData(Constants.SERVICE_TYPE[currType]);
		list = JSON.parseArray(cacheData, ServiceInfo.class);
		mViewAdapter = new ImagePagerAdapter();
		mViewPager.setAdapter(mViewAdapter);
		
		
		//页面切换监听,更新当前图片的时间
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// onPageScrolled fires on every scroll step with the leftmost visible page, so the
				// time label follows the drag. The null check covers a pager with no data.
				if(list!=null){
				mTime.setText(list.get(position).getV_SHIJIAN());
				Log.d(TAG, "--------changed:" + position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

	/**
	 * 初始化图片属性,设置默认图片和各种尺寸
	 */
	private void initData() {
		mWidth = mAct.getPhoneWidth();
		mHeight = mAct.getPhoneHeigth();

		mAct.mAbImageDownloader.setType(1);
		mAct.mAbImageDownloader.setWidth(mWidth);
		// Images are sized to the full screen width and 60% of the screen height; for example,
		// 1080 x 1920 gives 1080 x 1152. One placeholder serves the loading, error and no-image
		// states.
		mAct.mAbImageDownloader.setHeight((int) (mHeight * 0.6));
		mAct.mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAct.mAbImageDownloader.setErrorImage(R.drawable.image_loading);
		mAct.mAbImageDownloader.setNoImage(R.drawable.image_loading);
	}

	private void createMenu() {
		// Clears the activity's shared drawer panel first, so a menu left by another screen or by
		// an earlier view of this fragment is not stacked under the new one.
		mDrawerLeft.removeAllViews();
		View menu = LayoutInflater.from(mAct)
				.inflate(R.layout.service_menu, null);
		// 第一部分
		mMenuSurface = (RelativeLayout) menu
				.findViewById(R.id.menu_surface);
		mMenuSurfaceTip = (ImageView) menu.findViewById(R.id.menu_surface_tip);
		mMenuSurface.setOnClickListener(this);
		mMenuSurfaceSub = (LinearLayout) menu
				.findViewById(R.id.menu_surface_sub);
		mMenuSurfaceSub.setOnClickListener(this);
		mMenuSurfaceSub01 = (TextView) menu.findViewById(R.id.menu_surface_01);
		mMenuSurfaceSub01.setOnClickListener(this);
		mMenuSurfaceSub02 = (TextView) menu.findViewById(R.id.menu_surface_02);
		mMenuSurfaceSub02.setOnClickListener(this);
		mMenuSurfaceSub03 = (TextView) menu.findViewById(R.id.menu_surface_03);
		mMenuSurfaceSub03.setOnClickListener(this);
		mMenuSurfaceSub04 = (TextView) menu.findViewById(R.id.menu_surface_04);
		mMenuSurfaceSub04.setOnClickListener(this);
		// 第二部分
		mMenuAir = (RelativeLayout) menu.findViewById(R.id.menu_air);
		mMenuAirTip = (ImageView) menu.findViewById(R.id.menu_air_tip);
		mMenuAir.setOnClickListener(this);
		mMenuAirSub = (LinearLayout) menu.findViewById(R.id.menu_air_sub);
		mMenuAirSub.setOnClickListener(this);
		mMenuAirSub01 = (TextView) menu.findViewById(R.id.menu_air_01);
		mMenuAirSub01.setOnClickListener(this);
		mMenuAirSub02 = (TextView) menu.findViewById(R.id.menu_air_02);
		mMenuAirSub02.setOnClickListener(this);
		mMenuAirSub03 = (TextView) menu.findViewById(R.id.menu_air_03);
		mMenuAirSub03.setOnClickListener(this);
		// 第三部分
		mMenuSatellite = (RelativeLayout) menu.findViewById(R.id.menu_satallite);
		mMenuSatellite.setOnClickListener(this);
		// 第四部分
		mMenuRadar = (RelativeLayout) menu.findViewById(R.id.menu_radar);
		mMenuRadar.setOnClickListener(this);

		mDrawerLeft.addView(menu);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists every setCacheData change made since initCache created the editor.
		edit.commit();
	}

	@Override
	public void spinnerListClick(String key, String value) {
		WLog.d(TAG, "点击了服务产品" + key);
		int len = Constants.SERVICE_TYPE.length;
		for (int i = 0; i < len; i++) {
			String temp = Constants.SERVICE_TYPE[i];
			if (i != currType && TextUtils.equals(temp, key)) {
				currType = i;
				getLiveData(Constants.SERVICE_TYPE[currType]);
				break;
			}
		}
	}

	private void getLiveData(final String type) {
		Log.v("tag", type + "   type");
		String url = "http://m.data.cma.cn/app/Rest/liveDataService/visDatas/dataCode/" + type;
		WLog.d(TAG, "url:" + url);
		AbRequestParams params = new AbRequestParams();
		mAct.mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("tag", currType + "onSuccess");
				WLog.d(TAG, "res:" + content);
				NormalRes base = JSON.parseObject(content, NormalRes.class);
				// Success means the code field equals UrlData.RES_OK. The content is the JSON
				// array of image entries, shown through a fresh adapter and then cached under the
				// requested code.
				if (base != null && UrlData.RES_OK.equals(base.getCode())) {
					list = JSON.parseArray(base.getContent(), ServiceInfo.class);
					// 设置数据适配器
					mViewPager.setAdapter(new ImagePagerAdapter());
					setCacheData(type, base.getContent());
				}
			}

			@Override
			public void onStart() {
				mAct.showProgressBar();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				/** 失败时使用缓存 */
				String cacheData = getCacheData(Constants.SERVICE_TYPE[currType]);
				// Reloads the cache for currType, the most recently selected type, and rebuilds
				// the adapter so the pager reflects it.
				list = JSON.parseArray(cacheData, ServiceInfo.class);
				mViewAdapter = new ImagePagerAdapter();
				mViewPager.setAdapter(mViewAdapter);
				Log.d("tag", currType + "onFailure");
				WLog.d(TAG, "statusCode:" + statusCode + "content:" + content);
			}

			@Override
			public void onFinish() {
				mAct.closeProgressBar();
			}
		});
	}

	public void changeType(int type) {

		// titleText and mDrawerLayout must already be set; onCreateView sets them before its first
		// call.
		titleText.setText(Constants.SERVICE_NAME[type]);
		mDrawerLayout.closeDrawer(Gravity.LEFT);
		currType = type;
		mType = Constants.SERVICE_TYPE[type];
		getLiveData(mType);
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
		// 标题栏左侧按钮
		case WTitleBar.LEFT_BUTTON_ID:
			mDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.menu_surface:
			// A header click toggles its submenu and swaps the arrow icon between forward and
			// down.
			if (surfaceIsOpen) {
				mMenuSurfaceSub.setVisibility(View.GONE);
				mMenuSurfaceTip.setImageResource(R.drawable.forward);
				surfaceIsOpen = false;
			} else {
				mMenuSurfaceSub.setVisibility(View.VISIBLE);
				mMenuSurfaceTip.setImageResource(R.drawable.down);
				surfaceIsOpen = true;
			}
			break;
		case R.id.menu_surface_01:
			changeType(2);
			break;
		case R.id.menu_surface_02:
			changeType(3);
			break;
		case R.id.menu_surface_03:
			changeType(4);
			break;
		case R.id.menu_surface_04:
			changeType(5);
			break;
		case R.id.menu_air:
			if (airIsOpen) {
				mMenuAirSub.setVisibility(View.GONE);
				mMenuAirTip.setImageResource(R.drawable.forward);
				airIsOpen = false;
			} else {
				mMenuAirSub.setVisibility(View.VISIBLE);
				mMenuAirTip.setImageResource(R.drawable.down);
				airIsOpen = true;
			}
			break;
		case R.id.menu_air_01:
			changeType(6);
			break;
		case R.id.menu_air_02:
			changeType(7);
			break;
		case R.id.menu_air_03:
			changeType(8);
			break;
		case R.id.menu_satallite:
			changeType(0);
			break;
		case R.id.menu_radar:
			changeType(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 图片的获取都是采用网络的方式，所以这里炒鸡简单
	 * 
	 */
	class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Returns zero when list is null, so instantiateItem is never asked for a position in a
		 * missing list.
		 */
		@Override
		public int getCount() {
			int len = 0;
			if (list != null) {
				len = list.size();
			}
			return len;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ServiceInfo service = list.get(position);

			// Each page is a new zoomable PhotoView tagged with the entry id. The activity's
			// downloader loads the image using the sizes set in initData.
			PhotoView photoView = new PhotoView(container.getContext());
			// 为图片设置id
			photoView.setTag(service.getId());

			// Adds 10 px of padding on each side, and FIT_CENTER keeps the whole image visible
			// inside it.
			photoView.setPadding(10, 0, 10, 0);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 使用ImageDownloader下载并显示图片
			mAct.mAbImageDownloader.display(photoView, service.getFileURL());

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view that instantiateItem returned, so it can be removed directly.
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key object.
			return view == object;
		}
	}

}
