/*
 * Edits the user's nickname. The current name arrives in the extras and fills the box, and tv_save
 * sends the trimmed text to the server as request 1. Only when that answer arrives is the name
 * written to preferences and the screen closed, so a request that never answers leaves the stored
 * name unchanged.
 */
package com.melvetix.note.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

/**
 * 修改昵称. Saves through getUserInfoEdit (request 1); the answer stores pref "username", which
 * EditInfoActvity reads again in onResume.
 */
public class SetNickNameActivity extends BaseActivity {
    @BindView(R.id.edt_nickName)
    EditText edt_nickName;
    /**
     * Held in a field because onUpdateView, not onClick, stores it.
     */
    private String nickName;

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_setnickname;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setToolBarTitle(getString(R.string.titleSetNickName));
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        imgLeft1.setBackgroundResource(mUseMyTheme ? R.mipmap.back_night : R.mipmap.back_light);
        Bundle bundle = getIntent().getExtras();
        // Without extras or the key, the box starts empty.
        String username = bundle == null ? null : bundle.getString("username");
        if (username != null) {
            edt_nickName.setText(username);
            // Puts the cursor after the existing text so typing appends.
            edt_nickName.setSelection(edt_nickName.getText().length());
        }
        // The keyboard opens straight away for the edit box.
        PsqUtils.showSoftInputFromWindow(mActivity, edt_nickName);
    }

    @OnClick({R.id.rl_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_save:
                nickName = edt_nickName.getText().toString().trim();
                // A name that is blank after trimming shows the hint as a toast and sends nothing.
                if (nickName.equals("")) {
                    showToast(getString(R.string.hintSetNickName));
                    return;
                }
                // The gender goes along unchanged ("" when none is stored yet).
                int gender = PsqSavePreference.getInteger("gender");
                // A stored gender of 0 is sent as an empty string; the last text argument is
                // always empty.
                presenter.getUserInfoEdit(token, nickName, gender == 0 ? "" : String.valueOf(gender), "", 1);
                break;
        }
    }

    @Override
    public void onUpdateView(int reqId, Object response) {
        super.onUpdateView(reqId, response);
        if (reqId == 1) {
            // Saves the name the user typed, not a value read back from the response.
            PsqSavePreference.putString("username", nickName);
            // The keyboard is hidden before finishing so it does not stay over the previous
            // screen.
            PsqUtils.hideSoftKeyboard(mActivity);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
