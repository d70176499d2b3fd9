/*
 * Feedback form screen. onCreate decides once whether a logged-in session exists (LData.userInfo
 * with a non-empty SID), hides the contact field for logged-in users, and wires text watchers that
 * enable submit only while the required fields are non-empty. Submit posts the text, the SID or
 * typed contact, an app type and the installed version name as form parameters. A response status
 * of "0" shows a thanks toast, returns RESULT_OK and closes the screen; anything else toasts a
 * failure. The version name is read during onCreate and shared with sendFeedback through a field.
 */
package com.zalvador.meteodata.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;
import com.zalvador.meteodata.view.WTitleBar;

public class FeedbackAct extends WBaseAct implements View.OnClickListener {

    private TextView bt_submit;
    private EditText et_content;
    private EditText et_contact;
    /**
     * Starts true and is cleared in onCreate when there is no user or SID. It is never reset
     * afterwards, so logging in or out while this screen is open does not change which fields or
     * parameters are used.
     */
    private Boolean isUserlog = true;
    /**
     * Stays null if the package lookup in onCreate fails; sendFeedback then sends the literal text
     * "null".
     */
    private String verName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_feedback);
        setMainViewBackground(R.drawable.bg);

        // This check must run before the view setup below, because it decides whether the contact
        // field is hidden and whether its watcher is attached.
        if (LData.userInfo == null || TextUtils.isEmpty(LData.userInfo.getSID())){
            isUserlog = false;
        }

        WTitleBar titleBar = getTitleBar();
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        titleBar.setTitleText(R.string.feedback_title, textSize, Color.WHITE);
        titleBar.setLeftButton(R.drawable.back, this);

        et_content = (EditText) findViewById(R.id.feedback_content_et);
        et_contact = (EditText) findViewById(R.id.feedback_contact_et);
        if (isUserlog){
            et_contact.setVisibility(View.GONE);
        }
        bt_submit = (TextView) findViewById(R.id.feedback_submit);
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Guest mode needs both fields to hold text. This callback only receives the
                // content text, so the contact box is read directly.
                if (!isUserlog){
                    if ((!TextUtils.isEmpty(s))
                            && (!TextUtils.isEmpty(et_contact.getText()
                            .toString()))) {
                        bt_submit.setEnabled(true);
                    } else {
                        bt_submit.setEnabled(false);
                    }
                }else {
                    // Logged-in users only need non-empty content.
                    if (TextUtils.isEmpty(s)) {
                        bt_submit.setEnabled(false);
                    } else {
                        bt_submit.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only guests get a watcher on the contact field. It applies the same both-non-empty rule
        // as the content watcher, so typing in either box re-evaluates the button.
        if (!isUserlog) {
            et_contact.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if ((!TextUtils.isEmpty(s))
                            && (!TextUtils.isEmpty(et_content.getText().toString()))) {
                        bt_submit.setEnabled(true);
                    } else {
                        bt_submit.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        bt_submit.setOnClickListener(this);
        try {
            // Flag 0 requests no extra package details, since only versionName is used. If the
            // lookup throws, the stack trace is printed and verName stays null.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // title bar left button
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                // Gives the back button a slide-out-right exit animation; it is applied after
                // finish() so it affects this closing transition.
                overridePendingTransition(R.anim.slide_null, R.anim.slide_out_right);
                break;
            case R.id.feedback_submit:
                sendFeedback();
                break;
            default:
                break;
        }
    }

    private void sendFeedback() {
        String sidOrMail;
        // Logged-in users are identified by their SID and guests by whatever they typed as
        // contact. The two cases are sent under different parameter names below.
        if (isUserlog){
            sidOrMail = LData.userInfo.getSID();
        }else {
            sidOrMail = et_contact.getText().toString();
        }
        String feedback = et_content.getText().toString();


        String url = "http://m.data.cma.cn/app/Rest/userService/userFeedBack";
        AbRequestParams params = new AbRequestParams();
        WLog.d(TAG,"req:"+ params.toString());
        AbRequestParams rp = new AbRequestParams();
        if (isUserlog){
            rp.put("sid", sidOrMail);
        }else {
            rp.put("userMail", sidOrMail);
        }
        // appType is always "1" from this screen.
        rp.put("appType", "1");
        if (verName == null) {
            rp.put("versionName", "null");
        } else {
            rp.put("versionName", verName);
        }
        rp.put("content", feedback);
        // The listener shows the progress bar in onStart and hides it in onFinish; onSuccess or
        // onFailure reports the outcome with a toast.
        mAbHttpUtil.post(url, rp, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                WLog.d(TAG, "res:" + content);
                // A null parse result or any status other than the string "0" counts as failure.
                // For example, status "1" shows the failure toast and leaves the form open with
                // its text, so the user can resend.
                NormalRes base = JSON.parseObject(content, NormalRes.class);
                if (base != null && TextUtils.equals(base.getStatus(), "0")) {
                    showToast("谢谢您的反馈，我们会根据您的反馈不断改进功能");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("反馈失败");
                }
            }

            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // HTTP or network failures are only logged and toasted; the form stays open.
                WLog.d(TAG, "statusCode:" + statusCode + "content:" + content);
                showToast("反馈失败");
            }

            public void onFinish() {
                closeProgressBar();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress bar when the screen is paused so it does not remain visible while the
        // request is still pending.
        closeProgressBar();
    }
}
