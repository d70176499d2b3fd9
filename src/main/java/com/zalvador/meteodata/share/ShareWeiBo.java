/*
 * Wraps the Weibo share SDK for one Context. The constructor creates the API and checks that the
 * Weibo app is installed. If it is, it records API support and level and registers the app. The
 * public send methods build a text, image or webpage object. They act only when registration
 * succeeded and the app supports the API. They then send a multi message at level 10351 or above
 * and a single message below it. The multi path attaches auth info and any stored access token,
 * and saves a new token on completion.
 */
package com.zalvador.meteodata.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class ShareWeiBo {
	
	
	/**
	 *  认证Weibo之 Appkey
	 */
	public static final String WEI_BO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	
	/**
	 *  code返回地址
	 */
	public static final String WEI_BO_REDIRECT_URL = "http://meteo.example/app/web/appDownLoad";
	
	/**
	 *  权限
	 */
	public static final String WEI_BO_SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	
	public static final String URL = "http://meteo.example/app/web/appDownLoad";
	
	
	/**
	 * TITLE
	 */
	public static final String TITLE = "气象数据网";
	
	/**
	 * DESC
	 */
	public static final String DESC = "气象数据网";
	
	private Context mCtx;
	
	private IWeiboShareAPI  mWeiboShareAPI;
	
	private boolean isInstalledWeibo = false;
	
	/**
	 * The three flags below are set only in initialize; they keep their defaults when Weibo is not
	 * installed, so every send method then does nothing.
	 */
	private boolean isWeiboAppSupportAPI = false;
	
	private int supportApiLevel = 0;
	
	private boolean isRegister = false;
	  
	public ShareWeiBo( Context ctx ) {
		
		mCtx = ctx;
		// Runs once per instance, so if Weibo is installed later, a new ShareWeiBo is needed to
		// pick it up.
		initialize();
	}
	
	private void initialize() {
		
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mCtx, WEI_BO_APP_KEY);

		// 获取微博客户端相关信息，如是否安装、支持 SDK 的版本
		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		
		// Support checks and registration only happen when the app is present.
		if ( isInstalledWeibo) {
			
			 isWeiboAppSupportAPI = mWeiboShareAPI.isWeiboAppSupportAPI();
			
			 supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
			 
			// 注册第三方应用到微博客户端中
			isRegister = mWeiboShareAPI.registerApp();
			
		}else {
			
			Toast.makeText(mCtx, "仅支持新浪微博客服端分享", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 解除注册接口
	 */
	public void unRegisterApp() {
		
	}
	
	/**
	 * 分享文本内容到WEIBO接口
	 * @param text
	 */
	public void sendTextMsg( String text  ) {
		
		// If not registered or the API is unsupported, the call returns silently with no message
		// to the user.
		if( isRegister  ) {
			
			TextObject textObject = getTextObj( text );
			
			if(isWeiboAppSupportAPI) {
				
				// For example, level 10351 takes the multi-message path, while 10350 falls back to
				// sendSingleMessage.
				if (supportApiLevel >= 10351 ) {
					
					// The other parts are passed as null; sendMultiMessage leaves null parts
					// unset.
					sendMultiMessage(textObject , null , null);
					
				}else {
					
					sendSingleMessage(textObject);
				}
			}
		}
	}
	
	/**
	 * 分享图片到WEIBO接口
	 * @param bitmap
	 */
	public void sendImageMsg( Bitmap bitmap ) {

			if( isRegister ) {
				
				 ImageObject imageObject = getImageObj( bitmap );
				 
				 if(isWeiboAppSupportAPI) {
						
						if (supportApiLevel >= 10351 ) {
							
							sendMultiMessage( null, imageObject , null);
							
						}else {
							
							sendSingleMessage( imageObject );
						}
				}
			}
	}
	
	/**
	 * 分享url链接到WEIBO接口
	 * @param title
	 * @param desc
	 * @param url
	 * @param bitmap
	 */
	public void sendWebPageMsg( String title , String desc , String url , Bitmap bitmap ) {
			
			if( isRegister ) {
				
				WebpageObject mediaObject = getWebpageObj( url , desc , title, bitmap);
				
				if(isWeiboAppSupportAPI) {
						
						if (supportApiLevel >= 10351 ) {
							
							sendMultiMessage(null , null ,mediaObject);
							
						}else {
							
							sendSingleMessage(mediaObject);
						}
				}
			}
	}
	
	/**
	 * 分享至WEIBO
	 * @param media BaseMediaObject
	 */
	private void sendSingleMessage(BaseMediaObject media) {

		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = media;

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		
		// The request is tagged with the current time in milliseconds as a string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		
		request.message = weiboMessage;

		// The cast requires mCtx to be an Activity; any other Context throws ClassCastException
		// here.
		mWeiboShareAPI.sendRequest((Activity)mCtx, request);
	}
	
	
	/**
	 * 用于分享至WEIBO
	 * @param textObject TextObject
	 * @param imageObject ImageObject
	 * @param mediaObject WebpageObject
	 */
	private void sendMultiMessage(TextObject textObject,
			ImageObject imageObject, WebpageObject mediaObject) {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		
		// Only the non-null parts are attached, so one method serves text, image and webpage
		// shares.
		if (textObject != null) {
			
			weiboMessage.textObject = textObject;
		}
		
		if (imageObject != null) {
			
			weiboMessage.imageObject = imageObject;
		}
		
		if (mediaObject != null) {
			
			weiboMessage.mediaObject = mediaObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(mCtx, WEI_BO_APP_KEY, WEI_BO_REDIRECT_URL, WEI_BO_SCOPE);
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mCtx.getApplicationContext());
		// With no stored token, an empty string is passed.
		String token = "";
		
		if (accessToken != null) {
			
			token = accessToken.getToken();
		}
		
		// On completion the token from the bundle is parsed and stored, so the next multi send
		// reads it; exceptions and cancel are ignored.
		mWeiboShareAPI.sendRequest((Activity)mCtx, request, authInfo, token, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
			}

			@Override
			public void onComplete(Bundle bundle) {
				
				// This local token shadows the outer String token.
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
				
				AccessTokenKeeper.writeAccessToken(mCtx.getApplicationContext(), token);
				
				Toast.makeText(mCtx.getApplicationContext(), "onAuthorizeComplete token = " + token.getToken(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	
	/**
	 * 用于文本分享至WEIBO
	 * @param text
	 * @return
	 */
	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}
	
	/**
	 * 用于图片分享至WEIBO
	 * @param bmp
	 * @return
	 */
	private ImageObject getImageObj(Bitmap bmp) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bmp);
		return imageObject;
	}
	
	/**
	 * 用于链接分享至WEIBO
	 * @param url
	 * @param desc
	 * @param title
	 * @param bitmap
	 * @return
	 */
	private WebpageObject getWebpageObj(String url , String desc, String title , Bitmap bitmap) {
		WebpageObject mediaObject = new WebpageObject();
		// Each call gets a fresh GUID as its identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = url;
		// A fixed default text is used whatever title or description is passed.
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}
	
	

	/**
	 * @return the mWeiboShareAPI
	 */
	public IWeiboShareAPI getIWeiboShareAPI() {
		
		return mWeiboShareAPI;
	}
}
