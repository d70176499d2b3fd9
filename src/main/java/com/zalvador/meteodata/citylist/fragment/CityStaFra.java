/*
 * Lists the weather stations of one province and lets the user filter them by search. onCreate
 * reads the province code and short name from the arguments and titles the activity's bar with the
 * short name. initData posts a load of that province's stations to mHandler, which builds the
 * adapter on message 1. A non-blank search posts a query whose hits arrive as message 2 and
 * refresh that same adapter. Clearing the search runs initData again, rebuilding the handler and
 * the adapter.
 */
package com.zalvador.meteodata.citylist.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.ProvinceInfo;
import com.zalvador.meteodata.bean.StationInfo;
import com.zalvador.meteodata.citylist.adapter.StationAdpter;
import com.zalvador.meteodata.frament.WBaseFra;
import com.zalvador.meteodata.sqlite.HEDB;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

/**
 * 站点显示页
 */
public class CityStaFra extends WBaseFra implements android.view.View.OnClickListener, TextWatcher {

    private View mView;

    private WTitleBar mWTitleBar;

    private RelativeLayout mCitySearch;
    private EditText mCitySearchET;
    private ImageView mCitySearchIB;

    private ListView mStations;

    private Handler mHandler;
    /**
     * Built from the arguments; its code drives the initial load, and it is handed to
     * StationAdpter.
     */
    private ProvinceInfo province;
    /**
     * Most recent load or search result, written by the posted runnables and read in
     * handleMessage.
     */
    private List<StationInfo> stations;
    private StationAdpter mStationAdpter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must carry PROVINCECODE and SHORTNAME as char sequences; a missing key fails
        // on toString.
        Bundle b = getArguments();
        province = new ProvinceInfo();
        province.setPROVINCECODE(b.getCharSequence("PROVINCECODE").toString());
        province.setSHORTNAME(b.getCharSequence("SHORTNAME").toString());

        mWTitleBar = mAct.getTitleBar();
        mWTitleBar.setLeftButton(R.drawable.back, this);
        mWTitleBar.setBackgroundResource(R.color.bg_title_city_color);
        int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
        mWTitleBar.setTitleText(province.getSHORTNAME(), textSize, Color.parseColor("#FFFFFF"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.city_sta, container, false);
        // initView must come first so that mStations exists when message 1 sets its adapter.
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

        mStations = (ListView) mView.findViewById(R.id.city_search_sta);

    }

    private void initData() {

        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // Message 1 builds a new adapter over the province's stations; message 2 reuses
                // it, so message 1 must have been handled before any search result arrives.
                if (msg.what == 1) {
                    mStationAdpter = new StationAdpter(mAct, province, stations);
                    mStations.setAdapter(mStationAdpter);
                } else if (msg.what == 2) {
                    mStationAdpter.notifyDataSetChanged(stations);
                }
            };
        };
        // The load runs later on the handler's looper thread, after onCreateView has returned the
        // view.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                stations = HEDB.create(mAct.getApplicationContext()).getStations(province.getPROVINCECODE());
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // The left button pops this fragment immediately and returns to the previous one.
        case WTitleBar.LEFT_BUTTON_ID:
            mAct.getSupportFragmentManager().popBackStackImmediate();
            break;
        case R.id.city_search_delete:
            mCitySearchET.setText("");
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final String str = mCitySearchET.getText().toString().trim();
        // Blank text starts no search and loads the province's stations again.
        if (!str.equals("")) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // searchStations receives only the typed text, not the province code.
                    stations = HEDB.create(mAct.getApplicationContext()).searchStations(str);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            initData();
        }
    }

}
