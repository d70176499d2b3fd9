/*
 * Shows the hot-city picker: a location row for the detected city, a three-row grid of station
 * buttons, a "more" button that swaps in the province list, and a search box whose results replace
 * the grid with a list. Building the view fills the grid from Constants and wires the listeners,
 * then initData sets up the location row and the handler that shows search hits. Typing posts a
 * database search to mHandler, which stores the hits in citys and sends message 2 to show them.
 * Picking a city writes it into LData.my_city and shared preferences, then either opens MainAct or
 * returns the city to the caller before finishing.
 */
package com.zalvador.meteodata.citylist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.citylist.adapter.RotAdapter;
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.common.Constants;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.frament.WBaseFra;
import com.zalvador.meteodata.sqlite.HEDB;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

/**
 * 默认显示页
 */
public class CityRotFra extends WBaseFra implements android.view.View.OnClickListener, TextWatcher {

    private View mView;

    private WTitleBar mWTitleBar;

    private RelativeLayout mCitySearch;
    private EditText mCitySearchET;
    private ImageView mCitySearchIB;

    private LinearLayout mCityLocLL;
    private TextView mCityLocName;

    private LinearLayout mCityRotLL;
    private LinearLayout mCityRotLL1, mCityRotLL2, mCityRotLL3;

    private RelativeLayout mCityMoreRL;
    private Button mCityMoreBt;

    private ListView mStations;

    /**
     * Runs posted searches on the looper of the thread that created it and receives message 2,
     * which shows the results held in citys.
     */
    private Handler mHandler;
    /**
     * Latest search hits, written by the posted search runnable and read when message 2 is
     * handled.
     */
    private List<CityInfo> citys;
    private RotAdapter mRotAdpter;
    /**
     * Result for the caller, rebuilt on each pick; it carries the "Object" extra only when the
     * picked city was newly added to my_city.
     */
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar belongs to the host activity, so its back button, title and colour are set
        // again each time this view is built.
        mWTitleBar = mAct.getTitleBar();
        mWTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
        mWTitleBar.setTitleText(R.string.city_title_rot, textSize, Color.parseColor("#FFFFFF"));
        mWTitleBar.setBackgroundResource(R.color.bg_title_city_color);

        mView = inflater.inflate(R.layout.city_rot, container, false);
        // initView must run before initData, since initData fills mCityLocLL and builds the
        // handler that the search box uses.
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

        mCityLocLL = (LinearLayout) mView.findViewById(R.id.city_location_ll);
        mCityLocName = (TextView) mView.findViewById(R.id.city_location_name);

        mCityRotLL = (LinearLayout) mView.findViewById(R.id.city_rot_ll);
        mCityRotLL1 = (LinearLayout) mView.findViewById(R.id.city_rot_ll1);
        mCityRotLL2 = (LinearLayout) mView.findViewById(R.id.city_rot_ll2);
        mCityRotLL3 = (LinearLayout) mView.findViewById(R.id.city_rot_ll3);
        // The grid is built here, and its selected colours come from LData.my_city as it stands at
        // this moment.
        setRotStation();

        mCityMoreRL = (RelativeLayout) mView.findViewById(R.id.city_more_rl);
        mCityMoreBt = (Button) mView.findViewById(R.id.city_more_bt);
        mCityMoreBt.setOnClickListener(this);

