/*
 * Shows the signed-in user's profile from LData.userInfo and lets the user replace the round
 * avatar image. Tapping the avatar opens a bottom dialog with three choices: gallery, camera or
 * cancel. A gallery pick or a camera shot is passed to CropImageAct. The cropped path it returns
 * is shown, committed to the "user_info" preferences under "user_image_path" and stored in
 * LData.userImagePath. mCurrentPhotoFile holds the camera target across that round trip and is
 * kept in the instance state, and the back key and the title bar's back button both set RESULT_OK
 * before leaving.
 */
package com.zalvador.meteodata.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.common.UserUtils;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.AbFileUtil;
import com.zalvador.meteodata.utils.AbStrUtil;
import com.zalvador.meteodata.utils.GetUriPath;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.RoundImageView;
import com.zalvador.meteodata.view.WTitleBar;

import java.io.File;

public class UserInfoAct extends WBaseAct implements View.OnClickListener{


	private WTitleBar  titleBar;
	
	/**
	 * Target file of the pending camera capture, which onActivityResult reads for
	 * CAMERA_WITH_DATA; it is saved in onSaveInstanceState so a recreated activity still knows
	 * where the shot went.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Set only when the avatar is tapped and AbFileUtil reports a non-empty directory; doTakePhoto
	 * creates the photo file inside it.
	 */
	private File PHOTO_DIR;
	private TextView mChooseImg;//选择本地照片
	private TextView mTakePhoto;//点击拍照
	private TextView mCancel;//取消按钮
	private RoundImageView image;
	
