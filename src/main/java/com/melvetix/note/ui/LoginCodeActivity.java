/*
 * Screen for entering the verification code, opened with a "phone" extra. It shows the number,
 * starts a 60-second resend countdown, and keeps the login button disabled and faded until exactly
 * six characters are entered. Resend asks the presenter for a captcha with tag 8; login submits
 * the phone and code with tag 9. onUpdateView restarts the countdown on tag 8. On tag 9 it saves
 * the login fields to preferences and opens MainActivity when the code is 200, or shows the
 * response message when it is 400. onDestroy cancels the timer so its ticks stop touching the
 * views.
 */
package com.melvetix.note.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.LoginBean;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.view.PsqCustomBorderAndRadiusView;

public class LoginCodeActivity extends BaseActivity {

    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_login)
    PsqCustomBorderAndRadiusView tv_login;
    @BindView(R.id.edt_code)
    EditText edt_code;
    private String phone;
    /**
     * Holds the current countdown; onDestroy cancels whatever this field refers to.
     */
    private TimeCount time;
    BaseResponse baseResponse;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the number that LoginActivity put under "phone"; it is reused for both resend and
        // login requests.
        phone = getIntent().getExtras().getString("phone");
        tv_hint.setText(getString(R.string.hint33) + " " + phone);
        // Runs for 60000 ms in 1000 ms steps, so onTick fires about once a second; onFinish then
        // re-enables resend.
        time = new TimeCount(60000, 1000);
        time.start();
        if (mUseMyTheme) {
            tv_login.setWithBackgroundColor(Color.parseColor("#66FA7268"));
        } else {
            tv_login.setWithBackgroundColor(Color.parseColor("#99FA7268"));
        }
        //强制显示键盘
        PsqUtils.showSoftInputFromWindow(mActivity, edt_code);
        tv_login.setClickable(false);
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked: exactly six characters enables login at full color,
                // while five or seven disable it with the theme's faded color.
                if (s.toString().length() == 6) {
                    tv_login.setClickable(true);
                    tv_login.setWithBackgroundColor(Color.parseColor("#FA7268"));
                } else {
                    tv_login.setClickable(false);
                    if (mUseMyTheme) {
                        tv_login.setWithBackgroundColor(Color.parseColor("#66FA7268"));
                    } else {
                        tv_login.setWithBackgroundColor(Color.parseColor("#99FA7268"));
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // onTick keeps tv_code unclickable while the timer counts, so taps only reach this
                // branch after onFinish re-enables it.
                presenter.getCaptcha(phone, 8);
                break;
            case R.id.tv_login:
                String code = edt_code.getText().toString();
                // Sends whatever text is in the field; the six-character rule only controls
                // whether the button is clickable.
                presenter.getUserLogin(phone, code, 9);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back only closes this screen, unlike LoginActivity, which also starts
                // MainActivity.
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard covers the case where initData never created a timer.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void onUpdateView(int tag, Object data) {
        super.onUpdateView(tag, data);
        if (tag == 8) {//发送验证码回调
            // A successful send starts a new 60-second countdown, like the one started when the
            // screen opens.
            time = new TimeCount(60000, 1000);
            time.start();
        } else if (tag == 9) {//验证验证码回调
            baseResponse = (BaseResponse) data;
            // Only 200 counts as success and 400 shows the response message; any other code does
            // nothing.
            if (baseResponse.code == 200) {
                // Assumes the tag 9 payload is a BaseResponse whose data is a LoginBean.
                LoginBean loginBean = (LoginBean) baseResponse.data;
                PsqSavePreference.putString("token", loginBean.getUser_access_token());//登陆成功信息，最主要的就是token
                PsqSavePreference.putString("headimgurl", loginBean.getHeadimgurl());
                PsqSavePreference.putInteger("gender", loginBean.getGender());
                PsqSavePreference.putString("username", loginBean.getUsername());
                PsqSavePreference.putInteger("user_id", loginBean.getUser_id());
                // Also saves tab index 0 with the login data, before MainActivity is opened.
                PsqSavePreference.putInteger("currentTabIndex", 0);
                PsqSavePreference.putString("uid", loginBean.getUid());
                PsqSavePreference.putString("status", loginBean.getStatus());
                startActivity(MainActivity.class, null);
            } else {
                if (baseResponse.code == 400) {
                    showToast(baseResponse.msg);
                }
            }
        }
    }

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_logincode;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_code.setText(getString(R.string.againSend));
            // Undoes the setClickable(false) that onTick applied on each tick.
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Integer division drops the remainder: 42500 ms remaining shows "(42)".
            tv_code.setText(getString(R.string.againSend) + " (" + millisUntilFinished / 1000 + ")");
        }
    }

}
