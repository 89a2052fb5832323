/*
 * Shows the paged results of a book search and passes the chosen book on. initData wires the
 * adapter to the shared bookList and sends request 1 for page one. Pull-to-refresh asks for page
 * one again, and load-more asks for page + 1; each sets loadingMore first so onUpdateView knows
 * whether to replace the list or append to it. Item clicks of type 1 go to choose, which either
 * shelves the book or opens AddNoteActivity with it. Request 2 is the server's shelf answer and
 * closes the screen.
 */
package com.melvetix.note.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.adapter.SearchListAdapter;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BookSearchBean;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 搜索结果. Pages of getBookSearch (10 a page, request 1). A chosen book goes onto the shelf when
 * pref "isAddBook" is set (server when signed in, LitePal when signed out); otherwise it becomes
 * the book of the note being written in AddNoteActivity.
 */
public class SearchListActivity extends BaseActivity {
    /**
     * Kept as a string because getBookSearch takes one; onUpdateView parses it back to spot a
     * short last page.
     */
    private static final String PAGE_SIZE = "10";
    @BindView(R.id.recycler_searchlist)
    RecyclerView recycler_searchlist;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private SearchListAdapter searchListAdapter;
    /**
     * The same instance the adapter was built with; onUpdateView clears or extends it in place and
     * then hands it to setData again.
     */
    private final List<BookSearchBean.DataBean> bookList = new ArrayList<>();
    private String searchName;
    /**
     * Number of the last page shown; it only moves when a load-more answer arrives, so the next
     * load-more always asks for the page after what is on screen.
     */
    private int page = 1;
    /** True while a load-more request is out: its answer is appended, any other replaces. */
    private boolean loadingMore;

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_searchlist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        imgLeft1.setBackgroundResource(mUseMyTheme ? R.mipmap.back_night : R.mipmap.back_light);
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key give an empty query and an empty title, never null.
        searchName = bundle != null && bundle.getString("search_name") != null ? bundle.getString("search_name") : "";
        setToolBarTitle(searchName);
        searchListAdapter = new SearchListAdapter(mActivity, bookList);
        recycler_searchlist.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_searchlist.setAdapter(searchListAdapter);
        searchListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position, int type) {
                // Clicks of any other type are ignored.
                if (type == 1) {
                    choose(bookList.get(position));
                }
            }
        });
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mActivity).setShowBezierWave(false));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the flag makes the answer replace the list and reset page to 1;
                // setNoMoreData(false) turns load-more back on after an earlier short page ended
                // it.
                loadingMore = false;
                smartRefreshLayout.setNoMoreData(false);
                presenter.getBookSearch(searchName, PAGE_SIZE, "1", 1);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingMore = true;
                // Only page + 1 is requested here; page itself is advanced in onUpdateView when
                // the answer comes.
                presenter.getBookSearch(searchName, PAGE_SIZE, String.valueOf(page + 1), 1);
            }
        });
        // First load; loadingMore is still false, so the answer takes the replace path.
        presenter.getBookSearch(searchName, PAGE_SIZE, "1", 1);
    }

    private void choose(BookSearchBean.DataBean book) {
        if (PsqSavePreference.getBoolean("isAddBook")) {
            // Signed in: the server adds the book, and the activity closes in onUpdateView case 2.
            if (!token.equals("")) {
                presenter.getBookRackCreate(token, book.getBook_id(), 2);
                return;
            }
            // Signed out: a linear scan over every local note by book_id; a match stops with a
            // toast and saves nothing, so the same book is never stored twice.
            for (NoteBean noteBean : LitePal.findAll(NoteBean.class)) {
                if (book.getBook_id().equals(noteBean.getBook_id())) {
                    showToast(getString(R.string.toastBookOnShelf));
                    return;
                }
            }
            NoteBean noteBean = new NoteBean();
            noteBean.setBook_id(book.getBook_id());
            noteBean.setBook_name(book.getBook_name());
            noteBean.setAuthor(book.getAuthor_name());
            noteBean.setPress(book.getPress());
            noteBean.setPublish_year(book.getPublish_year());
            noteBean.setBook_pic(book.getBook_pic());
            noteBean.setBitmap("");
            noteBean.setCreate_time(PsqUtils.getNowTime());
            noteBean.save();
            showToast(getString(R.string.toastAddBookSuccess));
            // The screen closes only after a local save; a duplicate leaves it open.
            finish();
        } else {
            // Same hand-over as AddBookActivity: the fields in the bundle, the cover bitmap
            // (none for a server book) in pref "mBitmap".
            Bundle bundle = new Bundle();
            bundle.putString("searchCode", "1");
            bundle.putString("book_id", book.getBook_id());
            bundle.putString("book_name", book.getBook_name());
            bundle.putString("author_name", book.getAuthor_name());
            bundle.putString("press", book.getPress());
            bundle.putString("publish_year", book.getPublish_year());
            bundle.putString("book_pic", book.getBook_pic());
            PsqSavePreference.putString("mBitmap", "");
            // This screen is not finished, so back from AddNoteActivity returns to the results.
            startActivity(AddNoteActivity.class, bundle);
        }
    }

    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    @Override
    public void onUpdateView(int reqId, Object response) {
        super.onUpdateView(reqId, response);
        switch (reqId) {
            case 1:
                BookSearchBean data = ((BaseResponse<BookSearchBean>) response).data;
                // A missing payload counts as an empty page: on refresh it empties the list, and
                // on load-more it appends nothing and ends paging.
                List<BookSearchBean.DataBean> list = data == null || data.getData() == null
                        ? new ArrayList<BookSearchBean.DataBean>() : data.getData();
                if (loadingMore) {
                    loadingMore = false;
                    page++;
                } else {
                    page = 1;
                    bookList.clear();
                }
                bookList.addAll(list);
                // Both finish calls run whichever gesture is active; the one that is not running
                // has no effect on the layout's state.
                smartRefreshLayout.finishRefresh();
                // Fewer items than PAGE_SIZE marks the end: 7 results give 7 < 10, so load-more is
                // disabled. A full page of 10 allows one more request, which may come back with 0
                // items and then stop.
                smartRefreshLayout.finishLoadMore(0, true, list.size() < Integer.parseInt(PAGE_SIZE));
                searchListAdapter.setData(bookList);
                break;
            case 2:
                showToast(getString(R.string.toastAddBookSuccess));
                finish();
                break;
        }
    }
}
