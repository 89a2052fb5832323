/*
 * Runs the screen for writing a reading note, which holds a typed or a picture excerpt, a page
 * number, an idea and the book the note belongs to. The note is either new or opened from the note
 * details flow. Draft state travels two ways: in the intent extras, and in PsqSavePreference keys
 * that saveData and saveBundleData write before leaving for AddBookActivity or LookPhotoActivity
 * and that initData reads back when the screen is rebuilt. Confirming runs sure(). With a
 * non-empty token the note goes to the presenter and the screen closes later in onUpdateView; with
 * an empty token it is stored through LitePal and the screen closes at once. The two places that
 * finish the screen, upBack and the discard branch of onSure, each pick the next screen and wipe
 * the draft keys.
 */
package com.melvetix.note.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.mvpandrequest.OnDialog;
import com.melvetix.note.utils.GlideRoundTransform;
import com.melvetix.note.utils.GlideUtil;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.litepal.LitePal;

/**
 * Implements OnDialog so the save dialog, opened from the back row or the back key, reports the
 * chosen action to onSure.
 */
public class AddNoteActivity extends BaseActivity implements OnDialog {
    /**
     * Extra key for the picture path sent to LookPhotoActivity; the same literal is the
     * "imagePath" key initData reads from incoming extras.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";

    /**
     * ButterKnife view bindings. rl_addbook (pick a book) and lin_bookInfo (the chosen book) are
     * shown one at a time, lin_book is hidden while editing from note details, and v is hidden
     * together with tv_replaceBook whenever the book must not change.
     */
    @BindView(R.id.lin_bg)
    LinearLayout lin_bg;
    @BindView(R.id.edt_digest)
    EditText edt_digest;
    @BindView(R.id.img_digest)
    ImageView img_digest;
    @BindView(R.id.edt_idea)
    EditText edt_idea;
    @BindView(R.id.tv_book_name)
    TextView tv_book_name;
    @BindView(R.id.tv_author_name)
    TextView tv_author_name;
    @BindView(R.id.tv_press)
    TextView tv_press;
    @BindView(R.id.tv_publish_year)
    TextView tv_publish_year;
    @BindView(R.id.tv_replaceBook)
    TextView tv_replaceBook;
    @BindView(R.id.edt_page)
    EditText edt_page;
    @BindView(R.id.img_book_pic)
    ImageView img_book_pic;
    @BindView(R.id.rl_addbook)
    RelativeLayout rl_addbook;
    @BindView(R.id.lin_book)
    LinearLayout lin_book;
    @BindView(R.id.lin_addBook)
    LinearLayout lin_addBook;
    @BindView(R.id.lin_bookInfo)
    LinearLayout lin_bookInfo;
    @BindView(R.id.v)
    View v;


    /**
     * Book fields for the note; book_pic is loaded through GlideUtil unless mBitmap is non-empty,
     * in which case the converted mBitmap string is used as the cover instead.
     */
    private String book_pic;
    private String book_id;
    private String book_name;
    private String press;
    private String author_name;
    private String publish_year;
    /**
     * Excerpt kind: "1" shows the editable text excerpt, "2" shows the picture excerpt, and any
     * other value, such as an empty stored string, shows neither.
     */
    private String wordsOrImgTYPE;
    /**
     * digest, page and idea hold the values last loaded into the edit fields until sure()
     * overwrites them; the text watchers compare each edit against them.
     */
    private String digest;
    private String page;
    private String idea;
    private String searchCode;
    /**
     * Cover image kept as a string; it is passed through PsqUtils.convertStringToIcon before Glide
     * loads it, and an empty value falls back to book_pic.
     */
    private String mBitmap;
    /**
     * Identifies an existing note list entry; addNoteList updates the matching row when one is
     * found, and the remote edit call sends it.
     */
    private String noteList_id;
    /**
     * Picture excerpt at save time; sure() copies it from imagePath, which is the value the screen
     * and the photo viewer use.
     */
    private String imgDigest;

