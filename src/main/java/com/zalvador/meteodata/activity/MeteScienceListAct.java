/*
 * Lists science articles parsed from the bundled asset "data/mete_science_info.json" and opens the
 * chosen one in MeteScienceInfoAct. initData parses the JSON array into mListItems with fastjson,
 * then hands that same list to MeteScienceAdapter, so list positions match mListItems indices.
 * onItemClick relies on that match to find the tapped entry and forward its title and content as
 * extras.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.adapter.MeteScienceAdapter;
import com.zalvador.meteodata.bean.MeteorologicalScienceInfo;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

public class MeteScienceListAct extends WBaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView mListView;
    private WTitleBar mTitleBar;

    private MeteScienceAdapter mAdapter;
    private List<MeteorologicalScienceInfo> mListItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_mete_science_list);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.mete_science, textSize, Color.WHITE);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.mete_science_list);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Parsing must come first: the adapter receives mListItems, which is null until
     * initMeteScienceData assigns it.
     */
    private void initData() {
        initMeteScienceData();
        mAdapter = new MeteScienceAdapter(this, mListItems);
        mListView.setAdapter(mAdapter);
    }

    public void initMeteScienceData() {

        String meteScienceContent = FileUtil.getAssetStr(getResources(), "data/mete_science_info.json");

        // Each object in the file's top-level JSON array becomes one MeteorologicalScienceInfo,
        // kept in file order, which is also the order of the rows.
        mListItems = JSON.parseArray(meteScienceContent, MeteorologicalScienceInfo.class);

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check covers a list that was never parsed. A null entry, such as a JSON null in
        // the array, is skipped instead of opened.
        if (mListItems != null && position >= 0) {
            MeteorologicalScienceInfo meteorologicalScienceInfo = mListItems.get(position);
            if (meteorologicalScienceInfo != null) {
                Intent intent = new Intent();
                // These keys must match the ones MeteScienceInfoAct reads in its initData.
                intent.putExtra("title", meteorologicalScienceInfo.getTitle());
                intent.putExtra("content", meteorologicalScienceInfo.getContent());
                intent.setClass(this, MeteScienceInfoAct.class);
                startActivity(intent);
            }
        }
    }
}
