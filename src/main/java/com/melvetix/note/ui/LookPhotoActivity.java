/*
 * Photo viewer. It shows the file at the "imagePath" extra, or, when none is passed, an image
 * decoded from the string stored under the "mBitmap" preference. After that one use, the stored
 * string is blanked. The right toolbar button first sets up the image picker. It then opens the
 * replace dialog when "isAddNote" is true, otherwise the camera-or-gallery dialog. A result with
 * code 1004 is turned into a list of paths and compressed through PsqUtils. The compression
 * callback opens TailoringPhotoActivity with the first compressed image. Back either finishes
 * (when "isAddNote" is true) or opens EditInfoActvity.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.custominterface.PsqCompressInterface;
import com.melvetix.note.utils.ConstantsUtil;
import com.melvetix.note.utils.PsqLogUtil;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

import java.util.ArrayList;
import java.util.List;

public class LookPhotoActivity extends BaseActivity implements PsqCompressInterface {

    @BindView(R.id.img_photo)
    ImageView img_photo;
    /**
     * Read from the extras once and used to pick between the dialog, back-button and back-key
     * branches.
     */
    private boolean isAddNote;

    /**
     * Extra key sent to TailoringPhotoActivity; initData reads the same text as a literal.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";
    private String imagePath;
    private String mBitmap;

    /**
     * Points at this activity and is handed to the compression helper, which reports back through
     * commpressImgFinish.
     */
    private PsqCompressInterface compressInterface;

    @Override
    public void initData(Bundle savedInstanceState) {
        imgRight.setVisibility(View.VISIBLE);
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(Color.parseColor("#404040"));
        imgLeft1.setBackgroundResource(R.mipmap.delete_photo);
        imgRight.setBackgroundResource(R.mipmap.more);
        isAddNote = getIntent().getExtras().getBoolean("isAddNote");
        imagePath = getIntent().getExtras().getString("imagePath");
        //在Activity中实现压缩回调接口
        compressInterface = this;
        // A null path means no file was passed, so the image comes from the preference string
        // instead.
        if (imagePath != null) {
            Glide.with(mActivity).load(imagePath).into(img_photo);
        } else {
            mBitmap = PsqSavePreference.getString("mBitmap");
            Glide.with(mActivity).load(PsqUtils.convertStringToIcon(mBitmap)).into(img_photo);
            // Blanked after loading so a later open without a path does not show a stale image.
            PsqSavePreference.putString("mBitmap", "");
        }
    }

    @OnClick({R.id.img_right, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                PsqUtils.initImagePicker(1);
                if (isAddNote) {
                    PsqUtils.initBottomReplaceDialog(mActivity, R.layout.dialog_replace);
                } else {
                    PsqUtils.initBottomSelectImgDialog(mActivity, R.layout.dialog_cameraorgallery);
                }
                break;
            case R.id.rl_back:
                if (isAddNote) {
                    finish();
                } else {
                    startActivity(EditInfoActvity.class, null);
                }
                // The slide animation runs in both branches.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PsqLogUtil.i("resultCode=：" + resultCode);
        // Only result code 1004 is handled, and only when an Intent came back; the request code is
        // not checked.
        if (resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                List<String> paths = new ArrayList<>();
                // Paths are collected in the order the items were returned.
                for (ImageItem imageItem : images) {
                    paths.add(imageItem.path);
                }
                //执行压缩方法
                PsqUtils.psqCompressImgs(mContext, mActivity, paths, compressInterface);
            }
        }
    }

    @Override
    public void commpressImgFinish(Integer status, List<String> compactImg) {
        // A status of 0 is ignored; any other status proceeds only when it equals
        // ConstantsUtil.CompressImgFinished.
        if (status != 0) {
            if (status.equals(ConstantsUtil.CompressImgFinished)) {
                Intent intent = new Intent(this, TailoringPhotoActivity.class);
                // Only the first compressed path is forwarded, even if the list holds more.
                intent.putExtra(KEY_IMAGE_PATH, compactImg.get(0));//传递当前预览的图片
                intent.putExtra("typeCopy", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same behavior as the rl_back click, so the toolbar button and the hardware key
                // act alike.
                if (isAddNote) {
                    finish();
                } else {
                    startActivity(EditInfoActvity.class, null);
                }
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
        return false;
    }

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_lookphoto;
    }
}
