/*
 * Term glossary grid screen. It flattens six enum lists into one list of TermExplainInfo rows;
 * each section starts with a header row carrying only a title image, followed by one item row per
 * enum constant with tag, image, name and the same title image. The list feeds StickyGridAdapter
 * inside a five-column RecyclerView whose span lookup makes headers fill a whole row. initView
 * builds the list before setting the adapter, so the span lookup already has data when layout asks
 * for span sizes.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.adapter.StickyGridAdapter;
import com.zalvador.meteodata.bean.TermExplainInfo;
import com.zalvador.meteodata.decoration.GridLayoutDecoration;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GrideImageAct extends WBaseAct implements View.OnClickListener {


	private RecyclerView mGridView;
	/**
	 * The same list instance is given to the adapter and read by mSpanSizeLookup, so a position
	 * means the same row in both.
	 */
	private List<TermExplainInfo> TermExplains;
	private StickyGridAdapter mAdapter;
	private WTitleBar mTitleBar;
	private GridLayoutManager mGridLayoutManager;
	/**
	 * Number of grid columns. With 5, a header returns span 5 and fills its row, while each item
	 * returns 1, so up to five items sit side by side.
	 */
	private static final int SPAN_SIZE = 5;
	private GridLayoutDecoration mDividerItemDecoration;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_gride_image);
		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);
		int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
		mTitleBar.setTitleText(R.string.term_explain, textSize, Color.WHITE);
		initView();
	}

	private void initView() {
		mGridView = (RecyclerView) findViewById(R.id.gride_view);
		mGridLayoutManager = new GridLayoutManager(this,SPAN_SIZE);
		mGridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
		mGridView.setLayoutManager(mGridLayoutManager);
		// The list is assigned before the adapter is set, because mSpanSizeLookup indexes into
		// this field during layout.
		TermExplains = getTermExplainData();
		mAdapter = new StickyGridAdapter(this,TermExplains);
		mGridView.setAdapter(mAdapter);
		mDividerItemDecoration = new GridLayoutDecoration(this);
		mGridView.addItemDecoration(mDividerItemDecoration);
	}


	// headers span the full row, items take one cell
	GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			// Example: position 0 is the first section's header, so it returns 5; position 1 is
			// that section's first item, so it returns 1.
			TermExplainInfo termExplain = TermExplains.get(position);
			if (termExplain.isHeader()){
				return SPAN_SIZE;
			}else
				return 1;
		}
	};

	/**
	 * The order of these calls fixes section order on screen. DiMian has 5 constants, so indices 0
	 * to 5 are its header and items, and the GaoKong header lands at index 6.
	 */
	public List<TermExplainInfo> getTermExplainData(){
		List<TermExplainInfo> TermExplains = new ArrayList<>();
		addDimian(TermExplains);
		addGaoKong(TermExplains);
		addWeiXing(TermExplains);
		addLeiDa(TermExplains);
		addMoShi(TermExplains);
		addZaiHai(TermExplains);
		return TermExplains;
	}

	/**
	 * Adds one header row, then one row per DiMian constant in declaration order. The header gets
	 * only the title image; its tag, image and name are left unset.
	 */
	public void addDimian(List<TermExplainInfo> TermExplains) {
		TermExplainInfo header = new TermExplainInfo();
		header.setHeader(true);
		header.setTitleImgResId(R.drawable.dimian_title);
		TermExplains.add(header);
		// len caches the array length, but values() returns a new array on each call, so the loop
		// body still creates one copy per element.
		for (int i = 0,len = DiMian.values().length; i < len; i++) {
			DiMian temp = DiMian.values()[i];
			TermExplainInfo termExplainInfo = new TermExplainInfo();
			termExplainInfo.setHeader(false);
			termExplainInfo.setTag(temp.getTag());
			termExplainInfo.setImgResId(temp.getImgResId());
			termExplainInfo.setName(temp.getName());
			termExplainInfo.setTitleImgResId(R.drawable.dimian_title);
			TermExplains.add(termExplainInfo);
		}
	}

	/**
	 * Same header-then-items pattern with the GaoKong constants and their own title image; its
	 * five constants add six rows.
	 */
	public void addGaoKong(List<TermExplainInfo> TermExplains) {
		TermExplainInfo header = new TermExplainInfo();
		header.setHeader(true);
		header.setTitleImgResId(R.drawable.gaokong_title);
		TermExplains.add(header);
		for (int i = 0,len = GaoKong.values().length; i < len; i++) {
			GaoKong temp = GaoKong.values()[i];
			TermExplainInfo termExplainInfo = new TermExplainInfo();
			termExplainInfo.setHeader(false);
			termExplainInfo.setTag(temp.getTag());
			termExplainInfo.setImgResId(temp.getImgResId());
			termExplainInfo.setName(temp.getName());
			termExplainInfo.setTitleImgResId(R.drawable.gaokong_title);
			TermExplains.add(termExplainInfo);
		}
	}

	/**
	 * Same pattern for the WeiXing constants, using the weixing title image on the header and on
	 * every item.
	 */
	public void addWeiXing(List<TermExplainInfo> TermExplains) {
		TermExplainInfo header = new TermExplainInfo();
		header.setHeader(true);
		header.setTitleImgResId(R.drawable.weixing_title);
		TermExplains.add(header);
		for (int i = 0,len = WeiXing.values().length; i < len; i++) {
			WeiXing temp = WeiXing.values()[i];
			TermExplainInfo termExplainInfo = new TermExplainInfo();
			termExplainInfo.setHeader(false);
			termExplainInfo.setTag(temp.getTag());
			termExplainInfo.setImgResId(temp.getImgResId());
			termExplainInfo.setName(temp.getName());
			termExplainInfo.setTitleImgResId(R.drawable.weixing_title);
			TermExplains.add(termExplainInfo);
		}
	}
	/**
	 * LeiDa has three constants, so this section adds four rows: one header and three items.
	 */
	public void addLeiDa(List<TermExplainInfo> TermExplains) {
		TermExplainInfo header = new TermExplainInfo();
		header.setHeader(true);
		header.setTitleImgResId(R.drawable.leida_title);
		TermExplains.add(header);
		for (int i = 0, len = LeiDa.values().length; i < len; i++) {
			LeiDa temp = LeiDa.values()[i];
			TermExplainInfo termExplainInfo = new TermExplainInfo();
			termExplainInfo.setHeader(false);
			termExplainInfo.setTag(temp.getTag());
			termExplainInfo.setImgResId(temp.getImgResId());
			termExplainInfo.setName(temp.getName());
			termExplainInfo.setTitleImgResId(R.drawable.leida_title);
			TermExplains.add(termExplainInfo);
		}
	}

	/**
	 * Same pattern for the MoShi constants, with the moshi title image.
	 */
	public void addMoShi(List<TermExplainInfo> TermExplains) {
		TermExplainInfo header = new TermExplainInfo();
		header.setHeader(true);
		header.setTitleImgResId(R.drawable.moshi_title);
		TermExplains.add(header);
		for (int i = 0, len = MoShi.values().length; i < len; i++) {
			MoShi temp = MoShi.values()[i];
			TermExplainInfo termExplainInfo = new TermExplainInfo();
			termExplainInfo.setHeader(false);
			termExplainInfo.setTag(temp.getTag());
			termExplainInfo.setImgResId(temp.getImgResId());
			termExplainInfo.setName(temp.getName());
			termExplainInfo.setTitleImgResId(R.drawable.moshi_title);
			TermExplains.add(termExplainInfo);
		}
	}

	/**
	 * Last section in the list, built the same way from the ZaiHai constants.
	 */
	public void addZaiHai(List<TermExplainInfo> TermExplains) {
		TermExplainInfo header = new TermExplainInfo();
		header.setHeader(true);
		header.setTitleImgResId(R.drawable.zaihai_title);
		TermExplains.add(header);
		for (int i = 0, len = ZaiHai.values().length; i < len; i++) {
			ZaiHai temp = ZaiHai.values()[i];
			TermExplainInfo termExplainInfo = new TermExplainInfo();
			termExplainInfo.setHeader(false);
			termExplainInfo.setTag(temp.getTag());
			termExplainInfo.setImgResId(temp.getImgResId());
			termExplainInfo.setName(temp.getName());
			termExplainInfo.setTitleImgResId(R.drawable.zaihai_title);
			TermExplains.add(termExplainInfo);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back button uses this listener, and it closes the screen.
		switch (v.getId()) {
		// title bar left button
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			break;
		default:
			break;
		}
	}
}
