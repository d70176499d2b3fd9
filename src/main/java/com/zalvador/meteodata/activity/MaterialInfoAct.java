/*
 * Shows the details of one data item passed in through the launching Intent and offers up to two
 * shortcut buttons that open other screens. onCreate sets up the title bar with this activity as
 * its click listener. initView then binds the views and registers the two option buttons, and
 * initData fills the text from the item and calls initOptionButton. initOptionButton reads the
 * item's option code and builds firstIntent and secondIntent, which onClick later starts, so the
 * button intents exist only after initData has run with a non-null item.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.MaterialInfo;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class MaterialInfoAct extends WBaseAct implements View.OnClickListener {

    /* 资料简介 */
    private TextView mMaterialDes;
    /* 资料名称 */
    private TextView mMaterialName;
    /* 关键字 */
    private TextView mMaterialKey;
    /* 空间范围 */
    private TextView mMaterialSpaceRange;
    /* 编制时间 */
    private TextView mMaterialMakeTime;
    /* 结束时间 */
    private TextView mMaterialEndTime;
    /* 开始时间 */
    private TextView mMaterialStartTime;
    /* 精度 */
    private TextView mMaterialRate;
    /* 级别 */
    private TextView mMaterialLevel;
    /* 描述 */
    private TextView mMaterialDescribe;
    /* 数据来源 */
    private TextView mMaterialDataSource;

    /* 操作 */
    private LinearLayout mMaterialOptionButton;
    /**
     * Each option button pairs a clickable RelativeLayout with an icon and a label.
     * initOptionButton hides the divider in the one-button case and shows it in the two-button
     * case.
     */
    private RelativeLayout mMaterialOptionButton1;
    private ImageView mMaterialOptionButton1Icon;
    private TextView mMaterialOptionButton1Text;
    private TextView mMaterialOptionButtonDivider;
    private RelativeLayout mMaterialOptionButton2;
    private ImageView mMaterialOptionButton2Icon;
    private TextView mMaterialOptionButton2Text;


    /**
     * Read from the "itemInfo" Parcelable extra. When the extra is missing it stays null, every
     * row keeps its layout text and no option button is configured.
     */
    private MaterialInfo.ItemInfo mItemInfo;

    private WTitleBar mTitleBar;

    /**
     * Built by initOptionButton and started by onClick: firstIntent backs button 1 and
     * secondIntent backs button 2. Each stays null for option codes that don't configure its
     * button.
     */
    private Intent firstIntent;
    private Intent secondIntent;
    /**
     * Copied from the item; this code alone decides how many buttons appear and which screen each
     * opens.
     */
    private int mOption;
    /**
     * Target classes for the two intents; both are MainAct when the option code is 6.
     */
    private Class firstClass;
    private Class secondClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_material_info);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.material_info, textSize, Color.WHITE);
        // initView must run before initData, because initData writes into the TextViews and
        // buttons that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mMaterialDes = (TextView) findViewById(R.id.material_des);
        mMaterialName = (TextView) findViewById(R.id.material_name);
        mMaterialKey = (TextView) findViewById(R.id.material_key);
        mMaterialSpaceRange = (TextView) findViewById(R.id.material_space_range);
        mMaterialMakeTime = (TextView) findViewById(R.id.material_make_time);
        mMaterialEndTime = (TextView) findViewById(R.id.material_end_time);
        mMaterialStartTime = (TextView) findViewById(R.id.material_start_time);
        mMaterialRate = (TextView) findViewById(R.id.material_rate);
        mMaterialLevel = (TextView) findViewById(R.id.material_level);
        mMaterialDescribe = (TextView) findViewById(R.id.material_describe);
        mMaterialDataSource = (TextView) findViewById(R.id.material_data_source);

        mMaterialOptionButton = (LinearLayout) findViewById(R.id.material_option_button);
        mMaterialOptionButton1 = (RelativeLayout) findViewById(R.id.material_option_button1);
        mMaterialOptionButton1.setOnClickListener(this);
        mMaterialOptionButton1Icon = (ImageView) findViewById(R.id.material_option_button1_icon);
        mMaterialOptionButton1Text = (TextView) findViewById(R.id.material_option_button1_text);
        mMaterialOptionButtonDivider = (TextView) findViewById(R.id.material_option_button_divider);
        mMaterialOptionButton2 = (RelativeLayout) findViewById(R.id.material_option_button2);
        mMaterialOptionButton2.setOnClickListener(this);
        mMaterialOptionButton2Icon = (ImageView) findViewById(R.id.material_option_button2_icon);
        mMaterialOptionButton2Text = (TextView) findViewById(R.id.material_option_button2_text);
    }

    private void initData() {
        mItemInfo = getIntent().getParcelableExtra("itemInfo");
        if (mItemInfo != null) {
            // The describe text is shown twice: prefixed with the space string in the summary view
            // at the top, and unprefixed in the describe row further down.
            String space = getString(R.string.space);
            mMaterialDes.setText(space+mItemInfo.getDescribe());
            mMaterialName.setText(mItemInfo.getDetailTitel());
            mMaterialKey.setText(mItemInfo.getKeyWord());
            mMaterialSpaceRange.setText(mItemInfo.getLimits());
            mMaterialMakeTime.setText(mItemInfo.getBuildTime());
            mMaterialEndTime.setText(mItemInfo.getEndTime());
            mMaterialStartTime.setText(mItemInfo.getStartTime());
            mMaterialRate.setText(mItemInfo.getRate());
            mMaterialLevel.setText(mItemInfo.getLevel());
            mMaterialDescribe.setText(mItemInfo.getDescribe());
            mMaterialDataSource.setText(mItemInfo.getDataSource());

            // The option code comes from the item, so the buttons are only set up inside this null
            // check.
            mOption = mItemInfo.getOption();
            initOptionButton();
        }
    }

    private void initOptionButton() {
        //option<1 无按钮，option为1到3时一个按钮，option为6时两个按钮
        if (mOption>=1){
            mMaterialOptionButton.setVisibility(View.VISIBLE);
            if (mOption<=3){
                mMaterialOptionButton1.setVisibility(View.VISIBLE);
                mMaterialOptionButtonDivider.setVisibility(View.GONE);
                mMaterialOptionButton2.setVisibility(View.GONE);
                // The target class is set only after the branches below, because those branches
                // are what choose firstClass.
                firstIntent = new Intent();
                // Option 1 targets ClimateAct and adds no "selected" extra, while options 2 and 3
                // target MainAct and put "selected" as 1 or 3.
                if (mOption==1){
                    mMaterialOptionButton1Icon.setImageResource(R.drawable.material_climate);
                    mMaterialOptionButton1Text.setText("气候统计");
                    firstClass = ClimateAct.class;
                }else if (mOption==2){
                    mMaterialOptionButton1Icon.setImageResource(R.drawable.material_happening);
                    mMaterialOptionButton1Text.setText("实况信息");
                    firstClass = MainAct.class;
                    firstIntent.putExtra("selected",1);
                }else if (mOption==3){
                    mMaterialOptionButton1Icon.setImageResource(R.drawable.material_service);
                    mMaterialOptionButton1Text.setText("图像信息");
                    firstIntent.putExtra("selected",3);
                    firstClass = MainAct.class;
                }
                // At this point mOption is 1, 2 or 3, so exactly one branch above has assigned
                // firstClass before it is used here.
                firstIntent.setClass(this,firstClass);
            }else if (mOption==6){
                // Both intents target MainAct and differ only in the "selected" extra, 1 for
                // button 1 and 3 for button 2. These are the same pairs that codes 2 and 3 produce
                // alone.
                firstIntent = new Intent();
                firstIntent.putExtra("selected",1);
                secondIntent = new Intent();
                secondIntent.putExtra("selected",3);
                mMaterialOptionButton1.setVisibility(View.VISIBLE);
                mMaterialOptionButtonDivider.setVisibility(View.VISIBLE);
                mMaterialOptionButton2.setVisibility(View.VISIBLE);

                mMaterialOptionButton1Text.setText("实况信息");
                mMaterialOptionButton1Icon.setImageResource(R.drawable.material_happening);
                mMaterialOptionButton2Text.setText("图像信息");
                mMaterialOptionButton2Icon.setImageResource(R.drawable.material_service);
                firstClass = MainAct.class;
                secondClass = MainAct.class;
                firstIntent.setClass(this,firstClass);
                secondIntent.setClass(this,secondClass);
            }
        }else{
            // Zero and negative option codes hide the whole button bar.
            mMaterialOptionButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button registered in onCreate reports to this listener, which closes the
            // screen for LEFT_BUTTON_ID.
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                break;
            // Starts the intent that initOptionButton prepared for this button.
            case R.id.material_option_button1:
                startActivity(firstIntent);
                break;
            case R.id.material_option_button2:
                startActivity(secondIntent);
                break;
            default:
                break;
        }
    }
}
