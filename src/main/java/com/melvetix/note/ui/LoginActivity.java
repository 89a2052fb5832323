/*
 * Phone-number entry screen. It themes the back icon, hint and send-code button for the night or
 * light look, and keeps that button disabled and faded until exactly 11 characters are typed. A
 * tap checks the number with PsqUtils.isMobileNO, then asks the presenter for a captcha with tag
 * 8. When onUpdateView later gets tag 8, it opens LoginCodeActivity with the number. A clickable
 * span in the hint opens the privacy policy. Both the back button and the back key return to
 * MainActivity with a slide-right animation.
 */
package com.melvetix.note.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.view.PsqCustomBorderAndRadiusView;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_getCode)
    PsqCustomBorderAndRadiusView tv_getCode;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    private SpannableStringBuilder builder;
    /**
     * Overwritten on every edit so it mirrors the field; it stays null until the user first
     * changes the text.
     */
    private String phone;

    @Override
    public void initData(Bundle savedInstanceState) {
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        // When mUseMyTheme is true, the screen uses the night variants: the night back icon, a
        // white highlight and a fainter button.
        if (mUseMyTheme) {
            imgLeft1.setBackgroundResource(R.mipmap.back_night);
        } else {
            imgLeft1.setBackgroundResource(R.mipmap.back_light);
        }
        PsqUtils.showSoftInputFromWindow(mActivity, edt_phone);//强制显示键盘;
        if (mUseMyTheme) {
            builder = new SpannableStringBuilder(getString(R.string.hint34));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            // Colors characters from index 7 up to, but not including, index 13. The hint string
            // must be at least 13 characters long, or setSpan throws IndexOutOfBoundsException.
            builder.setSpan(span, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_hint.setText(builder);
            // The string is in #AARRGGBB form, so the leading 66 or 99 is the alpha. Both are
            // faded versions of the full #FA7268 used once the number is long enough.
            tv_getCode.setWithBackgroundColor(Color.parseColor("#66FA7268"));
        } else {
            builder = new SpannableStringBuilder(getString(R.string.hint34));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4C4C4C"));
            builder.setSpan(span, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_hint.setText(builder);
            tv_getCode.setWithBackgroundColor(Color.parseColor("#99FA7268"));
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
        // Layered over the same 7..13 range as the color span. The text is set again so the view
        // picks up the clickable span.
        builder.setSpan(new TextClick(), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_hint.setText(builder);
        // Starts disabled because the phone field starts empty.
        tv_getCode.setClickable(false);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // Only the length is checked here: exactly 11 characters enables the button at
                // full color, while 10 or 12 fall back to the theme's faded color. The number's
                // format is checked at tap time.
                if (s.toString().length() == 11) {
                    tv_getCode.setClickable(true);
                    tv_getCode.setWithBackgroundColor(Color.parseColor("#FA7268"));
                } else {
                    tv_getCode.setClickable(false);
                    if (mUseMyTheme) {
                        tv_getCode.setWithBackgroundColor(Color.parseColor("#66FA7268"));
                    } else {
                        tv_getCode.setWithBackgroundColor(Color.parseColor("#99FA7268"));
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_getCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                startActivity(MainActivity.class, null);
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_getCode:
                // Passing the length check is not enough; the tap only proceeds if isMobileNO
                // accepts the number, otherwise it shows the hint32 toast.
                if (PsqUtils.isMobileNO(phone)) {
                    // Tag 8 is matched in onUpdateView below to move on to the code screen.
                    presenter.getCaptcha(phone, 8);
                } else {
                    showToast(getString(R.string.hint32));
                }
                break;
        }
    }

    /**
     * 点击事件
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            startActivity(PrivacyPolicyActivity.class, null);
            Log.e("------->", "点击了");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(MainActivity.class, null);
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
        // Returns false for every key, including back after it has been handled above.
        return false;
    }

    @Override
    public void onUpdateView(int tag, Object data) {
        super.onUpdateView(tag, data);
        //获取验证码回调
        if (tag == 8) {
            // Passes the current number under "phone", the key LoginCodeActivity reads it from.
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            startActivity(LoginCodeActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_login;
    }
}
