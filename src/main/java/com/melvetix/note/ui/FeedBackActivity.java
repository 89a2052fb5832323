/*
 * Support chat screen keyed by this device's id. The activity keeps one message list that is
 * shared with FeedBackAdapter, and every request result arrives in onUpdateView by reqId.
 * Pull-to-refresh, opening the screen and each successful send all end in load, which rebuilds the
 * list from the server and scrolls to the newest message. Picking a picture goes through the image
 * picker and onActivityResult.
 */
package com.melvetix.note.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.melvetix.note.R;
import com.melvetix.note.adapter.FeedBackAdapter;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.ReadFeedBackBean;
import com.melvetix.note.db.ChatInfo;
import com.melvetix.note.utils.DeviceUtils;
import com.melvetix.note.utils.PsqUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: the conversation with support for this device (unique code from DeviceUtils). Request 1
 * reads the thread (which also marks the replies read), 2 sends a text, 3 sends a picture; after a
 * send the thread is read again.
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.edt_msg)
    EditText edt_msg;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.img_img)
    ImageView img_img;
    @BindView(R.id.recycler_feedback)
    RecyclerView recycler_feedback;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private FeedBackAdapter feedBackAdapter;
    /**
     * This same list instance is given to the adapter and refilled in place, so it must stay the
     * one object and never be reassigned.
     */
    private final List<ChatInfo> chatInfoList = new ArrayList<>();
    private String uniqueCode;

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setToolBarTitle(getString(R.string.titleFeedBack));
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        imgLeft1.setBackgroundResource(mUseMyTheme ? R.mipmap.back_night : R.mipmap.back_light);
        // FeedBackActivity_ViewBinding binds only tv_msg and img_img, so rl_back is wired here.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // The device id is the only identity sent with feedback, so the thread is shared by
        // everyone using this device, signed in or not.
        uniqueCode = DeviceUtils.getDeviceId(mActivity);
        feedBackAdapter = new FeedBackAdapter(mActivity, chatInfoList);
        recycler_feedback.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_feedback.setAdapter(feedBackAdapter);
        feedBackAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position, int type) {
                // Only clicks the adapter reports with type 1 open a picture; the size check skips
                // a position that no longer exists after a reload.
                if (type == 1 && position < chatInfoList.size()) {
                    showPicture(chatInfoList.get(position).getImg());
                }
            }
        });
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mActivity).setShowBezierWave(false));
        // Load-more is off because the whole thread arrives in a single request.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load();
            }
        });
        load();
    }

    private void load() {
        presenter.getReadFeedBack(uniqueCode, 1);
    }

    /** A sent picture, full screen; a tap closes it. */
    private void showPicture(String url) {
        // Text-only messages carry no image, so a null or empty URL opens nothing.
        if (url == null || url.equals("")) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(mActivity);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        // Glide loads the picture into the view asynchronously, so the dialog may show before the
        // image appears.
        Glide.with(mActivity).load(url).into(imageView);
        dialog.show();
    }

    @OnClick({R.id.tv_msg, R.id.img_img})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_msg:
                String msg = edt_msg.getText().toString().trim();
                // An empty or whitespace-only message is never sent; the user sees a toast
                // instead.
                if (msg.equals("")) {
                    showToast(getString(R.string.toastFeedBackEmpty));
                    return;
                }
                presenter.getSendFeedbackMsg(uniqueCode, msg, 2);
                break;
            case R.id.img_img:
                // The keyboard is hidden first so it does not cover the picker dialog.
                PsqUtils.hideSoftKeyboard(mActivity);
                PsqUtils.initImagePicker(1);
                PsqUtils.initBottomSelectImgDialog(mActivity, R.layout.dialog_cameraorgallery);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && !images.isEmpty()) {
                // Only the first chosen image is sent, as reqId 3.
                presenter.getSendFeedbackImg(uniqueCode, images.get(0).path, 3);
            }
        }
    }

    @Override
    public void onUpdateView(int reqId, Object response) {
        super.onUpdateView(reqId, response);
        switch (reqId) {
            case 1:
                // The refresh spinner is stopped on every thread result, whether the load came
                // from a pull or from code.
                smartRefreshLayout.finishRefresh();
                List<ReadFeedBackBean> list = ((BaseResponse<List<ReadFeedBackBean>>) response).data;
                // Clearing before refilling means a reload replaces the thread rather than
                // appending a second copy.
                chatInfoList.clear();
                if (list != null) {
                    for (ReadFeedBackBean bean : list) {
                        // The server's type becomes the message role, so 1 and 2 decide the side
                        // the message is drawn on.
                        chatInfoList.add(new ChatInfo(bean.getType(), bean.getMsg(), bean.getImg()));
                    }
                }
                feedBackAdapter.setData(chatInfoList);
                if (!chatInfoList.isEmpty()) {
                    // The list is scrolled to its last entry, the newest message; an empty thread
                    // skips this because position -1 is invalid.
                    recycler_feedback.scrollToPosition(chatInfoList.size() - 1);
                }
                break;
            case 2:
                // The input is cleared only after the server accepted the message, so a failed
                // send keeps the text.
                edt_msg.setText("");
                load();
                break;
            case 3:
                // The sent picture appears only after this reload brings back the server's copy.
                load();
                break;
        }
    }
}
