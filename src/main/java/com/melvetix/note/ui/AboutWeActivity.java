/*
 * Shows the about screen; the base class inflates the layout returned by getLayoutByLayout, and
 * initData sets the title. A tap on the tv view opens the privacy-policy screen, and Back closes
 * this screen with a left-to-right slide.
 */
package com.melvetix.note.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.utils.Check;

public class AboutWeActivity extends BaseActivity {

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_aboutwe;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(getString(R.string.about));
    }

    @OnClick({ R.id.tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv:
                // The policy page opens only when Check.isClickAllowed() returns true; otherwise the
                // tap is dropped.
                if(!Check.isClickAllowed())return;
                startActivity(PrivacyPolicyActivity.class,null);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-out pair of animations. The method returns false for every
        // key, Back included, so it never reports a key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        return false;
    }



}