	private TextView mAccount;
	private TextView mName;
	private TextView mAddress;
	private TextView mPhone;
	private TextView mLevel;
	private TextView mStatus;
	private TextView mRegTime;
	
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * Path of the last cropped image returned by CropImageAct.
	 */
	private String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_user_info);
		setMainViewBackground(R.drawable.bg);
		
		titleBar = getTitleBar();
		titleBar.setBackgroundResource(R.color.bg_title_color);
		titleBar.setLeftButton(R.drawable.back,this);
		int dimen = WindowUtils.getDimensionSP(this, R.dimen.s20);
		titleBar.setTitleText(R.string.user_info_title, dimen, Color.WHITE);
		
		sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The editor is created once here and reused by onActivityResult each time a crop result
		// arrives.
		edit = sp.edit();
		
		initView();
		initData();
		// Only the pending photo file is restored; the views are rebuilt from LData by initData on
		// every creation.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photo_file", mCurrentPhotoFile);
	}


	/**
	 * Of these views only the avatar gets a click listener, and that listener opens the picker
	 * dialog.
	 */
	private void initView(){
		image = (RoundImageView)findViewById(R.id.user_info_icon);
		image.setOnClickListener(this);
		
		mAccount = (TextView)findViewById(R.id.user_info_account);
		mName = (TextView)findViewById(R.id.user_info_name);
		mAddress = (TextView)findViewById(R.id.user_info_address);
		mPhone = (TextView)findViewById(R.id.user_info_phone);
		mLevel = (TextView)findViewById(R.id.user_info_level);
		mStatus = (TextView)findViewById(R.id.user_info_status);
		mRegTime = (TextView)findViewById(R.id.user_info_regTime);
	}
	
	/**
	 * Fills the profile only when UserUtils.isEmptySid reports a session; otherwise the layout's
	 * own texts remain. The level code goes through UserLevelType.getValue, so "4" shows its label
	 * while an unknown code shows an empty string.
	 */
	private void initData(){
		
		if(UserUtils.isEmptySid(LData.userInfo)){
			
		}else{
			mAccount.setText(LData.userInfo.getUserMail());
			mName.setText(LData.userInfo.getName());
			mAddress.setText(LData.userInfo.getAddress());
			mPhone.setText(LData.userInfo.getPhone());
			mLevel.setText(UserLevelType.getValue(LData.userInfo.getInfoStatus()));
			mStatus.setText(UserUtils.getStatus(LData.userInfo.getReviewStatus()));
			mRegTime.setText(LData.userInfo.getRegtime());
			
			// Prefers an avatar saved by an earlier crop; an empty path falls back to the bundled
			// default icon.
			if(!TextUtils.isEmpty(LData.userImagePath)){
				image.setImageDrawable(BitmapDrawable.createFromPath(LData.userImagePath));
			}else {
				
				image.setImageResource(R.drawable.boy_icon);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// LEFT_BUTTON_ID is the title bar's left button, registered with this listener in onCreate.
		// Like the back key, it returns RESULT_OK.
		case WTitleBar.LEFT_BUTTON_ID:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.user_info_icon:
			// The dialog view is inflated anew on each tap, so the three option listeners are
			// registered again every time.
			View chooseImg = getLayoutInflater().inflate(R.layout.choose_img_tip, null);
			String photo_dir  = AbFileUtil.getImageDownFullDir();
			// With no directory, PHOTO_DIR keeps its previous value (null on the first tap) and
			// the dialog is still shown.
			if(AbStrUtil.isEmpty(photo_dir)){
				showToast("存储卡不存在");
			}else{
				PHOTO_DIR = new File(photo_dir);
			}
			mChooseImg = (TextView)chooseImg.findViewById(R.id.choose_image_choose_img);
			mChooseImg.setOnClickListener(this);
			mTakePhoto = (TextView)chooseImg.findViewById(R.id.choose_image_take_photo);
			mTakePhoto.setOnClickListener(this);
			mCancel = (TextView)chooseImg.findViewById(R.id.choose_image_cancel);
			mCancel.setOnClickListener(this);
			
			showDialog(chooseImg, Gravity.BOTTOM);
			break;
		case R.id.choose_image_choose_img:
			closeDialog();
			try {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				// Gallery and camera results both lead to a crop.
				startActivityForResult(intent, LData.PHOTO_PICKED_WITH_DATA);
			
			} catch (ActivityNotFoundException e) {
				showToast("没有找到照片");
			}
			
			break;
		case R.id.choose_image_take_photo:
			closeDialog();
			doPickPhotoAction();
			
			break;
		case R.id.choose_image_cancel:
			closeDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 拍照获取图片
	 */
	private void doPickPhotoAction() {
		// The camera is only launched when external storage is mounted, because the shot is
		// written to a file there.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}
	
	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// 用当前时间给取得的图片命名
			String fileName = System.currentTimeMillis()+".jpg";
			// The millisecond timestamp gives successive shots distinct names.
			mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT the camera writes to this file, so case CAMERA_WITH_DATA reads
			// mCurrentPhotoFile instead of the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent,LData.CAMERA_WITH_DATA);
			
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are dropped, and super.onActivityResult is only reached for RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LData.PHOTO_PICKED_WITH_DATA:
				Uri uri = data.getData();
				// The static GetUriPath.orientation is read right after this call and sent to the
				// crop screen along with the path.
				String currentFilePath = GetUriPath.getPath(this, uri);
				if (!TextUtils.isEmpty(currentFilePath)) {
					Intent intent = new Intent(this,CropImageAct.class);
					intent.putExtra("PATH", currentFilePath);
					intent.putExtra("orientation", GetUriPath.orientation);
					// The crop screen reports back under CAMERA_CROP_DATA, which is handled by the
					// case below.
					startActivityForResult(intent, LData.CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到这个文件");
				}
				break;
				
			case LData.CAMERA_CROP_DATA:
				imagePath = data.getStringExtra("PATH");
				WLog.d(TAG, "裁剪后得到的图片的路径是 = "+imagePath);
				if(!TextUtils.isEmpty(imagePath)){
					image.setImageDrawable(BitmapDrawable.createFromPath(imagePath));
					//保存到sp中
					edit.putString("user_image_path", imagePath);
					edit.commit();
					LData.userImagePath = imagePath;
				}
				break;
			case LData.CAMERA_WITH_DATA:
				//将拍照得来的图片传入裁剪的界面
				WLog.d(TAG, "将要进行裁剪的图片的路径是 = "+mCurrentPhotoFile.getPath());
				// The path comes from the file chosen in doTakePhoto, not from the result intent.
				// Unlike the gallery route, no orientation extra is sent.
				currentFilePath = mCurrentPhotoFile.getPath();
				Intent intent = new Intent(this,CropImageAct.class);
				intent.putExtra("PATH", currentFilePath);
				startActivityForResult(intent, LData.CAMERA_CROP_DATA);
				break;
			default:
				break;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Gives the caller the same result as the title bar button; the key event is still
			// handed to super.
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}
}
