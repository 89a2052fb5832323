/*
 * Lets the user pick the book a new note belongs to, from a list, a search or a scanned code. With
 * an empty token it lists NoteBean rows stored locally through LitePal. Otherwise it asks the
 * presenter for the online shelf with request code 12 and fills the list when onUpdateView
 * receives that code. Tapping a row sends the book's fields in a Bundle to AddNoteActivity and
 * stores its bitmap string in preferences under mBitmap. Scanning first requests camera and
 * storage permissions, then opens CaptureActivity for result 11002, and the scanned text goes to
 * SearchListActivity as a search term.
 */
package com.melvetix.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melvetix.note.R;
import com.melvetix.note.adapter.AddBookShelfAdapter;
import com.melvetix.note.adapter.AddBookShelfOnLineAdapter;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BookRackBean;
import com.melvetix.note.bean.BookShelfBean;
import com.melvetix.note.camera.PermissionUtils;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AddBookActivity extends BaseActivity {
    @BindView(R.id.recycler_addbookshelf)
    RecyclerView recycler_addbookshelf;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    AddBookShelfAdapter addBookShelfAdapter;
    AddBookShelfOnLineAdapter addBookShelfOnLineAdapter;
    /**
     * Shared by every outgoing screen; each path assigns a fresh Bundle before writing to it, and
     * onActivityResult briefly holds the result extras in it.
     */
    private Bundle bundle;
    /**
     * Local rows shown when token is empty; item clicks index straight into this list, so it must
     * match what the adapter shows.
     */
    List<NoteBean> noteBeanList;
    /**
     * Online shelf shown when token is set; created once and refilled in place by onUpdateView, so
     * the adapter and the click handler share this one object.
     */
    List<BookShelfBean> bookShelfBeanList;




    //读取二维码取得信息
    private static int REQUEST_CODE_SCAN = 0x0001;


    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_addbook;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(getString(R.string.addBook));
        // A pick from this screen's search or scan is the note's book, not a book for the shelf.
        PsqSavePreference.putBoolean("isAddBook", false);
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        if (mUseMyTheme)
            imgLeft1.setBackgroundResource(R.mipmap.delete_photo);
        else
            imgLeft1.setBackgroundResource(R.mipmap.delete);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mActivity).setShowBezierWave(false));
        // An empty token selects the local list; any other value selects the online shelf.
        if(token.equals("")){
            initBookShelfList();
        }else{
            // Online mode uses pull-to-refresh only; each refresh repeats request 12, and the
            // reply ends the refresh animation in onUpdateView.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    presenter.getBookRack(token,12);
                }
            });
            // The reply to request 12 is written into bookShelfBeanList and
            // addBookShelfOnLineAdapter, both created by initBookShelfOnLineList.
            presenter.getBookRack(token,12);
            initBookShelfOnLineList();
        }

    }




    /**
     * rl_back and the Back key act alike: open AddNoteActivity with an empty Bundle, finish, and
     * slide out.
     */
    @OnClick({R.id.rl_back, R.id.rl_search,R.id.img_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                bundle = new Bundle();
                startActivity(AddNoteActivity.class, bundle);
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;
            case R.id.rl_search:
                bundle = new Bundle();
                // The search type "1" goes both into the extras and into preferences under the
                // same key addBookTYPE.
                bundle.putString("addBookTYPE", "1");
                PsqSavePreference.putString("addBookTYPE", "1");
                startActivity(SearchActivity.class, bundle);
                break;
            case R.id.img_scan:
                // The scan is gated by the permission request in startMe; the result comes back to
                // onActivityResult under 11002.
                startMe(this,11002);
                break;
        }
    }

    /**
     * Loads every NoteBean row from LitePal on the calling thread and shows them in a vertical
     * list; nothing here reloads it while the screen is open.
     */
    private void initBookShelfList() {
        noteBeanList = LitePal.findAll(NoteBean.class);
        addBookShelfAdapter = new AddBookShelfAdapter(mActivity, noteBeanList);
        recycler_addbookshelf.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_addbookshelf.setAdapter(addBookShelfAdapter);
        addBookShelfAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, int clickType) {
                // Only clickType 1 opens AddNoteActivity; other values are ignored.
                if (clickType == 1) {
                    bundle = new Bundle();
                    bundle.putString("searchCode", "1");
                    // The adapter's position indexes noteBeanList directly; searchCode "1" travels
                    // with the book fields, and getAuthor's value goes under the key author_name.
                    bundle.putString("book_id", noteBeanList.get(position).getBook_id());
                    bundle.putString("book_name", noteBeanList.get(position).getBook_name());
                    bundle.putString("author_name", noteBeanList.get(position).getAuthor());
                    bundle.putString("press", noteBeanList.get(position).getPress());
                    bundle.putString("publish_year", noteBeanList.get(position).getPublish_year());
                    bundle.putString("book_pic", noteBeanList.get(position).getBook_pic());
                    // The bitmap string travels through preferences under mBitmap, not in the
                    // Bundle.
                    PsqSavePreference.putString("mBitmap", noteBeanList.get(position).getBitmap());
                    startActivity(AddNoteActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Starts with an empty list; rows appear only after onUpdateView handles the reply to request
     * 12.
     */
    private void initBookShelfOnLineList() {
        bookShelfBeanList = new ArrayList<BookShelfBean>();
        addBookShelfOnLineAdapter = new AddBookShelfOnLineAdapter(mActivity, bookShelfBeanList);
        recycler_addbookshelf.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_addbookshelf.setAdapter(addBookShelfOnLineAdapter);
        addBookShelfOnLineAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, int clickType) {
                // Uses the same keys as the local list, so AddNoteActivity receives one format
                // from either source.
                if (clickType == 1) {
                    bundle = new Bundle();
                    bundle.putString("searchCode", "1");
                    bundle.putString("book_id", bookShelfBeanList.get(position).getBook_id());
                    bundle.putString("book_name", bookShelfBeanList.get(position).getBookName());
                    bundle.putString("author_name", bookShelfBeanList.get(position).getAuthor_name());
                    bundle.putString("press", bookShelfBeanList.get(position).getPress());
                    bundle.putString("publish_year", bookShelfBeanList.get(position).getPublish_year());
                    bundle.putString("book_pic", bookShelfBeanList.get(position).getBook_pic());
                    PsqSavePreference.putString("mBitmap", bookShelfBeanList.get(position).getBitmap());
                    startActivity(AddNoteActivity.class, bundle);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 11002 is used; a cancelled scan does nothing. data.getExtras() is
        // read without a null check, so an OK result must carry extras.
        if (requestCode == 11002) {
            if (resultCode == RESULT_OK) {
                bundle = data.getExtras();
                String scanResult = bundle.getString("qr_scan_result");
                //用扫描出的信息进行搜索
                bundle = new Bundle();
                bundle.putString("search_name",scanResult);
                // The scanned text is passed on unchanged as search_name.
                startActivity(SearchListActivity.class,bundle);
            }
        }
    }

    /**
     * Requests the storage and camera groups through PermissionUtils. On a grant it opens
     * CaptureActivity for result 11002. On a refusal it shows a toast, and when both groups were
     * denied for good it opens the permission settings page first.
     */
    public void startMe(final Activity activity, final int requestCode) {
        PermissionUtils.PermissionListener listener = new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(AddBookActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 11002);
            }

            @Override
            public void onFailed(Context context) {
                // 是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    // 用AndPermission默认的设置页。
                    AndPermission.with(context).runtime().setting().start();
                }
                // The toast appears on every refusal, including after the settings page has been
                // opened.
                Toast.makeText(context, context.getString(R.string.permission_camra_storage), Toast.LENGTH_SHORT).show();
            }
        };
        //权限处理
        PermissionUtils.applicationPermissions(activity, listener, Permission.Group.STORAGE, Permission.Group.CAMERA);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            bundle = new Bundle();
            startActivity(AddNoteActivity.class, bundle);
            finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        // Returns false for every key, so no key is reported as handled.
        return false;
    }

    /**
     * Handles only request 12 and casts the response to a BaseResponse holding a list of
     * BookRackBean. finishRefresh runs even on the first load, when no pull is in progress. The
     * list is cleared and refilled in place in reply order, each entry becoming a BookShelfBean
     * with "" as its fourth argument. A reply of 3 entries leaves exactly those 3, replacing
     * whatever an earlier refresh loaded.
     */
    @Override
    public void onUpdateView(int requestCode, Object response) {
        super.onUpdateView(requestCode, response);
        if (requestCode == 12) {
            List<BookRackBean> list = ((BaseResponse<List<BookRackBean>>) response).data;
            smartRefreshLayout.finishRefresh();
            bookShelfBeanList.clear();
            for (int i = 0; i < list.size(); i++) {
                        bookShelfBeanList.add(new BookShelfBean(list.get(i).getBook_id(),
                                list.get(i).getBook_name(), list.get(i).getBook_pic(), "",
                                list.get(i).getAuthor_name(), list.get(i).getPress(),
                                list.get(i).getPublish_year(), list.get(i).getTotal()));
            }
            addBookShelfOnLineAdapter.setData(bookShelfBeanList);
            addBookShelfOnLineAdapter.notifyDataSetChanged();

        }
    }

}