    /**
     * Only read when the token is non-empty: true makes sure() call getBookNoteEdit, false makes
     * it call getCreateNote.
     */
    Boolean isUp = false;
    /**
     * Set when the screen is entered from the note details flow; both this and the copy flag below
     * lead initData into its details branch.
     */
    private boolean isNoteDetails;
    /**
     * True means the details-mode book fields come from the incoming extras rather than from
     * preferences.
     */
    private boolean isNoteDetailsBundle;
    /**
     * Details mode carried across a LookPhotoActivity round trip; the img_digest click stores it
     * in place of isNoteDetails.
     */
    private boolean isNoteDetailsCopy;
    /**
     * Set by sure() when a stored NoteBean matches the shown book; nothing in this class sets it
     * back to false.
     */
    private boolean bookExists;
    /**
     * Path of the picture excerpt as shown on screen and handed to LookPhotoActivity.
     */
    private String imagePath;


    /**
     * Scratch holders for the LitePal reads and writes in sure(), addNote and addNoteList.
     */
    NoteBean noteBean;
    List<NoteBean> noteBeanList;
    /**
     * Read once in initData after the photo viewer is left in details mode, and cleared right
     * after reading.
     */
    private boolean isNoteDetailsLookPhoto;
    List<NoteListBean> noteListBeanList;
    NoteListBean noteListBean;
    /**
     * Starts as the intent extras and is replaced by the img_digest click; upBack and onSure add
     * book_id to whichever bundle it holds when opening NoteDetailsActivity.
     */
    private Bundle bundle;
    /**
     * Whether leaving asks to save first. initData replaces this initial true with the stored
     * preference, and the text watchers then set it from the last edited field.
     */
    private boolean isOpenDialog = true;

