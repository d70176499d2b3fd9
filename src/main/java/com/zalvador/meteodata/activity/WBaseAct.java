/*
 * Base activity that the app's screens extend. onCreate registers it with WActStack and adds
 * version, platform, OS release, model and device id to the post headers of the AbHttpUtil client.
 * It also builds an image downloader and an animated progress dialog. Subclasses then call one
 * setViewWith* method to build a title bar and content area, plus a bottom bar and left drawer if
 * they choose, and fill them through the getters. One popup at a time is held in mDialog, opened
 * by the showDialog overloads and closed by closeDialog, while location helpers keep a caller's
 * listener registered until stopLocation.
 */
package com.zalvador.meteodata.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.ui.WActStack;
import com.zalvador.meteodata.utils.http.AbHttpUtil;
import com.zalvador.meteodata.utils.image.AbImageDownloader;
import com.zalvador.meteodata.view.HackyDrawerLayout;
import com.zalvador.meteodata.view.WBottomBar;
import com.zalvador.meteodata.view.WTitleBar;

public class WBaseAct extends FragmentActivity {
	
	/**
	 * 测试活动使用
	 */
	public String TAG = null;
	
	/**
	 * 异步请求服务对象
	 */
	public AbHttpUtil mAbHttpUtil = null;
	
	/**
	 * 异步图片请求服务对象
	 */
	public AbImageDownloader mAbImageDownloader = null;
	
	/**
	 * 标题栏
	 */
	protected int mTitleBarHeight;
	/**
	 * Created anew by each setViewWith* method and null until one runs, which is why getTitleBar
	 * and hideTitleBar check it.
	 */
	private WTitleBar mTitleBar;
	
	/**
	 * 底部条
	 */
	protected int mBottomBarHeight;
	/**
	 * Only setViewWithTLB and setViewWithSTLB create it, so after setViewWithT getBottomBar
	 * returns null.
	 */
	private WBottomBar mBottomBar;
	
	/**
	 * 内容区域
	 */
	private RelativeLayout mMainLayout;
	/**
	 * In setViewWithT this is the inflated resource, whose root must be a RelativeLayout for the
	 * cast to succeed; in the other two layouts it is an empty RelativeLayout for the subclass to
	 * fill.
	 */
	private RelativeLayout mContent;

	/**
	 * 进度条
	 */
	private Dialog mProgressDialog;
	/**
	 * Its drawable is cast to AnimationDrawable when the progress dialog is shown or closed, so
	 * R.drawable.progress must be an animation list.
	 */
	private ImageView iv_progress = null;
	
	/**
	 * Shared by initLocation, getLocation and stopLocation; stopLocation nulls it, so a second
	 * stopLocation call does nothing.
	 */
	private LocationManager mLocationManager;
	
	/**
	 * 侧滑
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Left drawer panel, built only by setViewWithSTLB.
	 */
	private RelativeLayout mDrawerLeft;
	
	/**
	 * 屏幕参数
	 */
	private DisplayMetrics dm;
	
	/**
	 * 弹出框
	 */
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removed again in onDestroy through finishActivity, so the stack holds this activity only
		// while it lives.
		WActStack.create().addActivity(this);
		
		TAG = this.getLocalClassName();
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			String vn = info.versionName;
			// If the package lookup fails, only the ver header is skipped; the headers set below
			// are still added.
			mAbHttpUtil.getClient().mPostHeader.put("ver", vn);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mAbHttpUtil.getClient().mPostHeader.put("plat", "1");
		mAbHttpUtil.getClient().mPostHeader.put("release", Build.VERSION.RELEASE);
		mAbHttpUtil.getClient().mPostHeader.put("model", Build.MODEL);
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		mAbHttpUtil.getClient().mPostHeader.put("imei", imei);
		
		mAbImageDownloader = new AbImageDownloader(getApplicationContext());
        mAbImageDownloader.setType(2);
        
        mProgressDialog = new Dialog(this, R.style.CustomDialog);
        
        iv_progress = new ImageView(this);
        iv_progress.setImageResource(R.drawable.progress);
        
        // 278 by 278 is in raw pixels. Outside touches are ignored, so only closeProgressBar or
        // onDestroy dismisses it.
        mProgressDialog.setContentView(iv_progress, new RelativeLayout.LayoutParams(278, 278));
        mProgressDialog.setCanceledOnTouchOutside(false);
        
