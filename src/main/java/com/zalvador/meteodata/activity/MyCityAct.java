/*
 * Shows the saved cities from LData.my_city as a grid of tiles, three per row, built in code
 * inside the content area under the title bar. The list field holds the tiles in the same order as
 * LData.my_city, and each tile takes a view id from MyCityId for its position, so RelativeLayout
 * rules can chain each tile to the one before it. While fewer than nine cities exist, an add tile
 * follows the last city and opens CityListAct; the city it returns becomes a new tile. The title
 * bar's right button switches an edit mode that shows delete badges. Deleting a city removes that
 * tile and every tile after it, updates memory and the "city_info" preferences, then lays the
 * remaining tiles out again.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyCityAct extends WBaseAct implements OnClickListener {

	private WTitleBar mWTitleBar;
	private RelativeLayout mWContent;
	/**
	 * Number of tiles created so far; it is passed to createItem as the new tile's index.
	 */
	private int count = 0;
	/**
	 * Tiles in display order; position i must hold the tile for LData.my_city.get(i), which
	 * delImageViewIsGone and removeView rely on.
	 */
	private List<ViewGroup> list;
	/**
	 * The add tile. It is created once and re-added at the position after the last city tile.
	 */
	private RelativeLayout viewGroup;
	/**
	 * True in normal mode, when delete badges are hidden; false in edit mode.
	 */
	private boolean isDelGone = true;
	/**
	 * Screen size and margins in pixels, used to size every tile.
	 */
	private int mWidth;
	private int mHeight;
	private int margin_w;
	private int margin_h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.city_main);
		setMainViewBackground(R.color.city_bg);

		mWTitleBar = getTitleBar();
		mWTitleBar.setLeftButton(R.drawable.back, this);
		int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
		mWTitleBar.setTitleText(R.string.city_title_rot, textSize, Color.parseColor("#FFFFFF"));
		mWTitleBar.setBackgroundResource(R.color.bg_title_color);
		mWTitleBar.setRightButton(R.drawable.edit, this);

		mWContent = getContent();
		mWidth = getPhoneWidth();
		mHeight = getPhoneHeigth();

		// The same x10 dimension serves as both the horizontal and the vertical gap.
		margin_w = (int) getResources().getDimension(R.dimen.x10);
		margin_h = (int) getResources().getDimension(R.dimen.x10);

		// Must run after the sizes above are set, because setLayoutParams reads them.
		initView();
	}

	private void initView() {
		list = new ArrayList<ViewGroup>();
		for (CityInfo cityInfo : LData.my_city) {
			createItem(cityInfo, count);
			count++;
		}
		// Tiles are added only after all of them are built, each at its grid position.
		sort(0);

		// The add tile takes the next free position; with 4 cities it gets index 4, the middle of
		// the second row.
		if (list.size() < 9) { // 最多只能添加9个城市
			if (viewGroup == null) {
				createPlaceItem();
			}
			mWContent.addView(viewGroup, setLayoutParams(viewGroup, list.size()));
		}
	}

	/**
	 * Builds one city tile: a hidden delete badge at the top left, the city image in the centre,
	 * the name at the bottom, and a location icon at the bottom left if this is the located city.
	 * The tile is appended to list but not yet added to the screen.
	 */
	private void createItem(final CityInfo cityInfo, final int index) {
		RelativeLayout ll = new RelativeLayout(this);
		ll.setBackgroundResource(R.drawable.city_bg);

		ImageView iv_del = new ImageView(this);
		iv_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tile's child position in mWContent matches its index in list and
				// LData.my_city, because tiles are added in order from index 0 and the add tile
				// comes last.
				ViewGroup view = (ViewGroup) v.getParent();
				int count = mWContent.getChildCount();
				for (int i = 0; i < count; i++) {
					if (view == mWContent.getChildAt(i)) {
						removeView(i);
						break;
					}
				}
			}
		});
		// This tag is how delImageViewIsGone finds the badge inside the tile.
		iv_del.setTag("del" + cityInfo.getId());
		iv_del.setVisibility(View.GONE);
		int paddinig = WindowUtils.dip2px(this, 10);
		iv_del.setPadding(paddinig, paddinig, 0, 0);
		iv_del.setImageResource(R.drawable.bt_delete);
		RelativeLayout.LayoutParams iv_del_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_del_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iv_del_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ImageView iv_city = new ImageView(this);
		iv_city.setImageResource(CityConfig.getCityImageId(cityInfo));
		RelativeLayout.LayoutParams iv_city_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_city_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tv_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_lp.bottomMargin = (int) getResources().getDimension(R.dimen.x10);
		tv.setTag("tv" + cityInfo.getId());
		tv.setText(cityInfo.getName());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#666666"));
		int textSize = WindowUtils.getDimensionSP(this, R.dimen.s16);
		tv.setTextSize(textSize);

		// The location icon appears only when a located city is set and its id matches this city.
		if (!CityConfig.isCityEmpty(LData.loc_city) && TextUtils.equals(LData.loc_city.getId(), cityInfo.getId())) {
			ImageView iv_location = new ImageView(this);
			iv_location.setImageResource(R.drawable.location_icon);
			RelativeLayout.LayoutParams location_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			location_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			location_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ll.addView(iv_location, location_lp);
		}

		ll.addView(iv_del, iv_del_lp);
		ll.addView(iv_city, iv_city_lp);
		ll.addView(tv, tv_lp);

		// Tapping a tile makes it the current city and returns RESULT_OK. In edit mode
		// delImageViewIsGone turns these clicks off.
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LData.curr_city = cityInfo;
				setResult(RESULT_OK);
				finish();
			}
		});

		list.add(ll);
	}

	/**
	 * Adds tiles from start to the end of list, each at its position. Those tiles must already
	 * have been removed from mWContent.
	 */
	public void sort(int start) {
		int len = list.size();
		for (int index = start; index < len; index++) {
			ViewGroup view = list.get(index);
			mWContent.addView(view, setLayoutParams(view, index));
		}
	}

	/**
	 * Same tile size as setLayoutParams, but without any position rule.
	 */
	public RelativeLayout.LayoutParams getLayoutParams() {
		LayoutParams ll_lp = new LayoutParams((mWidth - margin_w * 4) / 3, (mHeight - mTitleBarHeight - WindowUtils.getStatusBarHeight(this) - margin_w * 4) / 3);
		ll_lp.leftMargin = margin_w;
		return ll_lp;
	}

	/**
	 * Tile size is three tiles plus four gaps across the width, and three rows in the height left
	 * after the title bar and status bar. Example: width 1080 and margin 30 give (1080 - 120) / 3
	 * = 320 px. Positions 0, 3 and 6 start a row at the left edge, each below the start of the row
	 * above. Every other position sits to the right of the previous tile and aligns with its top.
	 */
	public RelativeLayout.LayoutParams setLayoutParams(View view, int index) {
		LayoutParams lp = new LayoutParams((mWidth - margin_w * 4) / 3, (mHeight - mTitleBarHeight - WindowUtils.getStatusBarHeight(this) - margin_w * 4) / 3);
		lp.leftMargin = margin_w;
		// Setting the id again on every layout keeps ids matched to positions after a deletion, so
		// later rules resolve. Positions outside 0–8 get id -1 and no rule.
		view.setId(MyCityId.getId(index));
		if (index == 0) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.topMargin = margin_h;
		} else if (index == 1) {
			lp.addRule(RelativeLayout.RIGHT_OF, MyCityId.getId(0));
			lp.addRule(RelativeLayout.ALIGN_TOP, MyCityId.getId(0));
		} else if (index == 2) {
			lp.addRule(RelativeLayout.RIGHT_OF, MyCityId.getId(1));
			lp.addRule(RelativeLayout.ALIGN_TOP, MyCityId.getId(1));
		} else if (index == 3) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.BELOW, MyCityId.getId(0));
			lp.topMargin = margin_h;
		} else if (index == 4) {
			lp.addRule(RelativeLayout.RIGHT_OF, MyCityId.getId(3));
			lp.addRule(RelativeLayout.ALIGN_TOP, MyCityId.getId(3));
		} else if (index == 5) {
			lp.addRule(RelativeLayout.RIGHT_OF, MyCityId.getId(4));
			lp.addRule(RelativeLayout.ALIGN_TOP, MyCityId.getId(4));
		} else if (index == 6) {
			lp.topMargin = margin_h;
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.BELOW, MyCityId.getId(3));
		} else if (index == 7) {
			lp.addRule(RelativeLayout.RIGHT_OF, MyCityId.getId(6));
			lp.addRule(RelativeLayout.ALIGN_TOP, MyCityId.getId(6));
		} else if (index == 8) {
			lp.addRule(RelativeLayout.RIGHT_OF, MyCityId.getId(7));
			lp.addRule(RelativeLayout.ALIGN_TOP, MyCityId.getId(7));
		}
		return lp;
	}

	/**
	 * Builds the add tile. Tapping it first leaves edit mode, so the badges are hidden, and then
	 * asks CityListAct for a city.
	 */
	private void createPlaceItem() {
		viewGroup = new RelativeLayout(this);
		viewGroup.setBackgroundResource(R.drawable.city_bg);
		ImageView iv_add = new ImageView(this);
		iv_add.setImageResource(R.drawable.city_add);
		RelativeLayout.LayoutParams iv_add_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_add_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDelGone) {
					isDelGone = true;
					delImageViewIsGone(isDelGone);
				}
				startActivityForResult(new Intent(MyCityAct.this, CityListAct.class), LData.ACT_TO_CityListAct);
			}
		});
		viewGroup.addView(iv_add, iv_add_lp);
	}

	@Override
	protected void onStop() {
		super.onStop();
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CityListAct returns the chosen CityInfo under the "Object" extra.
		if (requestCode == LData.ACT_TO_CityListAct && resultCode == RESULT_OK) {
			CityInfo cityInfo = (CityInfo) data.getSerializableExtra("Object");
			if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getId())) {
				// The add tile is taken off first so the new city can take its position.
				mWContent.removeView(viewGroup);
				createItem(cityInfo, count);
				count++;
				// Only the new tile is added. With 3 cities before, the new tile goes to index 3,
				// which starts row two, and the add tile moves to index 4.
				sort(list.size() - 1);
				if (list.size() < 9) { // 最多只能添加9个城市
					mWContent.addView(viewGroup, setLayoutParams(viewGroup, list.size()));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case WTitleBar.LEFT_BUTTON_ID: // title bar left button
			setResult(RESULT_OK);
			finish();
			break;
		case WTitleBar.RIGHT_BUTTON_ID: // title bar right button
			// Switches edit mode; the right button shows a save icon while editing and the edit
			// icon otherwise.
			if (isDelGone) {
				((ImageView) v).setImageResource(R.drawable.save);
				isDelGone = false;
			} else {
				isDelGone = true;
				((ImageView) v).setImageResource(R.drawable.edit);
			}
			delImageViewIsGone(isDelGone);
			break;
		}
	}

	/**
	 * Finds each tile by its position id and its badge by a tag built from LData.my_city, so list
	 * and LData.my_city must line up. While badges are visible the tiles cannot be clicked, so a
	 * tap does not select a city.
	 */
	public void delImageViewIsGone(boolean isGone) {
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ViewGroup ll = (ViewGroup) mWContent.findViewById(MyCityId.getId(i));
			View view = ll.findViewWithTag("del" + LData.my_city.get(i).getId());
			if (view instanceof ImageView) {
				if (isGone) {
					view.setVisibility(View.GONE);
					ll.setClickable(true);
				} else {
					view.setVisibility(View.VISIBLE);
					ll.setClickable(false);
				}
			}
		}
	}

	public void removeView(int index) {
		CityInfo city = LData.my_city.get(index);

		SharedPreferences sp = getSharedPreferences("city_info", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		int count = mWContent.getChildCount();
		// Every child from index onward is removed, including the add tile, because later tiles
		// are placed relative to earlier ones. Example: 5 cities plus the add tile make 6
		// children. Deleting index 1 removes 5 of them, and sort(1) then re-adds the 3 remaining
		// tiles at positions 1 to 3.
		mWContent.removeViews(index, count - index);
		list.remove(index);

		// 更新内存
		LData.my_city.remove(index);

		// If the deleted city was the current one, the first remaining city becomes current. With
		// no cities left, the current city is reset to an empty CityInfo and CityListAct replaces
		// this screen.
		if (TextUtils.equals(city.getId(), LData.curr_city.getId())) {
			if (LData.my_city.size() > 0) {
				LData.curr_city = LData.my_city.get(0);
			} else {
				LData.curr_city = new CityInfo();

				Intent intent = new Intent();
				intent.setClass(this, CityListAct.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			}
		}
		// 更新磁盘
		edit.putString("city_info_list", JSON.toJSONString(LData.my_city));
		edit.commit();

		sort(index);
		if (viewGroup == null) {
			createPlaceItem();
		}
		// The add tile goes right after the last remaining city.
		mWContent.addView(viewGroup, setLayoutParams(viewGroup, list.size()));
	}

	/**
	 * Saves the id both in LData.id and in the "guide_info" preferences under "guide_id".
	 */
	private void saveGuideInfo(int id) {
		SharedPreferences guide_info = getSharedPreferences("guide_info", MODE_PRIVATE);
		SharedPreferences.Editor editGuide = guide_info.edit();
		LData.id = id;
		editGuide.putInt("guide_id", LData.id);
		editGuide.commit();
	}

}
