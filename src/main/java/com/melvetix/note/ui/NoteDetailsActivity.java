/*
 * Shows one book's notes with its cover and details, in one of two modes chosen in initData from
 * the inherited token. With a non-empty token, notes come from the server a page of 10 at a time
 * through the presenter, and onUpdateView fills the shared bookRackInfoNoteDataBeanList and book
 * fields from the replies tagged 14 (load) and 16 (delete). With an empty token, the note and book
 * records are read from LitePal and filtered down to book_id. In both modes the list adapter
 * reports edit (1), delete (2) and share (3) actions, which open AddNoteActivity, remove the note
 * or open ShareActivity. The book fields cached here are written to PsqSavePreference when the
 * photo button opens CameraActivity.
 */
package com.melvetix.note.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melvetix.note.R;
import com.melvetix.note.adapter.NoteDetailsAdapter;
import com.melvetix.note.adapter.NoteDetailsOnLineAdapter;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BookRackInfoBean;
import com.melvetix.note.bean.BookRackInfoNoteDataBean;
import com.melvetix.note.camera.CameraActivity;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.utils.Check;
import com.melvetix.note.utils.GlideRoundTransform;
import com.melvetix.note.utils.GlideUtil;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * @Description: 笔记详情页面
 */

public class NoteDetailsActivity extends BaseActivity {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_note)
    RecyclerView recycler_note;
    @BindView(R.id.img_book_pic)
    ImageView img_book_pic;
    @BindView(R.id.tv_bookName)
    TextView tv_bookName;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.tv_publish_year)
    TextView tv_publish_year;
    @BindView(R.id.tv_press)
    TextView tv_press;
    /**
     * Holds the launch extras at first, and is later replaced by each Bundle built for
     * AddNoteActivity or ShareActivity.
     */
    private Bundle bundle;
    List<NoteBean> noteBeanList;
    List<NoteListBean> noteListBeanList;
    /**
     * Server notes for every page loaded so far; refresh clears it, and load-more and each case-14
     * reply append to it.
     */
    List<BookRackInfoNoteDataBean> bookRackInfoNoteDataBeanList; //  在线笔记详情
    BaseResponse baseResponse;
    /**
     * Not read or written by any method in this class.
     */
    private String noteList_id;
    NoteDetailsAdapter noteDetailsAdapter; //  离线笔记详情
    NoteDetailsOnLineAdapter noteDetailsOnLineAdapter; //  在线笔记详情
    /**
     * Row index of the server delete most recently requested, so that case 16 in onUpdateView
     * removes that same row once the reply arrives.
     */
    private int removePosition = 0;
    /**
     * Cached book details used by the photo button and by the online edit and share bundles;
     * filled by bookInfo offline or by case 14 online.
     */
    private String book_id, book_name, author, press, publish_year, mBitmap, book_pic;

    /**
     * page is the next server page to request, starting at 1; total is the server's note count and
     * drives the title, not the list size.
     */
    private int page = 1, total = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        if (mUseMyTheme) {
            imgLeft1.setBackgroundResource(R.mipmap.back_night);
        } else {
            imgLeft1.setBackgroundResource(R.mipmap.back_light);
        }
        // Without extras, book_id comes from the preference the photo button wrote, and that
        // preference is then set to "" so a later launch without extras does not reuse it.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            book_id = bundle.getString("book_id");
        }else {
            book_id = PsqSavePreference.getString("isNoteDetailsBook_id");
            PsqSavePreference.putString("isNoteDetailsBook_id","");
        }
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mActivity).setShowBezierWave(false));
        // Every stored record is loaded here; the offline branch narrows both lists to book_id
        // afterwards.
        noteBeanList = LitePal.findAll(NoteBean.class);
        noteListBeanList = LitePal.findAll(NoteListBean.class);
        // A non-empty token selects the server-backed list; an empty one selects the local
        // records.
        if (!token.equals("")){
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Refresh restarts at page 1 and empties the list first, so the case-14 reply
                    // replaces the rows rather than adding to them.
                    page = 1;
                    bookRackInfoNoteDataBeanList.clear();
                    presenter.getBookRackInfo(token, book_id, "10", String.valueOf(page), 14);
                }
            });
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more asks for the next page of 10; its reply is appended to the
                    // existing rows.
                    page++;
                    presenter.getBookRackInfo(token, book_id, "10", String.valueOf(page), 14);
                }
            });
            // The adapter and its empty list must exist before the first request, because the
            // case-14 reply appends to that list.
            initNoteOnLineList();
            presenter.getBookRackInfo(token, book_id, "10", String.valueOf(page), 14);
        }else{
            // initNoteList runs first and already filters noteBeanList to book_id, so bookInfo
            // only reads the matching entries.
            initNoteList();
            bookInfo();
        }

    }

    @OnClick({R.id.imgbtn_takephoto, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_takephoto:
                // The book fields go into preferences, not an Intent, so that initData can read
                // book_id back on a launch without extras.
                PsqSavePreference.putBoolean("isNoteDetails", true);
                PsqSavePreference.putString("isNoteDetailsBook_name",book_name);
                PsqSavePreference.putString("isNoteDetailsAuthor",author);
                PsqSavePreference.putString("isNoteDetailsPress",press);
                PsqSavePreference.putString("isNoteDetailsPublish_year",publish_year);
                PsqSavePreference.putString("isNoteDetailsmBitmap",mBitmap);
                PsqSavePreference.putString("isNoteDetailsBook_pic",book_pic);
                PsqSavePreference.putString("isNoteDetailsBook_id", book_id);
                PsqSavePreference.putBoolean("isNoteDetailsCopy", true);
                CameraActivity.startMe(mActivity,2005,1,0);
                break;
            case R.id.rl_back:
                // Back goes to MainActivity explicitly, with a slide-out animation, instead of
                // simply popping this activity.
                startActivity(MainActivity.class, null);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the matching local book's details into the header views and the cached fields, and
     * removes non-matching entries from noteBeanList as it goes.
     */
    private void bookInfo() {
        for (int i = 0; i < noteBeanList.size(); i++) {
            if (book_id.equals(noteBeanList.get(i).getBook_id())) {
                // A stored bitmap string takes priority: PsqUtils.convertStringToIcon turns it
                // into an image, which is shown with 4-pixel rounded corners and no disk caching;
                // otherwise the book_pic reference is loaded through GlideUtil.
                if (!TextUtils.isEmpty(noteBeanList.get(i).getBitmap())) {
                    mBitmap = noteBeanList.get(i).getBitmap();
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new GlideRoundTransform(4));
                    Glide.with(mActivity).load(PsqUtils.convertStringToIcon(noteBeanList.get(i).getBitmap())).apply(options).into(img_book_pic);
                } else {
                    GlideUtil.loadImgCircularOrRoundedCorners(mActivity, noteBeanList.get(i).getBook_pic(), 0, true, false, 4, img_book_pic);
                }
                book_name = noteBeanList.get(i).getBook_name();
                author = noteBeanList.get(i).getAuthor();
                press = noteBeanList.get(i).getPress();
                publish_year = noteBeanList.get(i).getPublish_year();
                mBitmap = noteBeanList.get(i).getBitmap();
                book_pic = noteBeanList.get(i).getBook_pic();
                tv_author.setText(noteBeanList.get(i).getAuthor());
                tv_bookName.setText(noteBeanList.get(i).getBook_name());
                tv_press.setText(noteBeanList.get(i).getPress());
                tv_publish_year.setText(noteBeanList.get(i).getPublish_year());
            } else {
                // Stepping i back after a removal makes the next pass read the element that slid
                // into slot i; with [A, B, A] and book_id A, B is removed at i=1 and the second A
                // is then checked at i=1.
                noteBeanList.remove(i);
                i--;
            }
        }
    }

    /**
     * Filters both local lists to book_id using the same remove-and-step-back loop as bookInfo,
     * attaches the notes to the first matching book record, and binds them to the offline adapter.
     */
    private void initNoteList() {
        for (int i = 0; i < noteListBeanList.size(); i++) {
            if (!book_id.equals(noteListBeanList.get(i).getBook_id())) {
                noteListBeanList.remove(i);
                i--;
            }
        }
        for (int i = 0; i < noteBeanList.size(); i++) {
            if (!book_id.equals(noteBeanList.get(i).getBook_id())) {
                noteBeanList.remove(i);
                i--;
            }
        }
        // The offline title counts the filtered local notes.
        tvTitle.setText(noteListBeanList.size() + "条笔记");
        // Assumes that at least one stored book record matches book_id.
        noteBeanList.get(0).setNoteListBeans(noteListBeanList);
        noteDetailsAdapter = new NoteDetailsAdapter(mActivity, noteBeanList.get(0).getNoteListBeans());
        recycler_note.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_note.setAdapter(noteDetailsAdapter);
        // Nested scrolling is turned off so the list scrolls together with the enclosing layout
        // instead of on its own.
        recycler_note.setNestedScrollingEnabled(false);
        noteDetailsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int postion, int action) {
                // Action 1 opens the note for editing; the bitmap and note id travel through
                // PsqSavePreference, and the rest of the fields go in the Bundle.
                if (action == 1) {
                    bundle = new Bundle();
                    PsqSavePreference.putBoolean("isNoteDetails", true);
                    bundle.putBoolean("isNoteDetailsBundle", true);
                    bundle.putString("isNoteDetailsBook_name", noteBeanList.get(0).getNoteListBeans().get(postion).getBook_name());
                    bundle.putString("isNoteDetailsAuthor", noteBeanList.get(0).getNoteListBeans().get(postion).getAuthor());
                    bundle.putString("isNoteDetailsPress", noteBeanList.get(0).getNoteListBeans().get(postion).getPress());
                    bundle.putString("isNoteDetailsPublish_year", noteBeanList.get(0).getNoteListBeans().get(postion).getPublish_year());
                    PsqSavePreference.putString("isNoteDetailsmBitmap", noteBeanList.get(0).getNoteListBeans().get(postion).getBitmap());
                    bundle.putString("isNoteDetailsBook_pic", noteBeanList.get(0).getNoteListBeans().get(postion).getBook_pic());
                    bundle.putString("isNoteDetailsBook_id", noteBeanList.get(0).getNoteListBeans().get(postion).getBook_id());
                    PsqSavePreference.putString("isNoteDetailsNoteList_id", noteBeanList.get(0).getNoteListBeans().get(postion).getNoteList_id());
                    bundle.putString("isNoteDetailsIdea", noteBeanList.get(0).getNoteListBeans().get(postion).getIdea());
                    bundle.putString("isNoteDetailsDigest", noteBeanList.get(0).getNoteListBeans().get(postion).getDigest());
                    bundle.putString("isNoteDetailsImg_digest", noteBeanList.get(0).getNoteListBeans().get(postion).getImg_digest());
                    bundle.putString("isNoteDetailsPageNum", noteBeanList.get(0).getNoteListBeans().get(postion).getPageNum());
                    // isOpenDialog is set to false before AddNoteActivity starts.
                    PsqSavePreference.putBoolean("isOpenDialog", false);
                    startActivity(AddNoteActivity.class, bundle);
                } else if (action == 2) {
                    // Deletes the stored row whose noteList_id matches, then drops the same
                    // position from the in-memory list and refreshes both the title and the
                    // adapter.
                    LitePal.deleteAll(NoteListBean.class, "noteList_id = ?", noteBeanList.get(0).getNoteListBeans().get(postion).getNoteList_id());
                    noteListBeanList.remove(postion);
                    tvTitle.setText(noteListBeanList.size() + "条笔记");
                    noteDetailsAdapter.setData(noteListBeanList);
                    noteDetailsAdapter.notifyDataSetChanged();

                } else if (action == 3) {
                    // The share is ignored when Check.isClickAllowed returns false.
                    if (!Check.isClickAllowed()) {
                        return;
                    } else {
                        bundle = new Bundle();
                        bundle.putString("isNoteDetailsBook_name", noteBeanList.get(0).getNoteListBeans().get(postion).getBook_name());
                        bundle.putString("isNoteDetailsAuthor", noteBeanList.get(0).getNoteListBeans().get(postion).getAuthor());
                        bundle.putString("isNoteDetailsIdea", noteBeanList.get(0).getNoteListBeans().get(postion).getIdea());
                        bundle.putString("isNoteDetailsDigest", noteBeanList.get(0).getNoteListBeans().get(postion).getDigest());
                        bundle.putString("isNoteDetailsImg_digest", noteBeanList.get(0).getNoteListBeans().get(postion).getImg_digest());
                        startActivity(ShareActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Sets up the online adapter on an empty list that onUpdateView fills; its edit and share
     * actions take the book fields from the cached values set in case 14, and the note fields from
     * the clicked row.
     */
    private void initNoteOnLineList() {
        bookRackInfoNoteDataBeanList = new ArrayList<>();
        noteDetailsOnLineAdapter = new NoteDetailsOnLineAdapter(mActivity, bookRackInfoNoteDataBeanList);
        recycler_note.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_note.setAdapter(noteDetailsOnLineAdapter);
        recycler_note.setNestedScrollingEnabled(false);
        noteDetailsOnLineAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int postion, int action) {
                if (action == 1) {
                    bundle = new Bundle();
                    PsqSavePreference.putBoolean("isNoteDetails", true);
                    bundle.putBoolean("isNoteDetailsBundle", true);
                    bundle.putString("isNoteDetailsBook_name", book_name);
                    bundle.putString("isNoteDetailsAuthor", author);
                    bundle.putString("isNoteDetailsPress", press);
                    bundle.putString("isNoteDetailsPublish_year", publish_year);
                    bundle.putString("isNoteDetailsBook_pic", book_pic);
                    bundle.putString("isNoteDetailsBook_id", book_id);
                    // The numeric server note id is converted to a String so it is stored the same
                    // way as the offline noteList_id.
                    PsqSavePreference.putString("isNoteDetailsNoteList_id", String.valueOf(bookRackInfoNoteDataBeanList.get(postion).getNote_id()));
                    bundle.putString("isNoteDetailsIdea", bookRackInfoNoteDataBeanList.get(postion).getIdea());
                    bundle.putString("isNoteDetailsDigest", bookRackInfoNoteDataBeanList.get(postion).getDigest());
                    bundle.putString("isNoteDetailsImg_digest", bookRackInfoNoteDataBeanList.get(postion).getDigest_pic());
                    bundle.putString("isNoteDetailsPageNum", String.valueOf(bookRackInfoNoteDataBeanList.get(postion).getPage_number()));
                    // isUp is added only on this online edit path; the offline edit Bundle has no
                    // such key.
                    bundle.putBoolean("isUp", true);
                    PsqSavePreference.putBoolean("isOpenDialog", false);
                    startActivity(AddNoteActivity.class, bundle);
                } else if (action == 2) {
                    // Deletion happens on the server first; the row is removed only when the
                    // case-16 reply arrives in onUpdateView.
                    presenter.getRemoveNote(token, String.valueOf(bookRackInfoNoteDataBeanList.get(postion).getNote_id()),
                            16);
                    removePosition = postion;
                } else if (action == 3) {
                    if (!Check.isClickAllowed()) {
                        return;
                    } else {
                        bundle = new Bundle();
                        bundle.putString("isNoteDetailsBook_name", book_name);
                        bundle.putString("isNoteDetailsAuthor", author);
                        bundle.putString("isNoteDetailsIdea", bookRackInfoNoteDataBeanList.get(postion).getIdea());
                        bundle.putString("isNoteDetailsDigest", bookRackInfoNoteDataBeanList.get(postion).getDigest());
                        bundle.putString("isNoteDetailsImg_digest", bookRackInfoNoteDataBeanList.get(postion).getDigest_pic());
                        startActivity(ShareActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the rl_back button: it opens MainActivity and
        // finishes with the slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(MainActivity.class, null);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return false;
    }


    /**
     * Handles presenter replies by action code: 14 appends a page of server notes and refreshes
     * the book header, and 16 finishes a delete started from the online list.
     */
    @Override
    public void onUpdateView(int action, Object result) {
        super.onUpdateView(action, result);
        switch (action) {
            case 14:
                baseResponse = (BaseResponse) result;
                BookRackInfoBean data = (BookRackInfoBean) baseResponse.data;
                // Both indicators are stopped because one handler serves both the refresh and the
                // load-more request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Appending works for load-more, and for refresh too because the refresh listener
                // clears the list before it sends its request.
                bookRackInfoNoteDataBeanList.addAll(data.getNote().getData());
                book_name = data.getBook().getBook_name();
                author = data.getBook().getAuthor_name();
                press = data.getBook().getPress();
                publish_year = data.getBook().getPublish_year();
                total = data.getNote().getTotal();
                tv_bookName.setText(book_name);
                tv_author.setText(author);
                tv_press.setText(press);
                tv_publish_year.setText(publish_year);
                book_pic = data.getBook().getBook_pic();
                GlideUtil.loadImgCircularOrRoundedCorners(mActivity, book_pic, 0, true, false, 4, img_book_pic);
                // Case 14 takes the title from the server total, so it can be larger than the
                // number of rows loaded so far; for example, total 23 with one page loaded shows
                // 23 while 10 rows are listed.
                tvTitle.setText(total + "条笔记");
                noteDetailsOnLineAdapter.setData(bookRackInfoNoteDataBeanList);
                noteDetailsOnLineAdapter.notifyDataSetChanged();

                break;
            case 16:
                bookRackInfoNoteDataBeanList.remove(removePosition);
                // The server count is lowered locally rather than fetched again; total 23 becomes
                // 22 after one delete.
                total--;
                tvTitle.setText(total + "条笔记");
                noteDetailsOnLineAdapter.setData(bookRackInfoNoteDataBeanList);
                noteDetailsOnLineAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_notedetails;
    }

}