        mStations = (ListView) mView.findViewById(R.id.city_search_sta);
        // The adapter starts empty and only gets data through notifyDataSetChanged when a search
        // result arrives.
        mRotAdpter = new RotAdapter(mAct, null, null);
        mStations.setAdapter(mRotAdpter);
    }

    private void initData() {
        // The location row appears only when LData.loc_city holds a city; otherwise it is hidden.
        if (!CityConfig.isCityEmpty(LData.loc_city)) {
            mCityLocLL.setVisibility(View.VISIBLE);
            mCityLocName.setText(LData.loc_city.getName());
            mCityLocName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    SharedPreferences spCity = mAct.getSharedPreferences("city_info", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = spCity.edit();
                    // Picking the located city makes it the current city, and it is appended to
                    // my_city and saved as JSON under city_info_list only if it is not already
                    // there.
                    LData.curr_city = LData.loc_city;
                    if (!CityConfig.isContains(LData.my_city, LData.curr_city)) {
                        LData.my_city.add(LData.curr_city);
                        edit.putString("city_info_list", JSON.toJSONString(LData.my_city));
                        intent.putExtra("Object", LData.curr_city);
                    }
                    // commit runs even when nothing was put, which leaves the stored list
                    // unchanged.
                    edit.commit();
                    // LData.id of 0 means the guide has not been completed, so mark it done and
                    // open MainAct; otherwise hand the intent back to the calling activity as
                    // RESULT_OK.
                    if (LData.id == 0) {
                        saveGuideInfo(1);
                        startActivity(new Intent(mAct, MainAct.class));
                    } else {
                        mAct.setResult(Activity.RESULT_OK, intent);
                    }
                    mAct.finish();
                }
            });

        } else {
            mCityLocLL.setVisibility(View.GONE);
        }

        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // Only message 2 is handled: hide the other sections, show the list, and push the
                // latest citys into the adapter.
                if (msg.what == 2) {
                    isShowStations(true);
                    mRotAdpter.notifyDataSetChanged(citys);
                }
            };
        };

    }

    /**
     * Builds one weighted button per entry of Constants.ROT_STATION_ID and lays them out three per
     * row, so indexes 0 to 2 go to the first row, 3 to 5 to the second and everything from 6 on to
     * the third. ROT_STATION must have at least as many entries, each containing a hyphen, since
     * the label is the part after the first hyphen: "a-b" shows "b".
     */
    private void setRotStation() {
        int len = Constants.ROT_STATION_ID.length;
        for (int i = 0; i < len; i++) {
            final Button button = new Button(mAct);
            button.setTag(Constants.ROT_STATION_ID[i]);
            button.setText(Constants.ROT_STATION[i].split("-")[1]);
            button.setTextColor(Color.parseColor("#333333"));
            int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s16);
            button.setTextSize(textSize);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the station id that getCityInfo resolves to the city being
                    // picked.
                    String id = button.getTag().toString();
                    intent = new Intent();
                    LData.loc_city.getId();
                    SharedPreferences spCity = mAct.getSharedPreferences("city_info", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = spCity.edit();                    
                    // getCityInfo maps the tapped station id to a city; the rest follows the same
                    // save-and-return path as the location row.
                    LData.curr_city = CityConfig.getCityInfo(id);
                    if (!CityConfig.isContains(LData.my_city, LData.curr_city)) {
                        LData.my_city.add(LData.curr_city);
                        edit.putString("city_info_list", JSON.toJSONString(LData.my_city));                       
                        intent.putExtra("Object", LData.curr_city);                        
                    }
                    edit.commit();
                    if (LData.id == 0) {
                        saveGuideInfo(1);
                        startActivity(new Intent(mAct, MainAct.class));
                    } else {
                        mAct.setResult(Activity.RESULT_OK, intent);
                    }
                    mAct.finish();
                }
            });

            // Zero width with weight 1 shares each row's width equally among its buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Outer columns get the wider x10 margin on their outer side and inner gaps use x5;
            // for example, i = 4 sits in the middle of row two and gets only an x5 left margin.
            if (i == 0 || i == 3 || i == 6) {
                lp.leftMargin = (int) getResources().getDimension(R.dimen.x10);
            } else {
                lp.leftMargin = (int) getResources().getDimension(R.dimen.x5);
            }
            if (i == 2 || i == 5 || i == 8) {
                lp.rightMargin = (int) getResources().getDimension(R.dimen.x10);
            }

            lp.weight = 1;

            // Cities already in my_city are drawn with the selected colour.
            if (CityConfig.isContains(LData.my_city, Constants.ROT_STATION_ID[i])) {
                button.setBackgroundResource(R.color.city_bt_selected);
            } else {
                button.setBackgroundResource(R.color.city_bt_normal);
            }

            if (i < 3) {
                mCityRotLL1.addView(button, lp);
            } else if (i < 6) {
                mCityRotLL2.addView(button, lp);
            } else {
                mCityRotLL3.addView(button, lp);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // The left button closes the whole activity instead of popping back to a previous fragment.
        case WTitleBar.LEFT_BUTTON_ID:
            mAct.finish();
            break;
        // mAct must be a CityListAct here or the cast fails; the province list then replaces this
        // fragment.
        case R.id.city_more_bt:
            ((CityListAct) mAct).switchFra(new CityProFra(), true);
            break;
        case R.id.city_search_delete:
            // Clearing the text fires afterTextChanged with blank text, which brings the grid
            // back.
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
        // Blank or whitespace-only text starts no search and brings back the hot cities.
        if (!str.equals("")) {
            // The search runnable is posted to mHandler, so it runs later on the handler's looper
            // thread and reports back with message 2 through the same handler.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Each call opens HEDB from the application context and replaces citys with
                    // the hits for str.
                    citys = HEDB.create(mAct.getApplicationContext()).searchCitys(str);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            isShowStations(false);
        }
    }

    /**
     * The false branch does not restore the location row.
     */
    private void isShowStations(boolean flag) {
        // true swaps the location row, grid and more button for the result list; false shows the
        // grid and more button again and hides the list.
        if (flag) {
            mStations.setVisibility(View.VISIBLE);
            mCityLocLL.setVisibility(View.GONE);
            mCityRotLL.setVisibility(View.GONE);
            mCityMoreRL.setVisibility(View.GONE);
        } else {
            mStations.setVisibility(View.GONE);
            mCityRotLL.setVisibility(View.VISIBLE);
            mCityRotLL.setVisibility(View.VISIBLE);
            mCityMoreRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets LData.id and persists it as guide_id in guide_info, so later picks take the setResult
     * branch instead of starting MainAct.
     */
    private void saveGuideInfo(int id) {
        SharedPreferences guide_info = mAct.getSharedPreferences("guide_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editGuide = guide_info.edit();
        LData.id = id;
        editGuide.putInt("guide_id", LData.id);
        editGuide.commit();
    }

}
