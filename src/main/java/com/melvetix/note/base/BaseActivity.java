/*
 * Provides the common base for screens: it picks the saved day or night theme, builds a vertical
 * container holding a shared toolbar layout above each screen's own layout, binds both sets of
 * views, and creates the presenter before handing control to initData. On startup the window flags
 * are set first, then the theme, then both layouts are inflated, then the views are bound, then
 * the presenter is made and initData runs. Fields such as the token and theme flag are read from
 * preferences once per creation and shared with subclasses. The class also supplies toolbar
 * helpers, slide animations for navigation, and a token-expiry handler that sends the user to the
 * login screen.
 */
package com.melvetix.note.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvetix.note.PsqApplication;
import com.melvetix.note.R;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.ui.LoginActivity;
import com.melvetix.note.utils.AndroidWorkaround;
import com.melvetix.note.utils.PsqActivityManger;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply their layout through getLayoutByLayout and their setup through initData. They
 * may use presenter, token and the bound toolbar views once initData is called.
 */
public abstract class BaseActivity extends AppCompatActivity implements Iview {
    public Context mContext;
    public Activity mActivity;
    public Presenter presenter;
    public String token;
    private Unbinder mUnbinder;
    /**
     * This is read from preferences on each creation; true selects the night theme and a black
     * status strip.
     */
    public Boolean mUseMyTheme;
    /**
     * This is the vertical root under the content view: the shared toolbar layout goes first and
     * the screen layout is appended below it by setContentView.
     */
    private LinearLayout parentLinearLayout;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.img_left)
    public ImageView imgLeft;
    @BindView(R.id.img_left1)
    public ImageView imgLeft1;
    @BindView(R.id.img_right)
    public ImageView imgRight;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_left)
    public TextView tvLeft;
    @BindView(R.id.txt_rightimg_left)
    public TextView txtRughtImgLeft;
    @BindView(R.id.txtToolBarM)
    public TextView txtToolBarM;
    @BindView(R.id.txt_statuM)
    public TextView txtStatuM;
    @BindView(R.id.framToolBar)
    public FrameLayout framToolBar;
    @BindView(R.id.view_base)
    public View statusview;
    @BindView(R.id.ll_common)
    public LinearLayout llCommon;

    public abstract void initData(Bundle savedInstanceState);
    @Override
    public void onUpdateView(int reqId, Object object) {

    }

    public abstract int getLayoutByLayout();

    protected boolean isShowBacking() {
        return false;
    }

    /**
     * The theme must be set before any layout is inflated so themed attributes resolve, which is
     * why setTheme comes before initContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar, content draws under it, and setContentView makes up for
        // this by sizing statusview to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        mUseMyTheme = PsqSavePreference.getBoolean("useMyTheme");
        token = PsqSavePreference.getString("token");
        if (mUseMyTheme) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        // The base layout is inflated first so the toolbar sits above the screen's own layout in
        // the vertical container.
        initContentView(R.layout.activity_baseactivity);
        setContentView(getLayoutByLayout());
        mContext = PsqApplication.getmContext();
        mActivity = this;
        // This binding runs after both layouts are in place, so fields from the toolbar layout and
        // from the subclass layout can both be found. The returned Unbinder is the one released in
        // onDestroy.
        mUnbinder = ButterKnife.bind(this);
        // The presenter is created before initData so subclasses can start requests from it right
        // away.
        presenter = new Presenter(this, this);
        initData(savedInstanceState);
        // This runs after initData, so a back listener a subclass puts on imgLeft inside initData
        // is replaced by this finish-with-slide handler.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        PsqActivityManger.getActivityManager().addActivityManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    /**
     * Clears the saved token and starts LoginActivity in a cleared task, unless login is already
     * on top; this keeps repeated expiry callbacks from stacking login screens. NEW_TASK is needed
     * because mContext is the application context, not an Activity.
     */
    @Override
    public void tokenInvalid(int code, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        if (!PsqUtils.isActivityTop(LoginActivity.class, mContext)) {//token失效
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PsqSavePreference.putString("token", "");
            mContext.startActivity(intent);
        }
    }

    /**
     * Every view already in the content frame is removed, and the new LinearLayout becomes the
     * only child. Later inflations in setContentView attach below the base layout inside it.
     */
    private void initContentView(int id) {
        ViewGroup decor = findViewById(android.R.id.content);
        decor.removeAllViews();
        parentLinearLayout = new LinearLayout(this);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        decor.addView(parentLinearLayout);
        LayoutInflater.from(this).inflate(id, parentLinearLayout, true);
    }

    /**
     * Nothing happens unless a toolbar exists and the subclass overrides isShowBacking to return
     * true; then the icon is swapped and a plain finish without animation is installed.
     */
    protected void setBackIcon() {
        if (getToolbar() != null && isShowBacking()) {
            imgLeft.setImageResource(R.mipmap.blackreturn);
            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Looks the toolbar up again on each call and stores it in the field, so the result is null
     * when the current layout has no R.id.toolbar.
     */
    public Toolbar getToolbar() {
        toolbar = findViewById(R.id.toolbar);
        return toolbar;
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Inflates into parentLinearLayout instead of replacing the content, so the shared toolbar
     * stays on top. Binding here lets the toolbar checks below see the fields.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, parentLinearLayout, true);
        ButterKnife.bind(this);
        if (getToolbar() != null) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (statusview != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusview.getLayoutParams();
                // The strip is set to the real status bar height so toolbar content is not drawn
                // under the translucent status bar.
                lp.height = PsqUtils.getStatusBarHeight(this);
                statusview.setLayoutParams(lp);
                if (mUseMyTheme) {
                    statusview.setBackgroundColor(Color.BLACK);
                } else {
                    statusview.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Falls back to the Toolbar's own title when the custom title view is missing, and sets it as
     * the action bar again.
     */
    public void setToolBarTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * When toolbar is null, it is looked up again, and only its background changes. The status
     * strip and the window flags are left as they are.
     */
    public void setToolBarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
            statusview.setBackgroundColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The window's status bar is made transparent so the colored statusview behind it
                // shows through as one continuous bar with the toolbar.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } else {
            getToolbar().setBackgroundColor(color);
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * Opens clazz with optional extras and a right-to-left slide, the mirror of the left-to-right
     * slide used when the back icon finishes the screen.
     */
    protected void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Collects a permission when it is not granted, or when a rationale should be shown. For
     * example, with CAMERA granted and STORAGE refused, only STORAGE is returned; an empty array
     * gives an empty list.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (ContextCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, value)) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when every result is PERMISSION_GRANTED; an empty array counts as all
     * granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
