/*
 * Shows the signed-in user's avatar, nickname and sex, and opens the screens or dialog that change
 * them. The values are read from PsqSavePreference in onResume, so they refresh whenever the user
 * comes back from the photo or nickname screens. Sex is changed through a bottom dialog: a choice
 * stores 1 or 2 in gender and sends an edit request with code 10. When onUpdateView receives code
 * 10, that same gender value is saved to preferences and shown. Back, from the row or the key,
 * returns to MainActivity.
 */
package com.melvetix.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.utils.DensityUtil;
import com.melvetix.note.utils.GlideUtil;
import com.melvetix.note.utils.PsqSavePreference;

public class EditInfoActvity extends BaseActivity {
    @BindView(R.id.img_headimgurl)
    ImageView img_headimgurl;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_sex)
    TextView tv_sex;


    private Bundle bundle;
    private String username, headimgurl;
    /**
     * Kept as a field so onUpdateView can dismiss it after the edit response.
     */
    private AlertDialog dialog;
    /**
     * Holds 1 or 2 after a choice or a stored value. A pending choice stays here until the code 10
     * response saves it.
     */
    private int gender;

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_editinfo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(getString(R.string.editInfo));
        // The default left image is replaced by imgLeft1, whose icon depends on mUseMyTheme.
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        if(mUseMyTheme)
            imgLeft1.setBackgroundResource(R.mipmap.back_night);
        else
            imgLeft1.setBackgroundResource(R.mipmap.back_light);
    }

    @OnClick({R.id.rl_back, R.id.rl_lookPhoto, R.id.rl_nickName, R.id.rl_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                startActivity(MainActivity.class, null);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                finish();
                break;
            case R.id.rl_lookPhoto:
                // A new Bundle is made for each tap, so extras from an earlier tap are not carried
                // over.
                bundle = new Bundle();
                bundle.putString("imagePath", headimgurl);
                bundle.putBoolean("isAddNote", false);
                startActivity(LookPhotoActivity.class, bundle);
                break;
            case R.id.rl_nickName:
                bundle = new Bundle();
                bundle.putString("username", username);
                // The current nickname is passed on; any new one is read back from preferences in
                // onResume.
                startActivity(SetNickNameActivity.class, bundle);
                break;
            case R.id.rl_sex:
                initBottomSelectSexDialog(mActivity, R.layout.dialog_sex);
                break;
        }
    }

    /**
     * 底部弹出性别选择对话框
     */
    public void initBottomSelectSexDialog(Activity activity, int layoutResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(layoutResId, null);
        dialog = builder.create();
        // The custom view is set on the window after show(), so it replaces the content the dialog
        // builds when shown.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Full width and 240dp converted to pixels, placed at the bottom. The
        // transparent background lets the layout's own background show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 240));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tv_boy = view.findViewById(R.id.tv_boy);
        TextView tv_girl = view.findViewById(R.id.tv_girl);
        TextView txt_cancle = view.findViewById(R.id.txt_cancle);
        tv_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                // Only the gender argument is filled in; the other two are sent as empty strings.
                presenter.getUserInfoEdit(token, "", String.valueOf(gender), "", 10);
                dialog.dismiss();
            }
        });
        tv_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                presenter.getUserInfoEdit(token, "", String.valueOf(gender), "", 10);
                dialog.dismiss();
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without changing gender or sending a request.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so values saved by other screens show up here. A gender other
        // than 1 or 2 leaves the label as it was.
        username = PsqSavePreference.getString("username");
        headimgurl = PsqSavePreference.getString("headimgurl");
        gender = PsqSavePreference.getInteger("gender");
        if (gender == 1) {
            tv_sex.setText("男");
        } else if (gender == 2) {
            tv_sex.setText("女");
        }
        tv_username.setText(username);
        // Loads the stored avatar URL into the image view.
        GlideUtil.loadImgCircularOrRoundedCorners(mActivity, headimgurl, 0, true, true, 0, img_headimgurl);
    }

    /**
     * 返回键跳转到主页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to MainActivity with the slide-back animation, the same as rl_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(MainActivity.class, null);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            finish();
        }
        return false;
    }

    @Override
    public void onUpdateView(int what, Object extra) {
        super.onUpdateView(what, extra);
        switch (what) {
            case 10:
                // The value saved is the field set by the last dialog choice, so it is stored only
                // once the code 10 response arrives.
                PsqSavePreference.putInteger("gender", gender);
                if (gender == 1) {
                    tv_sex.setText(getString(R.string.boy));
                } else if (gender == 2) {
                    tv_sex.setText(getString(R.string.girl));
                }
                dialog.dismiss();
                break;
        }
    }
}
