/*
 * Builds and shows app-update dialogs on a WBaseAct, and on confirmation queues the APK download
 * with the system DownloadManager. Both methods follow the same pattern. They inflate a layout and
 * wire an OK button that closes the dialog, downloads to the public Downloads folder and stores
 * the returned download id under key "refernece" in the "downloadcomplete" preferences. They also
 * wire a cancel button that closes the dialog. The second method splits the description on
 * semicolons into lines, and sets LData.ver_update_tip_flag to 1 whichever button is pressed.
 */
package com.zalvador.meteodata.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.WBaseAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WindowUtils;

public class ApplicationUtils {

	/**
	 * 系统升级
	 */
	public static void showUpdateAsk(final WBaseAct act, String description, final String downloadUrl, String version) {
		View rootView = act.getLayoutInflater().inflate(R.layout.view_ask_dialog, null);
		TextView tv_title = (TextView) rootView.findViewById(R.id.ask_title);
		// The version and the raw description are shown together, separated by one newline.
		tv_title.setText("最新新版本：" + version + "\n" + description);
		Button bt_ok = (Button) rootView.findViewById(R.id.ask_ok);
		bt_ok.setText(R.string.bt_ok);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.closeDialog();
				DownloadManager dManager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(downloadUrl);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				// Each update download targets the same file name, MeteoData.apk.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MeteoData.apk");
				request.setDescription("气象数据网app下载");
				request.setMimeType("application/vnd.android.package-archive");
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				// The id returned by enqueue identifies this download in DownloadManager queries
				// and completion broadcasts, which is why it is persisted.
				long refernece = dManager.enqueue(request);
				SharedPreferences sPreferences = act.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
				// commit writes synchronously, so the id is on disk before the click handler
				// returns.
				sPreferences.edit().putLong("refernece", refernece).commit();

			}
		});
		Button bt_cancel = (Button) rootView.findViewById(R.id.ask_cancel);
		bt_cancel.setText("取消");
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.closeDialog();
			}
		});
		act.showDialog(rootView, false, Gravity.CENTER, WindowUtils.dip2px(act, 50));
	}

	/**
	 * 显示更新提示框
	 */
	public static void showUpdateAsk1(final WBaseAct act, String description, final String downloadUrl, String version) {
		View rootView = act.getLayoutInflater().inflate(R.layout.ver_update_tip, null);
		TextView des = (TextView) rootView.findViewById(R.id.tip_content);
		// A null description becomes one empty entry, so the join below still runs once and yields
		// an empty string.
		String desContent[] = null;
		if( description != null )
			desContent = description.split(";");
		else
			desContent = new String[]{""};
		int desLen = desContent.length;
		StringBuilder desArrStr = new StringBuilder();
		// Joins parts with newlines, none after the last; e.g. "a;b" becomes "a\nb", and "a;b;"
		// gives the same result because split drops trailing empty strings.
		for(int i = 0; i < desLen; i ++ ){
			desArrStr.append(desContent[i]);
			if( i != desLen -1 )
				desArrStr.append("\n");
		}
		// The version line is always appended, even when the description was null.
		des.setText(desArrStr.toString()+"\n"+"版本号："+version);
		Button update = (Button) rootView.findViewById(R.id.tip_bottom_update);
		Button cancel = (Button) rootView.findViewById(R.id.tip_bottom_cancel);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.closeDialog();
				// Set before the download is queued; the cancel handler sets the same value, so
				// either choice marks the tip as shown.
				LData.ver_update_tip_flag = 1;//已弹出需要更新提示
				DownloadManager dManager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(downloadUrl);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MeteoData.apk");
				request.setDescription("气象数据网app下载");
				request.setMimeType("application/vnd.android.package-archive");
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				long refernece = dManager.enqueue(request);
				SharedPreferences sPreferences = act.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
				sPreferences.edit().putLong("refernece", refernece).commit();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LData.ver_update_tip_flag = 1;//已弹出需要更新提示
				act.closeDialog();
			}
		});

		act.showDialog(rootView, false, Gravity.CENTER, WindowUtils.dip2px(act, 50));
	}
}
