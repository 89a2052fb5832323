/*
 * Form for adding a book by hand. initData fills or clears the fields depending on whether the
 * screen was restarted by the crop screen, and onResume loads any cropped cover from prefs. save
 * either sends a create request or writes a local NoteBean, and done clears the draft and opens a
 * shelf. The draft lives in prefs under DRAFT_KEYS because this instance is finished while the
 * crop screen runs.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.bean.ImageItem;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

import java.util.ArrayList;

/**
 * 创建书籍: a book entered by hand. The cover is picked or shot through the image picker, cropped by
 * TailoringPhotoActivity (typeCopy 2), which starts this screen again with "type" 2 and the crop in
 * pref "mBitmap"; the typed fields wait in prefs meanwhile. Signed in the book is created on the
 * server (which also shelves it), signed out it becomes a local NoteBean.
 */
public class EstablishBookActivity extends BaseActivity {
    /** "type" of a start from the crop screen: the draft fields are restored. */
    private static final int TYPE_FROM_CROP = 2;
    /**
     * Keys are in the same order as fields(), and both loops pair them by index; reordering one
     * without the other swaps saved values between fields.
     */
    private static final String[] DRAFT_KEYS = {"establishBookName", "establishAuthor", "establishPress", "establishYear"};
    @BindView(R.id.img_cover)
    ImageView img_cover;
    @BindView(R.id.edt_bookName)
    EditText edt_bookName;
    @BindView(R.id.edt_author)
    EditText edt_author;
    @BindView(R.id.edt_press)
    EditText edt_press;
    @BindView(R.id.edt_year)
    EditText edt_year;
    @BindView(R.id.tv_save)
    TextView tv_save;
    /**
     * The cropped cover as a string from pref "mBitmap"; it stays "" until onResume finds one.
     */
    private String mBitmap = "";

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_establishbook;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setToolBarTitle(getString(R.string.titleEstablishBook));
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        imgLeft1.setBackgroundResource(mUseMyTheme ? R.mipmap.back_night : R.mipmap.back_light);
        EditText[] fields = fields();
        // A start with no "type" extra defaults to 1 and so counts as a fresh start.
        boolean fromCrop = getIntent().getIntExtra("type", 1) == TYPE_FROM_CROP;
        for (int i = 0; i < fields.length; i++) {
            // A fresh start empties every field; a start from the crop screen refills them from
            // the draft.
            fields[i].setText(fromCrop ? PsqSavePreference.getString(DRAFT_KEYS[i]) : "");
        }
        if (!fromCrop) {
            // Saving the now-empty fields overwrites any draft left by an earlier, abandoned
            // visit.
            saveDraft();
        }
    }

    private EditText[] fields() {
        return new EditText[]{edt_bookName, edt_author, edt_press, edt_year};
    }

    private void saveDraft() {
        EditText[] fields = fields();
        for (int i = 0; i < fields.length; i++) {
            PsqSavePreference.putString(DRAFT_KEYS[i], fields[i].getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pref is read on every resume, so the cover appears as soon as this screen shows
        // after a crop.
        mBitmap = PsqSavePreference.getString("mBitmap");
        if (!TextUtils.isEmpty(mBitmap)) {
            img_cover.setImageBitmap(PsqUtils.convertStringToIcon(mBitmap));
        }
    }

    @OnClick({R.id.rl_back, R.id.img_cover, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.img_cover:
                // The picker is set to pick one image before the camera-or-gallery dialog opens.
                PsqUtils.initImagePicker(1);
                PsqUtils.initBottomSelectImgDialog(mActivity, R.layout.dialog_cameraorgallery);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the result code this screen treats as an image-picker result; the chosen images
        // come back under "extra_result_items".
        if (resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && !images.isEmpty()) {
                // The crop screen opens a new EstablishBookActivity with "type" read from this pref.
                saveDraft();
                PsqSavePreference.putInteger("EstablishBookActivity", TYPE_FROM_CROP);
                Intent intent = new Intent(this, TailoringPhotoActivity.class);
                intent.putExtra(TailoringPhotoActivity.KEY_IMAGE_PATH, images.get(0).path);
                // typeCopy 2 tells the crop screen that it was started from this screen.
                intent.putExtra("typeCopy", 2);
                startActivity(intent);
                // This instance closes; the crop screen later opens a fresh one, and that instance
                // restores the draft.
                finish();
            }
        }
    }

    private void save() {
        String name = edt_bookName.getText().toString().trim();
        if (name.equals("")) {
            showToast(getString(R.string.hintEstablishName));
            return;
        }
        String author = edt_author.getText().toString().trim();
        String press = edt_press.getText().toString().trim();
        String year = edt_year.getText().toString().trim();
        // A book without a picture gets a plain cover with its name, so every hand-made book has
        // a bitmap (the bookshelf sync tells hand-made books by it).
        String cover = TextUtils.isEmpty(mBitmap) ? PsqUtils.bitmapToString(defaultCover(name)) : mBitmap;
        // An empty token means the user is signed out, so the book is kept locally instead of
        // being sent.
        if (!token.equals("")) {
            // The cover string is decoded and recompressed to the file that is uploaded. reqId 1
            // is answered in onUpdateView, which calls done.
            presenter.getBookCreate(token, PsqUtils.compressImage(PsqUtils.convertStringToIcon(cover)),
                    name, author, press, year, 1);
            return;
        }
        NoteBean noteBean = new NoteBean();
        // The creation timestamp serves as this local book's id, which its notes later share.
        noteBean.setBook_id(PsqUtils.getNowTimeStamp());
        noteBean.setBook_name(name);
        noteBean.setAuthor(author);
        noteBean.setPress(press);
        noteBean.setPublish_year(year);
        noteBean.setBitmap(cover);
        noteBean.setCreate_time(PsqUtils.getNowTime());
        noteBean.save();
        done();
    }

    private Bitmap defaultCover(String name) {
        // The canvas is a solid coloured 300x420 bitmap, with the text centred horizontally at x
        // 150.
        Bitmap bitmap = Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#FA7268"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        // Names longer than 7 characters are cut; "Pride and Prejudice" is drawn as "Pride a".
        canvas.drawText(name.length() > 7 ? name.substring(0, 7) : name, 150, 210, paint);
        return bitmap;
    }

    /**
     * Clears the draft and the cover pref, then opens the shelf the search was started from
     * (AddBookActivity when choosing a note's book, else MainActivity) so it shows the new book.
     */
    private void done() {
        showToast(getString(R.string.toastEstablishSuccess));
        for (String key : DRAFT_KEYS) {
            PsqSavePreference.putString(key, "");
        }
        PsqSavePreference.putString("mBitmap", "");
        // Pref "addBookTYPE" equal to "1" picks AddBookActivity; any other value, or none, picks
        // MainActivity.
        startActivity("1".equals(PsqSavePreference.getString("addBookTYPE")) ? AddBookActivity.class : MainActivity.class, null);
        finish();
    }

    @Override
    public void onUpdateView(int reqId, Object response) {
        super.onUpdateView(reqId, response);
        // Only reqId 1, the create request, leads to done.
        if (reqId == 1) {
            done();
        }
    }
}
