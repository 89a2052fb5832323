/*
 * Gives full-screen activities a common start-up: apply the night or light theme from preferences,
 * set the subclass layout, bind views with ButterKnife, create a Presenter with this activity as
 * its view, call initData, then register with PsqActivityManger. It also supplies a centered
 * toast, a slide-in startActivity, and a token-expiry handler that sends the user to
 * LoginActivity.
 */
package com.melvetix.note.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvetix.note.R;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.ui.LoginActivity;
import com.melvetix.note.utils.PsqActivityManger;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

/**
 * Base for screens without the shared toolbar shell (the search screen): the layout is set as the
 * whole content. Theme, binding, presenter and navigation work as in BaseActivity.
 */
public abstract class BaseCopyActivity extends AppCompatActivity implements Iview {
    public Activity mActivity;
    public Presenter presenter;
    private Unbinder mUnbinder;

    public abstract int getLayoutByLayout();

    /**
     * Called from onCreate after the views are bound and the presenter exists.
     */
    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before any view is inflated.
        if (PsqSavePreference.getBoolean("useMyTheme")) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        super.onCreate(savedInstanceState);
        // Binding has to follow setContentView, because ButterKnife looks up views in the content
        // that was just set.
        setContentView(getLayoutByLayout());
        mActivity = this;
        mUnbinder = ButterKnife.bind(this);
        // The presenter is created before initData so subclasses can send requests from it.
        presenter = new Presenter(this, this);
        initData(savedInstanceState);
        // Registration comes last, so an exception thrown in initData leaves the activity
        // unregistered.
        PsqActivityManger.getActivityManager().addActivityManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Does nothing here; subclasses that send requests override it.
     */
    @Override
    public void onUpdateView(int reqId, Object object) {

    }

    /**
     * Same as BaseActivity: show the message, clear the saved token and open LoginActivity as a
     * new task unless it is already on top.
     */
    @Override
    public void tokenInvalid(int code, String message) {
        // The application context is used, which is why the intent needs FLAG_ACTIVITY_NEW_TASK.
        Context context = getApplicationContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (!PsqUtils.isActivityTop(LoginActivity.class, context)) {//token失效
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes the screens already in the task, so Back
            // from the login screen does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PsqSavePreference.putString("token", "");
            context.startActivity(intent);
        }
    }

    /**
     * Null or empty messages show nothing; any other message appears centered on screen for the
     * short duration.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Opens clazz with optional extras; overridePendingTransition must follow startActivity.
     */
    protected void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
