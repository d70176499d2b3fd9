/*
 * Shows the product list for one MaterialType. The type comes first from the "type" argument,
 * falling back to surface when that is absent or resolves to no type, and later from the title-bar
 * spinner, which is filled with every MaterialType. Items come from an asset JSON map keyed by
 * type value. The file is read once into content, and each type change re-parses the entry for the
 * new type and passes it to the adapter.
 */
package com.zalvador.meteodata.frament;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.adapter.MaterialListAdapter;
import com.zalvador.meteodata.bean.MaterialInfo;
import com.zalvador.meteodata.common.MaterialType;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;
import java.util.Map;

public class MaterialFra extends WBaseFra implements View.OnClickListener, WTitleBar.SpinnerListListener{


	private WTitleBar mTitleBar;
	
	private PullToRefreshListView mPullToRefreshListView;
	private View mView;
	private MaterialType mType;
	
	private ListView mListView;
	
	private JSONObject mJSONContent;
	private List<MaterialInfo> list;
	
	private MaterialListAdapter mAdapter;
	
	private String content;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mAct.lockDrawerLayout();
		initTitleBar();
		mView=inflater.inflate(R.layout.material_list, container,false);//关联布局
		initView();
		initData();
		return mView;
	}
	
	private void initTitleBar(){
		mTitleBar = mAct.getTitleBar();
		if (mTitleBar!=null) {
			mTitleBar.setBackgroundResource(R.color.bg_title_color);
			int TitleTextSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
			mTitleBar.setTitleTextWithSpinner(R.drawable.service_spinner,TitleTextSize,Color.parseColor("#FFFFFF"),this);
			mTitleBar.setListItemTextColor(Color.parseColor("#000000"));
			int listTextSize = WindowUtils.getDimensionSP(mAct, R.dimen.s16);
			mTitleBar.setListItemTextSize(listTextSize);
			mTitleBar.setListItemTextBackgroundSelector(R.drawable.rb_city_sel);
			int len = MaterialType.values().length;
			for (int i = 0; i < len; i++) {
				// Each spinner entry's key is the type's value, which spinnerListClick later
				// matches against.
				mTitleBar.addItemToSpinnerList(MaterialType.values()[i].getValue(), MaterialType.values()[i].getName(), MaterialType.values()[i].getResId1());
			}
		}
		
	}
	
	private void initView(){
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.material_pull_to_refresh);
		mListView = mPullToRefreshListView.getRefreshableView();
	}
	
	private void initData() {
		Bundle b = getArguments();
		if (b != null) {
			CharSequence cs = b.getCharSequence("type");
			if (cs != null) {
				mType = MaterialType.getTypeByToValue(cs.toString());
			}
		}
		if (mType == null) {
			mType = MaterialType.surface;//默认显示地面
		}
		// Marks the chosen type in the spinner and loads its list before the adapter is created,
		// because the adapter is built from list.
		mTitleBar.spinnerListSelect(mType.getValue());
		getData();
		mAdapter = new MaterialListAdapter(mAct,list,mType);
		mListView.setAdapter(mAdapter);
	}
	
	private void getData(){
		//资产文件只在首次读取
		if (TextUtils.isEmpty(content)) {
			content = FileUtil.getAssetStr(mAct.getResources(),"data/material_data.json");
		}
		// The type's entry is turned back into a JSON string and parsed into MaterialInfo objects,
		// giving a new list on each call.
		String str = JSON.parseObject(content, Map.class).get(mType.getValue()).toString();
		list = JSON.parseArray(str,MaterialInfo.class);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void spinnerListClick(String key, String value) {
		WLog.d(TAG,"点击了服务产品"+key);
		int len = MaterialType.values().length;
		for (int i = 0; i < len; i++) {
			String temp = MaterialType.values()[i].getValue();
			// A key that matches no type leaves the type, list and adapter unchanged.
			if (TextUtils.equals(temp, key)) {
				//content 已缓存，不用重复读取文件
				mType = MaterialType.values()[i];
				getData();
				if (mAdapter == null) {
					mAdapter = new MaterialListAdapter(mAct,list,mType);
					mListView.setAdapter(mAdapter);
				}else {
					// An existing adapter is given the new list and type instead of being
					// replaced.
					mAdapter.notifyDataSetChanged(list, mType);
				}
				break;
			}
		}
	}
}
