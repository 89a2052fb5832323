/*
 * Shows the profile tab. At init it reads the stored token and shows either the signed-in block,
 * with the saved name, uid and avatar, or the sign-in prompt. Every resume asks the presenter for
 * unread feedback under request id 6. onUpdateView turns that reply into the red dot and into the
 * count passed to the feedback screen. Clicks on the bound views open other screens, blank the
 * token, or flip the stored theme flag and recreate the activity.
 */
package com.melvetix.note.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseFragment;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.ui.AboutWeActivity;
import com.melvetix.note.ui.EditInfoActvity;
import com.melvetix.note.ui.FeedBackActivity;
import com.melvetix.note.ui.LoginActivity;
import com.melvetix.note.ui.PrivacyPolicyActivity;
import com.melvetix.note.utils.DeviceUtils;
import com.melvetix.note.utils.GlideUtil;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.view.PsqCustomBorderAndRadiusView;

public class MineFragment extends BaseFragment{

    /**
     * Device id from DeviceUtils, sent as unique_code in the unread-feedback request.
     */
    private String unique_code;
    private String username;
    private String headimgurl;
    private int user_id;
    private String uid;

    /**
     * Last unread feedback count from the server. It stays 0 until a Double reply arrives, and it
     * is forwarded to FeedBackActivity under the key value.
     */
    private double unreadCount;
    private Bundle bundle;
    @BindView(R.id.img_dot)
    ImageView img_dot;
    @BindView(R.id.tv_login)
    PsqCustomBorderAndRadiusView tv_login;
    @BindView(R.id.rl_editInfo)
    RelativeLayout rl_editInfo;
    @BindView(R.id.img_nightorlight)
    ImageView img_nightorlight;
    @BindView(R.id.tv_signout)
    TextView tv_signout;
    @BindView(R.id.rl_unlogin)
    RelativeLayout rl_unlogin;
    @BindView(R.id.rl_login)
    RelativeLayout rl_login;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        unique_code = DeviceUtils.getDeviceId(mActivity);

        token = PsqSavePreference.getString("token");

        mUseMyTheme = PsqSavePreference.getBoolean("useMyTheme");

        // A non-empty token counts as signed in. An empty one shows only the sign-in block and
        // also hides sign-out.
        if (!token.equals("")) {
            rl_unlogin.setVisibility(View.GONE);
            rl_login.setVisibility(View.VISIBLE);
            tv_signout.setVisibility(View.VISIBLE);
            headimgurl = PsqSavePreference.getString("headimgurl");
            username = PsqSavePreference.getString("username");
            user_id = PsqSavePreference.getInteger("user_id");
            uid = PsqSavePreference.getString("uid");
            tv_username.setText(username);
            tv_user_id.setText("ID：" + uid);

            GlideUtil.loadImgCircularOrRoundedCorners(mActivity, headimgurl, 0, true, true, 0, img_head);
        } else {
            rl_unlogin.setVisibility(View.VISIBLE);
            rl_login.setVisibility(View.GONE);
            tv_signout.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_login, R.id.rl_editInfo, R.id.tv_signout, R.id.rl_nightStyle, R.id.rl_feedBack,
            R.id.rl_aboutwe, R.id.rl_privacyPolicy, R.id.img_nightorlight})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_login:
                startActivity(LoginActivity.class, null);
                break;
            case R.id.rl_editInfo:
                startActivity(EditInfoActvity.class, null);
                break;
            case R.id.rl_nightStyle:
            case R.id.img_nightorlight:
                // Both branches recreate the activity and store the inverse of mUseMyTheme, so
                // true is saved as false and false as true.
                if (mUseMyTheme) {
                    getActivity().recreate();
                    PsqSavePreference.putBoolean("useMyTheme", false);
                } else {
                    getActivity().recreate();
                    PsqSavePreference.putBoolean("useMyTheme", true);
                }
                break;
            case R.id.tv_signout:
                // Sign-out only blanks the stored token. Name, avatar and ids stay in preferences,
                // and init treats the empty token as signed out.
                PsqSavePreference.putString("token", "");
                startActivity(LoginActivity.class, null);
                break;
            case R.id.rl_feedBack:
                // For example, after an unread reply of 3.0, the feedback screen receives 3.0
                // under value.
                bundle = new Bundle();
                bundle.putDouble("value", unreadCount);
                startActivity(FeedBackActivity.class, bundle);
                break;
            case R.id.rl_aboutwe:
                startActivity(AboutWeActivity.class,null);
                break;
            case R.id.rl_privacyPolicy:
                startActivity(PrivacyPolicyActivity.class,null);
                break;
        }

    }

    @Override
    public void onUpdateView(int reqId, Object response) {
        super.onUpdateView(reqId, response);
        // 6 matches the reqId passed in onResume, so only the unread-feedback reply is handled
        // here.
        if (reqId == 6) {
            Object data = ((BaseResponse) response).data;
            // The untyped data may arrive as an Integer or a Double. An Integer is only shown as a
            // toast and leaves the dot unchanged.
            if(data instanceof Integer){
                int count = (int) data;
                showToast(""+count);
            }else if(data instanceof Double){
                unreadCount = (double) data;
                // A count of 2.0 shows the dot, and 0.0 hides it.
                if(unreadCount > 0){
                    img_dot.setVisibility(View.VISIBLE);
                }else {
                    img_dot.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, so coming back from the feedback screen queries the count again
        // and redraws the dot.
        presenter.getUnreadFeedBack(unique_code,6);
    }


}
