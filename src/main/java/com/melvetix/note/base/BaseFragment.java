/*
 * Gives each tab fragment a shared lifecycle. onAttach makes a Presenter tied to the host
 * activity. onCreateView refreshes the theme flag and token, inflates and binds the layout, then
 * hands off to init. Token expiry is passed up to the host, and startActivity and showToast behave
 * like their activity counterparts.
 */
package com.melvetix.note.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvetix.note.R;
import com.melvetix.note.mvpandrequest.Iview;
import com.melvetix.note.mvpandrequest.Presenter;
import com.melvetix.note.utils.PsqSavePreference;

/**
 * Base for the tab fragments. It inflates getLayoutResId, binds the views, reads the theme flag and
 * token, then calls init. The presenter is created on attach, so it exists before the first
 * onResume.
 */
public abstract class BaseFragment extends Fragment implements Iview {
    public Activity mActivity;
    public Presenter presenter;
    /**
     * A snapshot from preferences, taken each time the view is created; a token changed later is
     * seen only after the view is recreated.
     */
    public String token;
    public boolean mUseMyTheme;
    private Unbinder mUnbinder;

    public BaseFragment() {
    }

    public abstract int getLayoutResId();

    /**
     * Called from onCreateView after the views are bound and the presenter exists.
     */
    public abstract void init(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Iview, because tokenInvalid casts mActivity to it.
        mActivity = getActivity();
        // The presenter reports back to this fragment but takes the activity as its context.
        presenter = new Presenter(mActivity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUseMyTheme = PsqSavePreference.getBoolean("useMyTheme");
        token = PsqSavePreference.getString("token");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Clearing the field makes a second onDestroyView skip unbinding; onCreateView binds
            // again with a new Unbinder.
            mUnbinder = null;
        }
    }

    @Override
    public void onUpdateView(int reqId, Object object) {

    }

    /**
     * Handled by the hosting screen (a BaseActivity): message, token cleared, LoginActivity.
     */
    @Override
    public void tokenInvalid(int code, String message) {
        ((Iview) mActivity).tokenInvalid(code, message);
    }

    /**
     * Opens clazz with optional extras and the same slide-in as BaseActivity.
     */
    protected void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // overridePendingTransition belongs to Activity, so it is called on the host after the
        // start.
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Uses the host activity as context, so it must be called while the fragment is attached;
     * empty text shows nothing.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
