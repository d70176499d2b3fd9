/*
 * Covers the user-info screen, the avatar picker and feedback, all reached from the my page. The
 * avatar tests send an image through the gallery or the camera, then CropImageAct, and back into
 * UserInfoAct, handing each result over by hand; the saved path must point to a real file and
 * match both LData.userImagePath and the user_info preferences. The feedback tests check when
 * submit is enabled and what the server receives, with and without a login.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.zalvador.meteodata.activity.CropImageAct;
import com.zalvador.meteodata.activity.FeedbackAct;
import com.zalvador.meteodata.activity.MySelfAct;
import com.zalvador.meteodata.activity.UserInfoAct;
import com.zalvador.meteodata.data.LData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * User info and avatar, Feedback, from the my page.
 */
public class ProfileTest extends AppTestBase {

	@Test
	public void profileShowsTheUserAndTakesACroppedAvatar() throws Exception {
		MySelfAct my = AccountTest.loggedIn();
		my.findViewById(R.id.myself_icon2).performClick();
		UserInfoAct info = follow(my, UserInfoAct.class);
		assertTrue(screen(info).containsAll(java.util.Arrays.asList("zhangsan@meteo.example", "张三", "个人实名注册用户", "审核通过")));

		// A real 80 by 60 PNG in the cache directory gives the gallery result a file that the crop
		// screen can decode.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		info.findViewById(R.id.user_info_icon).performClick();
		// The dialog's choose-image entry starts an ACTION_GET_CONTENT intent, and its result
		// carries the file URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_image_choose_img).performClick();
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		CropImageAct crop = follow(info, CropImageAct.class);
		// CropImageAct finishes on its own here, so its result intent can be read straight away.
		assertTrue(crop.isFinishing());
		Intent cropped = shadowOf(crop).getResultIntent();
		shadowOf(info).receiveResult(new Intent(info, CropImageAct.class), shadowOf(crop).getResultCode(), cropped);

		// The PATH extra must be the same string kept in memory and in preferences.
		String path = cropped.getStringExtra("PATH");
		assertTrue(new File(path).isFile());
		assertEquals(path, LData.userImagePath);
		assertEquals(path, RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user_image_path", ""));
	}

	@Test
	public void cameraPhotoGoesToTheCropAfterTheScreenIsRecreated() {
		// The camera branch is run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySelfAct my = AccountTest.loggedIn();
		my.findViewById(R.id.myself_icon2).performClick();
		UserInfoAct info = follow(my, UserInfoAct.class);
		info.findViewById(R.id.user_info_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_image_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// Recreating the screen before the result arrives checks that the camera output path
		// outlives the old instance: the crop intent's PATH must equal the EXTRA_OUTPUT path given
		// to the camera.
		UserInfoAct again = recreate(info);
		// The camera returns null data, so the photo's location can only come from state the
		// screen kept.
		shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		Intent crop = shadowOf(again).getNextStartedActivity();
		assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getStringExtra("PATH"));
	}

	/**
	 * Clicks the my page's feedback row and returns the FeedbackAct that was started.
	 */
	static FeedbackAct feedback(MySelfAct my) {
		my.findViewById(R.id.myself_feedback_rl).performClick();
		return follow(my, FeedbackAct.class);
	}

	@Test
	public void feedbackWithoutLoginNeedsTheMailAndIsPosted() {
		FeedbackAct act = feedback(AccountTest.myPage(LaunchTest.main()));
		View submit = act.findViewById(R.id.feedback_submit);
		((EditText) act.findViewById(R.id.feedback_content_et)).setText("希望增加更多站点");
		// When logged out, content alone does not enable submit; the contact mail is also needed.
		assertFalse(submit.isEnabled());
		((EditText) act.findViewById(R.id.feedback_contact_et)).setText("user@meteo.example");
		assertTrue(submit.isEnabled());
		// The count taken before submitting picks out this test's post in server.feedback.
		int before = server.feedback.size();
		submit.performClick();
		waitUntil(() -> act.isFinishing());
		assertEquals("谢谢您的反馈，我们会根据您的反馈不断改进功能", ShadowToast.getTextOfLatestToast());
		Map<String, String> posted = server.feedback.get(before);
		assertEquals("希望增加更多站点", posted.get("content"));
		assertEquals("user@meteo.example", posted.get("userMail"));
	}

	@Test
	public void feedbackWhenLoggedInSendsTheSid() {
		FeedbackAct act = feedback(AccountTest.loggedIn());
		// When logged in, the contact field is hidden and the post carries the session SID instead
		// of a mail.
		assertEquals(View.GONE, act.findViewById(R.id.feedback_contact_et).getVisibility());
		((EditText) act.findViewById(R.id.feedback_content_et)).setText("好用");
		int before = server.feedback.size();
		act.findViewById(R.id.feedback_submit).performClick();
		waitUntil(() -> act.isFinishing());
		assertEquals(LData.userInfo.getSID(), server.feedback.get(before).get("sid"));
	}
}