        // Both heights come from the same title_height dimension, so the bottom bar height starts
        // equal to the title bar height; the layouts below size only the title bar from a field.
        mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
		mBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
	}
	
	/**
	 * GPS is preferred over the network provider, with updates every 1000 ms and no minimum
	 * distance. It returns false when neither is enabled. getLocation runs first either way, so
	 * its slower request for the same listener does not replace this one.
	 */
	public boolean initLocation(LocationListener locationListener){
		boolean flag = false;
		getLocation(locationListener);
		mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// 优先使用GPS，否则使用网络定位
		if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			flag = true;
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		} else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			flag = true;
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
		}
		return flag;
	}
	
	// 获取最近的经纬度信息并注册位置更新
	private void getLocation(LocationListener locationListener){
		String serviceName = Context.LOCATION_SERVICE;
		mLocationManager = (LocationManager) this.getSystemService(serviceName);
		
		// 选择精度最高的服务商
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);  
		criteria.setAltitudeRequired(false);  
        criteria.setBearingRequired(false);  
        criteria.setCostAllowed(true);  
        criteria.setPowerRequirement(Criteria.POWER_LOW);  
        // With enabledOnly true, only an enabled provider is returned; null means none is, and
        // then no listener is registered here.
        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider == null) {
        	return;
        }

		// The last known fix is shown only in toasts and is never handed to the listener.
		Location location = mLocationManager.getLastKnownLocation(provider);
		Toast.makeText(this, "location = " + provider, Toast.LENGTH_LONG).show();
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			Toast.makeText(this, "latitude = " + latitude + " longitude = " + longitude, Toast.LENGTH_LONG).show();
		}
		// The listener gets updates at most every 100*1000 = 100000 ms and after at least 500
		// metres of movement.
		mLocationManager.requestLocationUpdates(provider, 100*1000, 500, locationListener);
	}
	
	/**
	 * removeUpdates drops every registration of this listener, so both the getLocation request and
	 * the initLocation request end here. Calling it before initLocation does nothing.
	 */
	public void stopLocation(LocationListener locationListener){
		if(mLocationManager != null){
			mLocationManager.removeUpdates(locationListener);
			mLocationManager = null;
		}
	}
	
	/**
	 * 具备基本的Title的活动
	 */
	protected void setViewWithT(int resId){
		
		mMainLayout = new RelativeLayout(this);
		mTitleBar = new WTitleBar(this);
        // 5001 is the id the content's BELOW rule refers to, so the two must match.
        mTitleBar.setId(5001);
        // Passing mMainLayout as parent with attachToRoot false gives the root layout params
        // without adding it; it is added below with lp_Content instead.
        mContent = (RelativeLayout) LayoutInflater.from(this).inflate(resId, mMainLayout, false);
        
        // 大布局显示设置
        RelativeLayout.LayoutParams lp_TitleBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
        lp_TitleBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams lp_Content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_Content.addRule(RelativeLayout.BELOW, 5001);
        
        // 将布局添加到大布局中
        mMainLayout.addView(mTitleBar, lp_TitleBar);
        mMainLayout.addView(mContent, lp_Content);
        
        setContentView(mMainLayout);
	}
	
	/**
	 * 具备基本的Title,BottomBar的活动
	 */
	protected void setViewWithTLB(){
		// Builds a title bar on top, a bottom bar whose height wraps its content, and an empty
		// content area stretched between them.
		mMainLayout = new RelativeLayout(this);
		mTitleBar = new WTitleBar(this);
        mTitleBar.setId(5001);
        
        // 大布局显示设置
        RelativeLayout.LayoutParams lp_TitleBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
        lp_TitleBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        // 添加到大布局中
        mMainLayout.addView(mTitleBar, 0, lp_TitleBar);
        
        mContent = new RelativeLayout(this);
        mContent.setId(5002);
        
        mBottomBar = new WBottomBar(this);
        mBottomBar.setId(5003);
        
        // 显示的具体布局：内容
        RelativeLayout.LayoutParams lp_Content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
        // BELOW 5001 and ABOVE 5003 pin the content between the title and the bottom bar; both ids
        // must match the setId calls.
        lp_Content.addRule(RelativeLayout.BELOW, 5001);
        lp_Content.addRule(RelativeLayout.ABOVE, 5003);
        
        // 显示的具体布局：底部
        RelativeLayout.LayoutParams lp_BottomBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_BottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        mMainLayout.addView(mContent, lp_Content);
        mMainLayout.addView(mBottomBar, lp_BottomBar);
        
        setContentView(mMainLayout);
	}
	
	/**
	 * 具备基本的Title，BottomBar，Drawer的活动
	 */
	protected void setViewWithSTLB(){
		// The drawer root takes the main layout as its first child, the content, and the left
		// panel as its second child.
		mDrawerLayout = new HackyDrawerLayout(this);
		
		mTitleBar = new WTitleBar(this);
		mMainLayout = new RelativeLayout(this);
		DrawerLayout.LayoutParams main_lp = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
		
		// 与上边一样，设置显示区域
		// 标题栏目显示
		mTitleBar.setId(5001);
        RelativeLayout.LayoutParams lp_TitleBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);
        lp_TitleBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mMainLayout.addView(mTitleBar, 0, lp_TitleBar);
        
        // 内容显示
        mContent = new RelativeLayout(this);
        mContent.setId(5002);
        mBottomBar = new WBottomBar(this);
        mBottomBar.setId(5003);
        RelativeLayout.LayoutParams lp_Content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
        lp_Content.addRule(RelativeLayout.BELOW, 5001);
        lp_Content.addRule(RelativeLayout.ABOVE, 5003);
        // 底部显示
        RelativeLayout.LayoutParams lp_BottomBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_BottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMainLayout.addView(mContent, lp_Content);
        mMainLayout.addView(mBottomBar, lp_BottomBar);
        
        // 侧滑布局
        mDrawerLeft = new RelativeLayout(this);
        mDrawerLeft.setBackgroundColor(Color.parseColor("#FCFCFC"));
        // Drawer width comes from R.dimen.x250; height fills the screen.
        DrawerLayout.LayoutParams drawer_left_lp = new DrawerLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x250), RelativeLayout.LayoutParams.MATCH_PARENT);
        // Gravity.LEFT is what makes DrawerLayout treat this child as the left drawer that
        // lockDrawerLayout and unLockDrawerLayout affect.
        drawer_left_lp.gravity = Gravity.LEFT;
        
        // 添加布局
        mDrawerLayout.addView(mMainLayout, main_lp);
        mDrawerLayout.addView(mDrawerLeft, drawer_left_lp);
        
        // 设置布局
        setContentView(mDrawerLayout);
	}
	
	// 获取侧滑视图
	public DrawerLayout getDrawerLayout(){
		return mDrawerLayout;
	}
	
	// 获取侧滑内视图
	public RelativeLayout getmDrawerLeft(){
		return mDrawerLeft;
	}
	
	// 锁定侧滑
	public void lockDrawerLayout(){
		// Both lock methods do nothing unless setViewWithSTLB has built the drawer.
		if(mDrawerLayout != null){
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}
	
	// 解除锁定
	public void unLockDrawerLayout(){
		if(mDrawerLayout != null){
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}
	
	public void showProgressBar(){
		// Needs onCreate to have run. The animation is started on each show because
		// closeProgressBar stops it.
		AnimationDrawable ad = (AnimationDrawable) iv_progress.getDrawable();
		ad.start();
		mProgressDialog.show();
	}
	
	public void closeProgressBar(){
		if(mProgressDialog != null){
			AnimationDrawable ad = (AnimationDrawable)iv_progress.getDrawable();
			ad.stop();
			// Once the activity is finishing, the dialog is left for onDestroy to dismiss, but
			// the animation is still stopped.
			if (!isFinishing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	
	/**
	 * The shorter overloads fill in defaults (isTouchClosed false, gravity CENTER, padding 0) and
	 * all end in the four-argument version.
	 */
	public void showDialog(View view){
		showDialog(view, false);
	}
	
	public void showDialog(View view, boolean isTouchClosed){
		showDialog(view, isTouchClosed, Gravity.CENTER);
	}
	
	/**
	 * 
	 * @param view
	 * @param gravity：显示的位置
	 */
	public void showDialog(View view, int gravity){
		showDialog(view, false, gravity);
	}
	
	
	public void showDialog(View view, boolean isTouchClosed, int gravity){
		showDialog(view, isTouchClosed, gravity, 0);
	}
	
	/**
	 * 
	 * @param view：显示的View视图
	 * @param isTouchClosed：设置触摸无效，有效
	 * @param gravity：显示位置
	 * @param padding：从屏幕宽度中减去的宽度
	 */
	public void showDialog(View view, final boolean isTouchClosed, int gravity, int padding){
		// While mDialog is non-null, further calls are ignored and their view is never shown, so
		// only one popup exists at a time.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.CustomDialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(isTouchClosed);
			mDialog.getWindow().setGravity(gravity);
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			// Width is the screen width minus padding; for example, a 1080-pixel-wide screen with
			// padding 80 gives a 1000-pixel-wide dialog.
			lp.width = getPhoneWidth() - padding;
			mDialog.getWindow().setAttributes(lp);
            
			mDialog.show();
			// Back closes through closeDialog, which also clears mDialog; returning false leaves
			// the key event to the dialog's own handling.
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    	closeDialog();
                    return false;
                }
            });
			
			// When outside touches may close the dialog, a dismiss can happen without closeDialog,
			// so the reference is cleared here to let the next showDialog build a new dialog. With
			// isTouchClosed false, mDialog is cleared only by closeDialog.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isTouchClosed) {
						
						mDialog = null;
					}
				}
			});
			
		}
	}
	
	/**
	 * Nulling mDialog here lets the next showDialog build a new dialog whatever isTouchClosed was.
	 */
	public void closeDialog(){
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * Fills view_tip_dialog with the text and button label; the button closes through closeDialog.
	 * The dialog is centred, not closed by outside touches, and skipped if another popup is
	 * already open.
	 */
	public void showTipDialog(String tipData, String buttonData){
		final View rootView = this.getLayoutInflater().inflate(R.layout.view_tip_dialog, null);
		TextView tv_title = (TextView) rootView.findViewById(R.id.tip_title);
		tv_title.setText(tipData);
		Button bt_ok = (Button) rootView.findViewById(R.id.tip_ok);
		bt_ok.setText(buttonData);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		
		showDialog(rootView, Gravity.CENTER);
	}
	
	/**
	 * Uses the defaults: centred and not closed by outside touches.
	 */
	public void showErrorDialog(){
		final View rootView = LayoutInflater.from(this).inflate(R.layout.view_http_error_dialog, null);
		showDialog(rootView);
	}
	
	/**
	 * Same as the String version, except the button label is a string resource id.
	 */
	public void showTipDialog(String tipData, int buttonData){
		final View rootView = this.getLayoutInflater().inflate(R.layout.view_tip_dialog, null);
		TextView tv_title = (TextView) rootView.findViewById(R.id.tip_title);
		tv_title.setText(tipData);
		Button bt_ok = (Button) rootView.findViewById(R.id.tip_ok);
		bt_ok.setText(buttonData);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		
		showDialog(rootView, Gravity.CENTER);
	}
	
	public void showToast(String text){
		// Concatenating with "" turns a null text into the string "null". This version uses
		// LENGTH_LONG, while the resource-id version uses LENGTH_SHORT.
		Toast.makeText(this, "" + text, Toast.LENGTH_LONG).show();
	}
	
	public void showToast(int textId){
		Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 设置主布局背景
	 * @param resId
	 */
	public void setMainViewBackground(int resId){
		// Works only after a setViewWith* call. Under setViewWithSTLB the background lies behind
		// the title, content and bottom bar but not the drawer panel.
		if (mMainLayout != null) {
			mMainLayout.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 设备屏幕信息
	 * @return 屏幕宽度（像素）
	 */
	public int getPhoneWidth(){
		// Metrics are read again on each call, so the result follows the current orientation.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public int getPhoneHeigth(){
		// Height is read the same way as the width, fresh on each call.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}
	
	public WBottomBar getBottomBar() {
		return mBottomBar;
	}

	/**
	 * Removes every child and makes the bar visible before returning it. Each caller therefore
	 * starts from an empty bar, anything added before is lost, and a hideTitleBar is undone.
	 */
	public WTitleBar getTitleBar() {
		if(mTitleBar!=null){
			mTitleBar.removeAllViews();
			mTitleBar.setVisibility(View.VISIBLE);
		}
		return mTitleBar;
	}
	
	public void hideTitleBar() {
		// Hiding with GONE lets the content, laid out BELOW the bar, move up to the top.
		if(mMainLayout!=null&&mTitleBar!=null){
			mTitleBar.setVisibility(View.GONE);
		}
	}

	public RelativeLayout getContent() {
		return mContent;
	}

	@Override
	protected void onDestroy() {
		WActStack.create().finishActivity(this);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	public int getmTitleBarHeight() {
		return mTitleBarHeight;
	}

	/**
	 * Only layouts built by later setViewWith* calls use the new height; a title bar already built
	 * keeps its old one.
	 */
	public void setmTitleBarHeight(int mTitleBarHeight) {
		this.mTitleBarHeight = mTitleBarHeight;
	}

	public int getmBottomBarHeight() {
		return mBottomBarHeight;
	}

	public void setmBottomBarHeight(int mBottomBarHeight) {
		this.mBottomBarHeight = mBottomBarHeight;
	}
}