    @Override
    public int getLayoutByLayout() {
        // Supplies the activity_addnote layout to the base class.
        return R.layout.activity_addnote;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Header setup: a visible confirm button on the right and the alternate back icon, chosen
        // by mUseMyTheme.
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.addNote));
        tvRight.setText(R.string.sure);
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        rl_addbook.setVisibility(View.VISIBLE);
        if (mUseMyTheme) {
            imgLeft1.setBackgroundResource(R.mipmap.back_night);
        } else {
            imgLeft1.setBackgroundResource(R.mipmap.back_light);
        }
        // The dialog callback is this activity, so the save dialog's choice reaches onSure.
        onDialog = this;
        bundle = getIntent().getExtras();
        // With a token, a true flag from the intent wins. Otherwise (no flag, or no extras at all)
        // the persisted "isUp" is used, which the img_digest click writes before opening
        // LookPhotoActivity, so edit mode survives that round trip.
        if (!token.equals("")) {
            isUp = bundle != null && bundle.getBoolean("isUp");
            if (isUp == false) {
                isUp = PsqSavePreference.getBoolean("isUp");
            }
        }
        // Restores the ask-before-leaving flag, which cleanData and cleanAddNoteData reset to
        // true.
        isOpenDialog = PsqSavePreference.getBoolean("isOpenDialog");
        // Everything up to the details check depends on extras being present; with no extras, only
        // the isNoteDetails* keys below can fill the screen.
        if (bundle != null) {
            digest = bundle.getString("digest");
            imagePath = bundle.getString("imagePath");
            searchCode = bundle.getString("searchCode");
            wordsOrImgTYPE = bundle.getString("wordsOrImgTYPE");
            isNoteDetailsBundle = bundle.getBoolean("isNoteDetailsBundle");

            // A type in the extras means the caller supplied the excerpt itself, while page and
            // idea still come from the saved draft.
            if (wordsOrImgTYPE != null) {
                page = PsqSavePreference.getString("page");
                idea = PsqSavePreference.getString("idea");
                edt_idea.setText(idea);
                edt_page.setText(page);
                if (wordsOrImgTYPE.equals("2")) {
                    lin_bg.setBackgroundResource(R.drawable.lin_bgecff);
                    img_digest.setVisibility(View.VISIBLE);
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, imagePath, 0, true, false, 4, img_digest);
                } else if (wordsOrImgTYPE.equals("1")) {
                    lin_bg.setBackgroundResource(R.drawable.dottedline);
                    edt_digest.setVisibility(View.VISIBLE);
                    edt_digest.setText(digest);
                }
            } else {
                // No type in the extras: the whole excerpt, its kind and its picture path are
                // restored from the keys saveData wrote.
                wordsOrImgTYPE = PsqSavePreference.getString("wordsOrImgTYPE");
                imagePath = PsqSavePreference.getString("imagePath");
                digest = PsqSavePreference.getString("digest");
                page = PsqSavePreference.getString("page");
                idea = PsqSavePreference.getString("idea");
                edt_idea.setText(idea);
                edt_page.setText(page);
                if (wordsOrImgTYPE.equals("2")) {
                    lin_bg.setBackgroundResource(R.drawable.lin_bgecff);
                    img_digest.setVisibility(View.VISIBLE);
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, imagePath, 0, true, false, 4, img_digest);
                } else if (wordsOrImgTYPE.equals("1")) {
                    lin_bg.setBackgroundResource(R.drawable.dottedline);
                    edt_digest.setVisibility(View.VISIBLE);
                    edt_digest.setText(digest);
                }
            }

            // A searchCode in the extras means the book fields came with the intent, but the cover
            // string still comes from preferences. Example: with mBitmap "" the cover is book_pic
            // through GlideUtil; otherwise the converted string loads with no disk caching and a
            // GlideRoundTransform of 4.
            if (searchCode != null) {
                book_id = bundle.getString("book_id");
                book_name = bundle.getString("book_name");
                author_name = bundle.getString("author_name");
                book_pic = bundle.getString("book_pic");
                press = bundle.getString("press");
                publish_year = bundle.getString("publish_year");
                mBitmap = PsqSavePreference.getString("mBitmap");
                rl_addbook.setVisibility(View.GONE);
                lin_bookInfo.setVisibility(View.VISIBLE);
                tv_book_name.setText(book_name);
                tv_author_name.setText(author_name);
                tv_press.setText(press);
                tv_publish_year.setText(publish_year);
                if (!mBitmap.equals("")) {
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideRoundTransform(4));
                    Glide.with(mActivity).load(PsqUtils.convertStringToIcon(mBitmap)).apply(options).into(img_book_pic);
                } else {
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, book_pic, 0, true, false, 4, img_book_pic);
                }
            } else {
                // Without a searchCode, the book and the page and idea texts come from the draft
                // keys.
                book_pic = PsqSavePreference.getString("book_pic");
                book_id = PsqSavePreference.getString("book_id");
                book_name = PsqSavePreference.getString("book_name");
                author_name = PsqSavePreference.getString("author_name");
                press = PsqSavePreference.getString("press");
                publish_year = PsqSavePreference.getString("publish_year");
                mBitmap = PsqSavePreference.getString("mBitmap");
                page = PsqSavePreference.getString("page");
                idea = PsqSavePreference.getString("idea");
                isNoteDetailsLookPhoto = PsqSavePreference.getBoolean("isNoteDetailsLookPhoto");
                edt_idea.setText(idea);
                edt_page.setText(page);

                // After the photo viewer in details mode the book stays fixed, so the replace link
                // and its divider are hidden and the note id is recovered for the update path.
                if (isNoteDetailsLookPhoto) {
                    v.setVisibility(View.GONE);
                    tv_replaceBook.setVisibility(View.GONE);
                    PsqSavePreference.putBoolean("isNoteDetailsLookPhoto", false);
                    noteList_id = PsqSavePreference.getString("isNoteDetailsNoteList_id");
                }

                // An empty stored book_id means no book is chosen yet, so the add-book row shows
                // instead of the book card.
                if (book_id.equals("")) {
                    rl_addbook.setVisibility(View.VISIBLE);
                    lin_bookInfo.setVisibility(View.GONE);
                } else {
                    rl_addbook.setVisibility(View.GONE);
                    lin_bookInfo.setVisibility(View.VISIBLE);
                    tv_book_name.setText(book_name);
                    tv_author_name.setText(author_name);
                    tv_press.setText(press);
                    tv_publish_year.setText(publish_year);

                    if (mBitmap.equals("")) {
                        GlideUtil.loadImgCircularOrRoundedCorners(mActivity, book_pic, 0, true, false, 4, img_book_pic);
                    } else {
                        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideRoundTransform(4));
                        Glide.with(mActivity).load(PsqUtils.convertStringToIcon(mBitmap)).apply(options).into(img_book_pic);
                    }
                }
            }
        }
        isNoteDetails = PsqSavePreference.getBoolean("isNoteDetails");
        isNoteDetailsCopy = PsqSavePreference.getBoolean("isNoteDetailsCopy");
        // Details mode hides the book picker and fills the card from the isNoteDetails* sources.
        if (isNoteDetails || isNoteDetailsCopy) {
            lin_book.setVisibility(View.GONE);
            // Cleared at once, so the copy flag survives only one rebuild after the photo viewer.
            PsqSavePreference.putBoolean("isNoteDetailsCopy", false);

            // The flag in the extras wins; otherwise the value saved by the img_digest click is
            // used.
            if (!isNoteDetailsBundle) {
                isNoteDetailsBundle = PsqSavePreference.getBoolean("isNoteDetailsBundle");
            }
            if (isNoteDetailsBundle) {
                book_id = bundle.getString("isNoteDetailsBook_id");

                // If the extras carry isNoteDetailsBook_id, every field is read from the extras.
                // Otherwise the keys written by saveBundleData are read, and the picture is taken
                // from the extras' imagePath entry.
                if (book_id != null) {
                    book_name = bundle.getString("isNoteDetailsBook_name");
                    author_name = bundle.getString("isNoteDetailsAuthor");
                    book_pic = bundle.getString("isNoteDetailsBook_pic");
                    press = bundle.getString("isNoteDetailsPress");
                    publish_year = bundle.getString("isNoteDetailsPublish_year");
                    idea = bundle.getString("isNoteDetailsIdea");
                    digest = bundle.getString("isNoteDetailsDigest");
                    page = bundle.getString("isNoteDetailsPageNum");
                    imgDigest = bundle.getString("isNoteDetailsImg_digest");
                } else {
                    book_id = PsqSavePreference.getString("isNoteDetailsBook_id");
                    book_name = PsqSavePreference.getString("isNoteDetailsBook_name");
                    author_name = PsqSavePreference.getString("isNoteDetailsAuthor");
                    book_pic = PsqSavePreference.getString("isNoteDetailsBook_pic");
                    press = PsqSavePreference.getString("isNoteDetailsPress");
                    publish_year = PsqSavePreference.getString("isNoteDetailsPublish_year");
                    idea = PsqSavePreference.getString("isNoteDetailsIdea");
                    digest = PsqSavePreference.getString("isNoteDetailsDigest");
                    page = PsqSavePreference.getString("isNoteDetailsPageNum");
                    imgDigest = bundle.getString("imagePath");
                }

                // In this mode the cover string and note id always come from preferences; a
                // noteList_id that matches a stored row makes addNoteList update that row instead
                // of inserting one.
                mBitmap = PsqSavePreference.getString("isNoteDetailsmBitmap");
                noteList_id = PsqSavePreference.getString("isNoteDetailsNoteList_id");

                rl_addbook.setVisibility(View.GONE);
                lin_bookInfo.setVisibility(View.VISIBLE);
                tv_replaceBook.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                tv_book_name.setText(book_name);
                tv_author_name.setText(author_name);
                tv_press.setText(press);
                tv_publish_year.setText(publish_year);
                edt_idea.setText(idea);
                edt_page.setText(page);

                // Both excerpt kinds can show at once. When both are set, the picture background
                // is applied last and wins: a non-empty digest and a non-empty imgDigest show both
                // views on the lin_bgecff background.
                if (!TextUtils.isEmpty(digest)) {
                    lin_bg.setBackgroundResource(R.drawable.dottedline);
                    edt_digest.setVisibility(View.VISIBLE);
                    edt_digest.setText(digest);
                }

                if (!TextUtils.isEmpty(imgDigest)) {
                    lin_bg.setBackgroundResource(R.drawable.lin_bgecff);
                    img_digest.setVisibility(View.VISIBLE);
                    // Copied to imagePath so sure() keeps the picture and the img_digest click
                    // passes it on.
                    imagePath = imgDigest;
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, imgDigest, 0, true, false, 4, img_digest);
                }

                if (!TextUtils.isEmpty(mBitmap)) {
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideRoundTransform(4));
                    Glide.with(mActivity).load(PsqUtils.convertStringToIcon(mBitmap)).apply(options).into(img_book_pic);
                } else {
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, book_pic, 0, true, false, 4, img_book_pic);
                }
            } else {
                // Without the bundle flag only the book card is restored here; page, idea and
                // excerpt keep what the draft restore above set.
                book_name = PsqSavePreference.getString("isNoteDetailsBook_name");
                author_name = PsqSavePreference.getString("isNoteDetailsAuthor");
                press = PsqSavePreference.getString("isNoteDetailsPress");
                publish_year = PsqSavePreference.getString("isNoteDetailsPublish_year");
                mBitmap = PsqSavePreference.getString("isNoteDetailsmBitmap");
                book_pic = PsqSavePreference.getString("isNoteDetailsBook_pic");
                book_id = PsqSavePreference.getString("isNoteDetailsBook_id");

                rl_addbook.setVisibility(View.GONE);
                lin_bookInfo.setVisibility(View.VISIBLE);
                tv_replaceBook.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                tv_book_name.setText(book_name);
                tv_author_name.setText(author_name);
                tv_press.setText(press);
                tv_publish_year.setText(publish_year);
                if (!TextUtils.isEmpty(mBitmap)) {
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideRoundTransform(4));
                    Glide.with(mActivity).load(PsqUtils.convertStringToIcon(mBitmap)).apply(options).into(img_book_pic);
                } else {
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, book_pic, 0, true, false, 4, img_book_pic);
                }
            }
        }

        // The watchers are attached after the fields are filled, so those setText calls leave
        // isOpenDialog alone.
        edt_digest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher sets the flag from its own field only, so typing back the loaded
                // text clears it even while another field still differs.
                if (s.toString().equals(digest)) {
                    isOpenDialog = false;
                } else {
                    isOpenDialog = true;
                }
            }
        });
        edt_idea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(idea)) {
                    isOpenDialog = false;
                } else {
                    isOpenDialog = true;
                }
            }
        });
        edt_page.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(page)) {
                    isOpenDialog = false;
                } else {
                    isOpenDialog = true;
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_right, R.id.img_digest, R.id.rl_addbook, R.id.rl_pagnum, R.id.tv_replaceBook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // When isOpenDialog is true, the save dialog opens with id 1 and its choice
                // arrives in onSure; when it is false, the screen closes directly.
                if (isOpenDialog) {
                    PsqUtils.initBottonSaveDialog(mActivity, 1, R.layout.dialog_save, onDialog);
                } else {
                    upBack();
                }
                break;
            case R.id.tv_right:
                sure();
                break;

            case R.id.rl_addbook:
                saveData();
                startActivity(AddBookActivity.class, null);
                break;

            case R.id.rl_pagnum:
                // The page field is made focusable in code before it is focused, then the keyboard
                // is requested.
                edt_page.setFocusable(true);
                edt_page.setFocusableInTouchMode(true);
                edt_page.requestFocus();
                edt_page.findFocus();
                showSoftKeyboard(edt_page, mActivity);
                break;

            case R.id.img_digest:
                saveData();
                // A new bundle replaces the intent extras; a later upBack or onSure adds book_id
                // to this one.
                bundle = new Bundle();
                bundle.putString(KEY_IMAGE_PATH, imagePath);
                bundle.putBoolean("isAddNote", true);
                // In details mode the flags are switched so the rebuild after the viewer takes the
                // isNoteDetailsCopy path and the one-shot LookPhoto path, with isUp and the bundle
                // flag carried in preferences.
                if (isNoteDetails) {
                    PsqSavePreference.putBoolean("isNoteDetails", false);
                    PsqSavePreference.putBoolean("isNoteDetailsCopy", true);
                    PsqSavePreference.putBoolean("isNoteDetailsLookPhoto", true);
                    PsqSavePreference.putString("isNoteDetailsBook_id", book_id);
                    PsqSavePreference.putBoolean("isNoteDetailsBundle", isNoteDetailsBundle);
                    PsqSavePreference.putBoolean("isUp", isUp);
                    // Fields that came from the extras exist only in memory, so they are copied to
                    // the isNoteDetails* keys for initData to read back.
                    if (isNoteDetailsBundle) {
                        saveBundleData();
                    }
                }
                startActivity(LookPhotoActivity.class, bundle);

                break;

            case R.id.tv_replaceBook:
                // Replacing the book follows the same path as adding one.
                saveData();
                startActivity(AddBookActivity.class, null);
                break;

        }
    }


    OnDialog onDialog;

    @Override
    public void onSure(int id) {
        if (id == 1) {
            sure();
        } else if (id == 2) {
            cleanData();
            if (isNoteDetails) {
                cleanAddNoteData();
                bundle = new Bundle();
                bundle.putString("book_id", book_id);
                PsqSavePreference.putBoolean("isNoteDetails", false);
                startActivity(NoteDetailsActivity.class, bundle);
            } else if (isNoteDetailsCopy) {
                // Reuses the current bundle: the intent extras, or the one the img_digest click
                // built.
                bundle.putString("book_id", book_id);
                PsqSavePreference.putBoolean("isNoteDetailsCopy", false);
                startActivity(NoteDetailsActivity.class, bundle);
            } else {
                startActivity(MainActivity.class, null);
            }
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

    }

    /**
     * Validation comes first: a blank page stops with hint15, and a note with a page but no idea,
     * picture or text excerpt stops with hint16. Example: page "12", idea "", digest "" and no
     * picture shows hint16.
     */
    private void sure() {
        idea = edt_idea.getText().toString();
        imgDigest = imagePath;
        digest = edt_digest.getText().toString();
        page = edt_page.getText().toString();

        if (page.equals("")) {
            showToast(getString(R.string.hint15));
        } else if (TextUtils.isEmpty(idea) && TextUtils.isEmpty(imgDigest) && TextUtils.isEmpty(digest)) {
            showToast(getString(R.string.hint16));
        } else {
            // A non-empty token sends the note through the presenter. Each call passes 18, and
            // onUpdateView closes the screen on 18, so the screen stays open until that callback.
            if (!token.equals("")) {
                if (isUp) {
                    // future.get() blocks, so the download runs on its own thread. If it fails,
                    // only a stack trace is printed, nothing is sent, and the screen stays open.
                    if (!TextUtils.isEmpty(imgDigest)) {
                        //在子线程中通过Glide的downloadOnly()获取缓存文件后上传
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FutureTarget<File> future = Glide.with(mActivity).load(imgDigest).downloadOnly(500, 500);
                                try {
                                    String cacheSharePic = future.get().getAbsolutePath();
                                    presenter.getBookNoteEdit(token, idea, new File(cacheSharePic), page, noteList_id, 18);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        presenter.getBookNoteEdit(token, idea, digest, page, noteList_id, 18);
                    }
                } else {
                    // A new note sends the picture path directly as a File, without resolving it
                    // through Glide.
                    if (!TextUtils.isEmpty(imgDigest)) {
                        presenter.getCreateNote(token, idea, new File(imgDigest), page, book_id, 18);
                    } else {
                        presenter.getCreateNote(token, idea, digest, page, book_id, 18);
                    }
                }
            } else {
                // Without a token the note is written locally. The book table then gets a row
                // unless a stored one matches the shown name, author, press and year exactly; a
                // note for a book already stored with identical texts adds no second NoteBean.
                addNoteList();
                noteBeanList = LitePal.findAll(NoteBean.class);
                if (noteBeanList.size() != 0) {
                    for (int i = 0; i < noteBeanList.size(); i++) {
                        if (noteBeanList.get(i).getBook_name().equals(tv_book_name.getText().toString()) && noteBeanList.get(i).getAuthor().equals(tv_author_name.getText().toString()) && noteBeanList.get(i).getPress().equals(tv_press.getText().toString()) && noteBeanList.get(i).getPublish_year().equals(tv_publish_year.getText().toString())) {
                            bookExists = true;
                            break;
                        }
                    }
                    if (!bookExists) {
                        addNote();
                    }
                } else {
                    addNote();
                }
                // A local save closes the screen at once.
                upBack();
            }
        }
    }

    /**
     * Updates the local list entry whose noteList_id matches, or inserts a new one. An update
     * rewrites only the text, picture and page columns, so bitmap, book_id and create_time keep
     * their first values. A new entry with no id gets one from PsqUtils.getNowTimeStamp().
     */
    private void addNoteList() {
        noteListBeanList = LitePal.findAll(NoteListBean.class);
        noteListBean = new NoteListBean();
        boolean noteExists = false;
        if (noteList_id != null) {
            for (int i = 0; i < noteListBeanList.size(); i++) {
                if (noteList_id.equals(noteListBeanList.get(i).getNoteList_id())) {
                    noteExists = true;
                    break;
                }
            }
        }
        if (noteExists) {
            ContentValues values = new ContentValues();
            values.put("idea", idea);
            values.put("digest", digest);
            values.put("book_pic", book_pic);
            values.put("book_name", tv_book_name.getText().toString());
            values.put("author", tv_author_name.getText().toString());
            values.put("press", tv_press.getText().toString());
            values.put("publish_year", tv_publish_year.getText().toString());
            values.put("img_digest", imgDigest);
            values.put("pageNum", edt_page.getText().toString());
            LitePal.updateAll(NoteListBean.class, values, "noteList_id = ?", noteList_id);
        } else {
            noteListBean.setBitmap(mBitmap);
            noteListBean.setBook_id(book_id);
            noteListBean.setBook_name(tv_book_name.getText().toString());
            noteListBean.setDigest(digest);
            noteListBean.setImg_digest(imgDigest);
            noteListBean.setBook_pic(book_pic);
            noteListBean.setIdea(idea);
            noteListBean.setAuthor(tv_author_name.getText().toString());
            noteListBean.setPress(tv_press.getText().toString());
            noteListBean.setPublish_year(tv_publish_year.getText().toString());
            noteListBean.setCreate_time(PsqUtils.getNowTime());
            noteListBean.setPageNum(edt_page.getText().toString());
            if (noteList_id != null) {
                noteListBean.setNoteList_id(noteList_id);
            } else {
                noteListBean.setNoteList_id(PsqUtils.getNowTimeStamp());
            }

            noteListBean.save();
        }
    }

    /**
     * Stores the shown book as a NoteBean, taking the label texts so the row matches the
     * comparison in sure().
     */
    private void addNote() {
        noteBean = new NoteBean();
        noteBean.setBook_id(book_id);
        noteBean.setBook_name(tv_book_name.getText().toString());
        noteBean.setAuthor(tv_author_name.getText().toString());
        noteBean.setPress(tv_press.getText().toString());
        noteBean.setPublish_year(tv_publish_year.getText().toString());
        noteBean.setBook_pic(book_pic);
        noteBean.setBitmap(mBitmap);
        noteBean.setCreate_time(PsqUtils.getNowTime());
        noteBean.save();
    }

    /**
     * Writes the draft to preferences. The three text fields are read from the views, not from the
     * fields, so typing not yet confirmed survives the trip; mBitmap is not written here.
     */
    private void saveData() {
        PsqSavePreference.putString("book_pic", book_pic);
        PsqSavePreference.putString("book_id", book_id);
        PsqSavePreference.putString("book_name", book_name);
        PsqSavePreference.putString("author_name", author_name);
        PsqSavePreference.putString("press", press);
        PsqSavePreference.putString("publish_year", publish_year);
        PsqSavePreference.putString("wordsOrImgTYPE", wordsOrImgTYPE);
        PsqSavePreference.putString("imagePath", imagePath);
        PsqSavePreference.putString("digest", edt_digest.getText().toString());
        PsqSavePreference.putString("page", edt_page.getText().toString());
        PsqSavePreference.putString("idea", edt_idea.getText().toString());
    }

    /**
     * Writes the keys initData reads when the extras lack isNoteDetailsBook_id.
     * isNoteDetailsImg_digest is written, but that branch takes the picture from the extras'
     * imagePath instead.
     */
    private void saveBundleData() {
        PsqSavePreference.putString("isNoteDetailsBook_id", book_id);
        PsqSavePreference.putString("isNoteDetailsBook_name", book_name);
        PsqSavePreference.putString("isNoteDetailsAuthor", author_name);
        PsqSavePreference.putString("isNoteDetailsBook_pic", book_pic);
        PsqSavePreference.putString("isNoteDetailsPress", press);
        PsqSavePreference.putString("isNoteDetailsPublish_year", publish_year);
        PsqSavePreference.putString("isNoteDetailsIdea", idea);
        PsqSavePreference.putString("isNoteDetailsDigest", digest);
        PsqSavePreference.putString("isNoteDetailsPageNum", page);
        PsqSavePreference.putString("isNoteDetailsImg_digest", imgDigest);
    }

    /**
     * Resets every key saveData writes plus mBitmap, and sets isUp and the bundle flag to false
     * and isOpenDialog to true.
     */
    private void cleanData() {
        PsqSavePreference.putString("book_pic", "");
        PsqSavePreference.putString("book_id", "");
        PsqSavePreference.putString("book_name", "");
        PsqSavePreference.putString("author_name", "");
        PsqSavePreference.putString("press", "");
        PsqSavePreference.putString("publish_year", "");
        PsqSavePreference.putString("wordsOrImgTYPE", "");
        PsqSavePreference.putString("imagePath", "");
        PsqSavePreference.putString("digest", "");
        PsqSavePreference.putString("page", "");
        PsqSavePreference.putString("idea", "");
        PsqSavePreference.putString("mBitmap", "");
        PsqSavePreference.putBoolean("isNoteDetailsBundle", false);
        PsqSavePreference.putBoolean("isUp", false);
        PsqSavePreference.putBoolean("isOpenDialog", true);
    }

    /**
     * Clears the details-mode book keys and the note id; the idea, digest, page and picture keys
     * written by saveBundleData are left as they are.
     */
    private void cleanAddNoteData() {
        PsqSavePreference.putBoolean("isNoteDetails", false);
        PsqSavePreference.putString("isNoteDetailsBook_name", "");
        PsqSavePreference.putString("isNoteDetailsAuthor", "");
        PsqSavePreference.putString("isNoteDetailsPress", "");
        PsqSavePreference.putString("isNoteDetailsPublish_year", "");
        PsqSavePreference.putString("isNoteDetailsmBitmap", "");
        PsqSavePreference.putString("isNoteDetailsBook_pic", "");
        PsqSavePreference.putString("isNoteDetailsNoteList_id", "");
        PsqSavePreference.putString("isNoteDetailsBook_id", "");
        PsqSavePreference.putBoolean("isOpenDialog", true);
    }

    //弹出软键盘
    public void showSoftKeyboard(View view, Context context) {
        // The keyboard is requested only if the view accepted focus; SHOW_IMPLICIT marks the
        // request as not made directly by the user.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Chooses the next screen. Details mode wipes the details keys and opens NoteDetailsActivity
     * with book_id, copy mode opens it without the wipe, and any other case opens MainActivity.
     */
    private void upBack() {
        if (isNoteDetails) {
            cleanAddNoteData();
            bundle.putString("book_id", book_id);
            PsqSavePreference.putBoolean("isNoteDetails", false);
            startActivity(NoteDetailsActivity.class, bundle);
        } else if (isNoteDetailsCopy) {
            bundle.putString("book_id", book_id);
            PsqSavePreference.putBoolean("isNoteDetailsCopy", false);
            startActivity(NoteDetailsActivity.class, bundle);
        } else {
            startActivity(MainActivity.class, null);
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        // finish() only schedules the close, so the draft wipe still runs after it.
        cleanData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpenDialog) {
                PsqUtils.initBottonSaveDialog(mActivity, 1, R.layout.dialog_save, onDialog);
            } else {
                upBack();
            }
        }
        return false;
    }

    @Override
    public void onUpdateView(int what, Object obj) {
        super.onUpdateView(what, obj);
        if (what == 17) {
            upBack();
        } else if (what == 18) {
            upBack();
        }

    }
}
