/*
 * Shows the province list of the city picker, lets the user filter it by typing, and opens
 * CityStaFra for the province whose row is tapped. onCreateView sets up the activity's shared
 * title bar, inflates the layout, wires the views and then loads every province from HEDB through
 * mHandler. The initial load and each search overwrite the shared provinces field and then send a
 * message: what 1 sets a new adapter and what 2 refreshes the existing one. The adapter reads
 * provinces on every call, so the list shows whichever query wrote the field last.
 */
package com.zalvador.meteodata.citylist.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.ProvinceInfo;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.frament.WBaseFra;
import com.zalvador.meteodata.sqlite.HEDB;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

/**
 * 已存和更多--省的列表
 */
public class CityProFra extends WBaseFra implements View.OnClickListener,
		TextWatcher {

	private View mView;
	private EditText mCitySearchET;
	private ProvinceAdpter mProvinceAdpter;
	private ListView mProvinces;
	/**
	 * Null until the first query finishes; getCount treats null as zero rows.
	 */
	List<ProvinceInfo> provinces;
	private Handler mHandler;
	private RelativeLayout mCitySearch;
	private ImageView mCitySearchIB;
	private WTitleBar mWTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title bar belongs to the activity, so this fragment restyles it and routes its left
		// button to onClick here.
		mWTitleBar = mAct.getTitleBar();
		mWTitleBar.setLeftButton(R.drawable.back, CityProFra.this);
		mWTitleBar.setBackgroundResource(R.color.bg_title_city_color);
		int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
		mWTitleBar.setTitleText(R.string.city_title_pro, textSize,
				Color.parseColor("#FFFFFF"));
		mView = inflater.inflate(R.layout.city_pro, container, false);
		// initView must run first because the what 1 message sets the adapter on mProvinces, which
		// initView looks up.
		initView();
		initData();
		return mView;
	}

	private void initView() {

		mCitySearch = (RelativeLayout) mView.findViewById(R.id.city_search);
		mCitySearchET = (EditText) mView.findViewById(R.id.city_search_et);
		mCitySearchET.addTextChangedListener(this);
		mCitySearchIB = (ImageView) mView.findViewById(R.id.city_search_delete);
		mCitySearchIB.setOnClickListener(this);
		mProvinces = (ListView) mView.findViewById(R.id.city_more_pro);

		mProvinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's tag is the ViewHolder set in getView, and the text view's tag holds
				// the province code. Both the code and the shown short name become the arguments
				// of the next fragment.
				ViewHolder vh = (ViewHolder) view.getTag();
				CityStaFra cityStaFra = new CityStaFra();
				Bundle b = new Bundle();
				b.putCharSequence("PROVINCECODE", vh.tv.getTag().toString());
				b.putCharSequence("SHORTNAME", vh.tv.getText().toString());
				cityStaFra.setArguments(b);
				((CityListAct) mAct).switchFra(cityStaFra, true);
			}
		});

	}

	private void initData() {
		// A Handler built without a Looper uses the current thread's Looper. onCreateView runs on
		// the UI thread, so messages and posted Runnables run there too.
		mHandler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					mProvinceAdpter = new ProvinceAdpter();
					mProvinces.setAdapter(mProvinceAdpter);
				} else if (msg.what == 2) {
					mProvinceAdpter.notifyDataSetChanged();
				}
			}
		};

		// Posting delays the database read until after onCreateView returns, but it still runs on
		// the UI thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				try {
					provinces = HEDB.create(mAct.getApplicationContext())
							.getProvinces();

					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// id of the title bar's left button
		case WTitleBar.LEFT_BUTTON_ID:
			// Pops this fragment to return to the previous screen.
			mAct.getSupportFragmentManager().popBackStack();
			break;
		case R.id.city_search_delete:
			// Clearing the text fires afterTextChanged with an empty string, which reloads the
			// full list.
			mCitySearchET.setText("");
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is read from the field and trimmed, so "  ab " searches for "ab".
		final String str = mCitySearchET.getText().toString().trim();
		// Blank or whitespace-only text runs no search and loads every province again.
		if (!str.equals("")) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					provinces = HEDB.create(mAct.getApplicationContext())
							.searchProvinces(str);

					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			});

		} else {
			// Each call replaces mHandler and later sets a new adapter instead of refreshing the
			// old one.
			initData();
		}

	}

	class ProvinceAdpter extends BaseAdapter {

		public ProvinceAdpter() {
		}

		@Override
		public int getCount() {
			return provinces == null ? 0 : provinces.size();
		}

		@Override
		public Object getItem(int position) {
			// position always comes from the ListView and stays below getCount.
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceInfo province = provinces.get(position);
			TextView tv;
			// The first time, the row is built in code: a text view on the left and a forward
			// arrow on the right. Its ViewHolder is stored in the row's tag so recycled rows skip
			// this step.
			if (convertView == null) {
				RelativeLayout rl = new RelativeLayout(parent.getContext());
				rl.setBackgroundResource(R.color.city_bt_normal);
				ViewHolder vh = new ViewHolder();
				tv = new TextView(rl.getContext());
				int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s16);
				tv.setTextSize(textSize);
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setGravity(Gravity.CENTER);
				vh.tv = tv;
				// Every row gets a fixed height taken from the x50 dimension, which also sets the
				// text view's height.
				int height = getResources().getDimensionPixelOffset(R.dimen.x50);
				RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, height);
				lp_tv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp_tv.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x20);
				ImageView imageView = new ImageView(rl.getContext());
				imageView.setImageResource(R.drawable.forward);
				vh.imageView = imageView;
				RelativeLayout.LayoutParams lp_button = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp_button.rightMargin = getResources().getDimensionPixelOffset(R.dimen.x20);
				lp_button.addRule(RelativeLayout.CENTER_VERTICAL);
				rl.addView(tv, lp_tv);
				rl.addView(imageView, lp_button);
				rl.setTag(vh);
				convertView = rl;
			} else {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				tv = vh.tv;
			}
			// The tag is reset on every bind, so a recycled row carries the code of the province
			// it now shows, and the click listener reads that code.
			tv.setTag(province.getPROVINCECODE());
			tv.setText(province.getSHORTNAME());
			return convertView;
		}
	}

	public static class ViewHolder {
		public TextView tv;
		public ImageView imageView;
	}
}
