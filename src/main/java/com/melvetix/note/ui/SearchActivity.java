/*
 * Runs the search screen. It takes the search term from typing, from the history list, from the
 * suggestion list or from a camera scan, and every path opens SearchListActivity with the term
 * under "search_name". initData loads saved terms from LitePal into searchHistoryBeanList, which
 * the history adapter, the duplicate checks and the delete actions all share, so that list must
 * change together with the table. Each non-empty edit asks the presenter for suggestions with flag
 * 4, and onUpdateView swaps the history views for the suggestion list. The back button and back
 * key return to AddBookActivity or MainActivity depending on addBookTYPE, then clear the related
 * preferences.
 */
package com.melvetix.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.adapter.BookSearchRelationAdapter;
import com.melvetix.note.adapter.SearchHistoryAdapter;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseCopyActivity;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BookSearchRelationBean;
import com.melvetix.note.camera.PermissionUtils;
import com.melvetix.note.db.SearchHistoryBean;
import com.melvetix.note.utils.PsqLogUtil;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.utils.keyboardWatcher;
import com.melvetix.note.utils.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseCopyActivity implements keyboardWatcher.OnKeyboardToggleListener{
    /**
     * Built over searchHistoryBeanList itself, so in-place changes to that list appear after
     * notifyDataSetChanged.
     */
    SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Created while bookSearchRelationBeanList is still null; its rows arrive later through
     * setData in onUpdateView.
     */
    BookSearchRelationAdapter bookSearchRelationAdapter;
    /**
     * Used first for the incoming extras and then reused for each outgoing bundle, so after any
     * search it no longer holds the extras.
     */
    private Bundle bundle;
    @BindView(R.id.recycler_searchhistory)
    RecyclerView recycler_searchhistory;//搜索记录列表
    @BindView(R.id.recycler_bookSearchRelation)
    RecyclerView recycler_bookSearchRelation;//搜索联想列表
    @BindView(R.id.edt_search)
    EditText edt_search;//输入框
    @BindView(R.id.lin_delete)
    LinearLayout lin_delete;//删除搜索历史
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    private static int REQUEST_CODE_SCAN = 1;
    /**
     * Each term saved during this visit is appended here, in step with the database rows.
     */
    List<SearchHistoryBean> searchHistoryBeanList;//所有搜索记录
    /**
     * Replaced by every flag-4 response; suggestion taps index into the latest one.
     */
    List<BookSearchRelationBean> bookSearchRelationBeanList;
    SearchHistoryBean searchHistoryBean;
    private String searchContent;
    /**
     * Set to "1" when the term is already in searchHistoryBeanList, otherwise "0"; it is reset
     * before each check.
     */
    private String save;
    /**
     * A value of "1" sends back navigation to AddBookActivity and any other non-null value to
     * MainActivity; when it is null the screen just finishes.
     */
    private String addBookTYPE;
    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extras take priority over the preference; for example, extras present but without
        // addBookTYPE give null, and the stored preference is not read.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            addBookTYPE=bundle.getString("addBookTYPE");
        } else {
            addBookTYPE= PsqSavePreference.getString("addBookTYPE");
        }

        // Opens or creates the LitePal database before the history query below.
        LitePal.getDatabase();
        if (bundle!=null){
            searchContent=bundle.getString("searchContent");
            // The text is set before the TextWatcher is added, so a pre-filled term does not
            // trigger a suggestion request.
            edt_search.setText(searchContent);
        }
        //查询搜索记录数据
        searchHistoryBeanList = LitePal.findAll(SearchHistoryBean.class);
        // The clear button and the history list are shown only when at least one term is stored.
        if (searchHistoryBeanList.size() == 0) {
            lin_delete.setVisibility(View.GONE);
            recycler_searchhistory.setVisibility(View.GONE);
        } else {
            lin_delete.setVisibility(View.VISIBLE);
            recycler_searchhistory.setVisibility(View.VISIBLE);
        }
        initSearchHistoryList();//初始化搜索记录列表数据
        initBookSearchRelationList();
        // The watcher reports keyboard changes through onKeyboardShown and onKeyboardClosed.
        mKeyboardWatcher = new keyboardWatcher(mActivity);
        mKeyboardWatcher.setListener(this);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other editor actions return false and
                // get default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so "  cat " searches as "cat" and input of only spaces counts as
                    // empty.
                    searchContent = edt_search.getText().toString().trim();
                    //执行搜索操作
                    PsqUtils.hideSoftKeyboard(mActivity);
                    if (!TextUtils.isEmpty(searchContent)) {
                        // Each saved term is added to searchHistoryBeanList, so the duplicate
                        // check also sees terms saved during this visit.
                        if (searchHistoryBeanList.size() == 0) {//如果搜索记录为0
                            searchHistoryBean = new SearchHistoryBean();
                            searchHistoryBean.setSearch_name(searchContent);
                            searchHistoryBean.save();//新增到搜索历史记录表
                            searchHistoryBeanList.add(searchHistoryBean);
                            bundle = new Bundle();
                            bundle.putString("search_name", searchContent);
                            // Unlike the suggestion and history paths, this path does not finish,
                            // so the search screen stays underneath the list.
                            startActivity(SearchListActivity.class, bundle);
                        } else {
                            //判断当前搜索内容和表内的所有内容是否一样  如果一样跳转全局搜索页面  不一样新增数据后在跳转全局搜索页面
                            save = "0";
                            // Exact, case-sensitive comparison over every entry, so "Cat" and
                            // "cat" are stored as two terms.
                            for (int i = 0; i < searchHistoryBeanList.size(); i++) {
                                if (searchHistoryBeanList.get(i).getSearch_name().equals(searchContent)) {
                                    save = "1";
                                }
                            }
                            PsqLogUtil.e("save==" + save);
                            if (save.equals("0")) {
                                searchHistoryBean = new SearchHistoryBean();
                                searchHistoryBean.setSearch_name(searchContent);
                                searchHistoryBean.save();//新增到搜索历史记录表
                                searchHistoryBeanList.add(searchHistoryBean);
                            }
                            bundle = new Bundle();
                            bundle.putString("search_name", searchContent);
                            startActivity(SearchListActivity.class, bundle);
                        }
                    } else {
                        showToast(getString(R.string.searchContentNoNull));
                    }
                    handled = true;
                }
                return handled;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit, untrimmed, sends a suggestion request; clearing the box
                // hides the suggestions and shows the history views again.
                if (!s.toString().equals("")) {
                    searchContent = s.toString();
                    getBookSearchRelation(s.toString());
                } else {
                    lin_delete.setVisibility(View.VISIBLE);
                    recycler_searchhistory.setVisibility(View.VISIBLE);
                    recycler_bookSearchRelation.setVisibility(View.GONE);

                }
            }
        });

        // The keyboard is raised only after all listeners are in place.
        PsqUtils.showSoftInputFromWindow(mActivity, edt_search);

    }

    @OnClick({R.id.rl_back, R.id.lin_establish,R.id.img_scan,R.id.lin_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                // Same navigation as the back key in onKeyDown.
                if (addBookTYPE!=null){
                    if (addBookTYPE.equals("1")) {
                        startActivity(AddBookActivity.class, null);
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    } else {
                        startActivity(MainActivity.class, null);
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }
                // Clearing these keeps a later launch without extras from reading the old
                // addBookTYPE.
                PsqSavePreference.putString("addBookTYPE","");
                PsqSavePreference.putBoolean("isAddBook",false);
                finish();
                break;
            case R.id.img_scan://点击扫一扫按钮
                PsqUtils.hideSoftKeyboard(mActivity);
                // Permissions are checked first; the scan result comes back in onActivityResult
                // with request code 11002.
                startMe(SearchActivity.this,11002);
                break;
            case R.id.lin_delete://点击删除搜索历史数据
                // Deletes every history row, then clears the shared list in place so the adapter
                // sees it empty.
                LitePal.deleteAll(SearchHistoryBean.class);
                searchHistoryBeanList.clear();
                searchHistoryAdapter.notifyDataSetChanged();
                recycler_searchhistory.setVisibility(View.GONE);
                lin_delete.setVisibility(View.GONE);
                break;
            case R.id.lin_establish:
                // The mBitmap preference is reset to empty before EstablishBookActivity opens with
                // type 1, and this screen then finishes.
                bundle = new Bundle();
                bundle.putInt("type",1);
                PsqSavePreference.putString("mBitmap","");
                startActivity(EstablishBookActivity.class,bundle);
                finish();
                break;


        }
    }

    private keyboardWatcher mKeyboardWatcher;

    private void getBookSearchRelation(String searchContent) {
        // Flag 4 is the one onUpdateView handles by filling the suggestion list.
        presenter.getBookSearchRelation(searchContent, 4);
    }

    /**
     * 初始化搜索记录列表数据
     */
    private void initSearchHistoryList() {
        searchHistoryAdapter = new SearchHistoryAdapter(mActivity, searchHistoryBeanList);
        recycler_searchhistory.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_searchhistory.setAdapter(searchHistoryAdapter);
        // Item type 1 deletes the tapped term and type 2 searches it.
        searchHistoryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, int type) {
                if (type==1){
                    // Deletes every row with this name, then removes the entry at this position
                    // from the shared list.
                    LitePal.deleteAll(SearchHistoryBean.class, "search_name = ?",  searchHistoryBeanList.get(position).getSearch_name());//根据条件删除数据库的数据
                    searchHistoryBeanList.remove(position);
                    // Only the clear button is hidden when the last term goes; the emptied list
                    // stays visible.
                    if (searchHistoryBeanList.size()==0){
                        lin_delete.setVisibility(View.GONE);
                    }
                    searchHistoryAdapter.setData(searchHistoryBeanList);
                    searchHistoryAdapter.notifyDataSetChanged();
                }else if (type==2){
                    bundle = new Bundle();
                    // A history term is searched again without being saved, since it is already
                    // stored, and the screen finishes.
                    bundle.putString("search_name", searchHistoryBeanList.get(position).getSearch_name());
                    startActivity(SearchListActivity.class, bundle);
                    finish();
                }

            }
        });
    }

    /**
     * 初始化搜索联想列表数据
     */
    private void initBookSearchRelationList() {
        bookSearchRelationAdapter = new BookSearchRelationAdapter(mActivity, bookSearchRelationBeanList);
        recycler_bookSearchRelation.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_bookSearchRelation.setAdapter(bookSearchRelationAdapter);
        bookSearchRelationAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, int type) {
                // Only type 1 taps start a search; other types are ignored.
                if (type==1){
                    // The search uses the book name of the suggestion tapped.
                    searchContent=bookSearchRelationBeanList.get(position).getBook_name();
                    //执行搜索操作
                        if (searchHistoryBeanList.size() == 0) {//如果搜索记录为0
                            // Same save-if-new rule as the IME search path, except that this
                            // screen finishes after opening the list.
                            searchHistoryBean = new SearchHistoryBean();
                            searchHistoryBean.setSearch_name(searchContent);
                            searchHistoryBean.save();//新增到搜索历史记录表
                            searchHistoryBeanList.add(searchHistoryBean);
                            bundle = new Bundle();
                            bundle.putString("search_name", searchContent);
                            startActivity(SearchListActivity.class, bundle);
                            finish();
                        } else {
                            //判断当前搜索内容和表内的所有内容是否一样  如果一样跳转全局搜索页面  不一样新增数据后在跳转全局搜索页面
                            save = "0";
                            // Scans all stored terms; a match leaves save as "1" and skips the
                            // insert.
                            for (int i = 0; i < searchHistoryBeanList.size(); i++) {
                                if (searchHistoryBeanList.get(i).getSearch_name().equals(searchContent)) {
                                    save = "1";
                                }
                            }
                            PsqLogUtil.e("save==" + save);
                            if (save.equals("0")) {
                                searchHistoryBean = new SearchHistoryBean();
                                searchHistoryBean.setSearch_name(searchContent);
                                searchHistoryBean.save();//新增到搜索历史记录表
                                searchHistoryBeanList.add(searchHistoryBean);
                            }
                            bundle = new Bundle();
                            bundle.putString("search_name", searchContent);
                            startActivity(SearchListActivity.class, bundle);
                            finish();
                        }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan answers here; a cancelled scan or any other request code does
        // nothing.
        if (requestCode == 11002 && resultCode == RESULT_OK){
            bundle = data.getExtras();
            // The scanned text is searched directly; it is not added to the history and this
            // screen stays open.
            String scanResult = bundle.getString("qr_scan_result");
            bundle = new Bundle();
            bundle.putString("search_name", scanResult);
            startActivity(SearchListActivity.class, bundle);
        }
    }

    /**
     * Asks for storage and camera permissions and, once granted, opens CaptureActivity with
     * request code 11002.
     */
    public void startMe(Activity context, final int requestCode) {
        PermissionUtils.applicationPermissions(context, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(SearchActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 11002);
            }

            @Override
            public void onFailed(Context context) {
                //判断权限
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) &&
                        AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    AndPermission.with(context)
                            .runtime()
                            .setting()
                            .start();
                }
                Toast.makeText(context, context.getString(R.string.permission_camra_storage),
                        Toast.LENGTH_SHORT).show();
            }
        }, Permission.Group.STORAGE, Permission.Group.CAMERA);

    }
    @Override
    public void onUpdateView(int flag, Object data) {
        if (flag == 4) {
            // Assumes the response's data is an ArrayList of BookSearchRelationBean; the field is
            // replaced so suggestion taps read the newest results.
            bookSearchRelationBeanList = (ArrayList<BookSearchRelationBean>) ((BaseResponse) data).data;
            // Suggestions take the place of the history views until the search box is cleared.
            lin_delete.setVisibility(View.GONE);
            recycler_searchhistory.setVisibility(View.GONE);
            recycler_bookSearchRelation.setVisibility(View.VISIBLE);
            bookSearchRelationAdapter.setData(bookSearchRelationBeanList);
            bookSearchRelationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard watcher created in initData.
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.destroy();
        }
    }


    @Override
    public void onKeyboardShown(int height) {
        // While the keyboard is open, tv1 drops to size 12 and tv2 appears; onKeyboardClosed
        // restores size 16 and hides tv2.
        tv1.setTextSize(12);
        tv2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardClosed() {
        tv1.setTextSize(16);
        tv2.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigation matches the back button in onClick. Every key, back included, returns
        // false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (addBookTYPE!=null){
                    if (addBookTYPE.equals("1")) {
                        startActivity(AddBookActivity.class, null);
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    } else {
                        startActivity(MainActivity.class, null);
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }
                PsqSavePreference.putString("addBookTYPE","");
                PsqSavePreference.putBoolean("isAddBook",false);
                finish();
                break;
        }
        return false;
    }

}
