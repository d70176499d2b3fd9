/*
 * Lists frequently asked questions loaded from a bundled JSON asset and opens the chosen one in a
 * detail screen. initData parses the asset into commonQuestionInfos, which both the inner adapter
 * and the item click handler index by the same position, so row n opens question n. Each row shows
 * a question's time and title. A tap passes the screen title and the question's content to
 * ShowHtmlDataAct as the title and tag extras.
 */
package com.zalvador.meteodata.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.CommonQuestionInfo;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

public class CommonQuestionAct extends WBaseAct implements OnClickListener {

	private ListView mListView;
	private CommonQuestionAdapter mAdapter;
	private WTitleBar mTitleBar;

	/**
	 * Filled once in initData from the asset. The adapter reads this field directly and holds no
	 * copy of its own.
	 */
	private List<CommonQuestionInfo> commonQuestionInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.act_common_question);

		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);

		int size = WindowUtils.getDimensionSP(this, R.dimen.s20);
		mTitleBar.setTitleText(R.string.common_question, size, Color.WHITE);

		initView();

		initData();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.common_question_list);
	}

	private void initData() {

		String str = FileUtil.getAssetStr(getResources(),
				"data/common_question.json");
		// Each array element becomes one CommonQuestionInfo, in file order, which is also the
		// order of the list rows.
		commonQuestionInfos = JSON.parseArray(str, CommonQuestionInfo.class);
		mAdapter = new CommonQuestionAdapter(this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				CommonQuestionInfo commonQuestion = commonQuestionInfos
						.get(position);
				Intent intent = new Intent();
				intent.putExtra("title", getString(R.string.common_question));
				// The detail screen receives the question content under the key tag, not the
				// question title.
				intent.putExtra("tag", commonQuestion.getContent());
				intent.setClass(CommonQuestionAct.this, ShowHtmlDataAct.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// title bar left button
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			break;

		default:
			break;
		}
	}

	class CommonQuestionAdapter extends BaseAdapter {

		private Context mCtx;

		public CommonQuestionAdapter(Context ctx) {
			mCtx = ctx;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, so the ListView stays empty instead of failing.
			return commonQuestionInfos != null ? commonQuestionInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return commonQuestionInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the item's hashCode, not its position.
			return commonQuestionInfos.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CommonQuestionInfo commonQuestionInfo = commonQuestionInfos
					.get(position);

			ViewHolder viewHolder;

			// Inflates a new row only when no recycled view is offered, and stores the looked-up
			// TextViews as the row's tag so that recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mCtx).inflate(
						R.layout.common_question_list, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.timeTV = (TextView) convertView
						.findViewById(R.id.common_question_list_time);
				viewHolder.titleTV = (TextView) convertView
						.findViewById(R.id.common_question_list_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				viewHolder.timeTV.setText(commonQuestionInfo.getTime());
				viewHolder.titleTV.setText(commonQuestionInfo.getTitle());
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's two TextViews; it is attached to the row view as its tag.
	 */
	public static class ViewHolder {

		public TextView timeTV;
		public TextView titleTV;
	}
}
