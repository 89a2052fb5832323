/*
 * Shows a cancel/confirm dialog on first launch, and otherwise goes straight to MainActivity when
 * the stored "isFirst" flag is already true. The dialog reports back through clickConfirm. Tag 1
 * opens the privacy policy. Tag 2 saves the flag and moves on, so later launches skip the dialog.
 */
package com.melvetix.note.ui;

import android.os.Bundle;
import android.view.View;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.utils.ContainsCancelAndConfirm;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

public class GuideActivity extends BaseActivity implements ContainsCancelAndConfirm {

    private boolean hasAgreed;

    @Override
    public void initData(Bundle savedInstanceState) {
        hasAgreed = PsqSavePreference.getBoolean("isFirst");//true表示已同意过弹框
        // The toolbar is hidden on both paths, before either the dialog or the next screen
        // appears.
        framToolBar.setVisibility(View.GONE);
        if (hasAgreed) {
            startActivity(MainActivity.class, null);
        } else {
            PsqUtils.containCancelAndConfirmDialog(mActivity, mContext, this);//第一次运行此程序，弹出弹框
        }
    }

    @Override
    public void clickConfirm(Integer tag) {
        // Any tag other than 1 or 2 does nothing. In tag 2 the flag is saved before leaving, so
        // the next launch takes the direct path.
        switch (tag) {
            case 1:
                startActivity(PrivacyPolicyActivity.class, null);
                break;
            case 2:
                PsqSavePreference.putBoolean("isFirst", true);
                startActivity(MainActivity.class, null);
                break;
        }
    }

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_guide;//设置主界面布局文件
    }

}
