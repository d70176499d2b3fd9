package com.zalvador.meteodata.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat friend or to moments through the WeChat client.
 */
public class ShareWeChart {

	/**
	 * 微信开放平台 AppID
	 */
	public static final String WE_CHART_APP_ID = "YOUR_WECHAT_APP_ID";

	private static final int THUMB_SIZE = 100;

	private Context mCtx;
	private IWXAPI api;

	public ShareWeChart(Context ctx) {
		mCtx = ctx;
		api = WXAPIFactory.createWXAPI(ctx, WE_CHART_APP_ID, true);
		api.registerApp(WE_CHART_APP_ID);
	}

	/**
	 * @param isTimeline true for moments, false for a friend
	 * @return whether the request reached the WeChat client
	 */
	public boolean shareWXWebpage(String title, String desc, String url, Bitmap thumb, boolean isTimeline) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(mCtx, "仅支持微信客户端分享", Toast.LENGTH_SHORT).show();
			return false;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		if (thumb != null) {
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	/**
	 * 取消微信注册
	 */
	public void unRegisterApp() {
		api.unregisterApp();
	}
}
