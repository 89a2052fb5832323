/*
 * Shows the user's books in a three-column grid, where books can be selected one at a time or all
 * at once, and then deleted. With an empty token the shelf is built from local LitePal NoteBean
 * and NoteListBean rows, and deletions touch only the database. With any other token the presenter
 * fetches the shelf (request 12), and deletion is sent as a comma-separated id list (request 13);
 * the local rows are removed once that response arrives. bookShelfBeanList is the one list used by
 * the adapter, the click handlers and removeData, and each entry's isChoice flag marks the
 * selection.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.adapter.BookManagementAdapter;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BookRackBean;
import com.melvetix.note.bean.BookShelfBean;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;


public class BookManagementActivity extends BaseActivity {

    @BindView(R.id.recycler_bookmanagement)
    RecyclerView recycler_bookmanagement;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    BookManagementAdapter bookManagementAdapter;
    /**
     * Backing list for the grid. Every path adds to it or removes from it in place, then refreshes
     * the adapter.
     */
    List<BookShelfBean> bookShelfBeanList;
    List<NoteBean> noteBeanList;
    /**
     * Reused as scratch: reloaded from the database in bookManagementData and in removeData before
     * each use.
     */
    List<NoteListBean> noteListBeanList;


    /**
     * Comma-separated ids of the selected books for the online delete request; rebuilt from empty
     * on each delete tap.
     */
    private String ids="";
    /**
     * Number of selected books shown in the delete label. Select-all sets it to the full list
     * size; cancel-all or a finished deletion sets it back to zero.
     */
    private int choiceCount = 0;

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_bookmanagement;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The shared toolbar is hidden, and tvLeft and tvRight act as this screen's header.
        // tvLeft's text also holds the select-all/cancel-all state.
        framToolBar.setVisibility(View.GONE);
        tvLeft.setText(getString(R.string.allChoice));
        tvRight.setText(getString(R.string.cancle));
        // initBookList must run before either loading path, because it creates the list and the
        // adapter that both paths fill.
        noteBeanList = LitePal.findAll(NoteBean.class);
        initBookList();
        // An empty token selects the local database path. Any other token asks the presenter for
        // the shelf, whose result comes back in onUpdateView with code 12.
        if (token.equals("")) {
            bookManagementData();
        } else {
            presenter.getBookRack(token, 12);
        }

    }


    @Override
    public void onUpdateView(int what, Object extra) {
        super.onUpdateView(what, extra);
        switch (what) {
            case 12:
                // Each server entry becomes a shelf entry with an empty bitmap string, and the
                // server's total becomes its note count.
                List<BookRackBean> bookRackList = ((BaseResponse<List<BookRackBean>>) extra).data;
                for (int i = 0; i < bookRackList.size(); i++) {
                    bookShelfBeanList.add(new BookShelfBean(bookRackList.get(i).getBook_id(), bookRackList.get(i).getBook_name(), bookRackList.get(i).getBook_pic(), "", bookRackList.get(i).getAuthor_name(), bookRackList.get(i).getPress(), bookRackList.get(i).getPublish_year(), bookRackList.get(i).getTotal()));

                }
                bookManagementAdapter.setData(bookShelfBeanList);
                bookManagementAdapter.notifyDataSetChanged();
                break;
            case 13:
                // Code 13 answers the remove request. The books are then removed locally using the
                // same selection flags that built the id list.
                removeData();
                break;
        }
    }

    /**
     * Builds shelf entries from local data. For each NoteBean, all NoteListBean rows are reloaded
     * and filtered in place down to those with the same book_id. That way the attached list and
     * the note count belong to that book only.
     */
    private void bookManagementData() {
        for (int i = 0; i < noteBeanList.size(); i++) {
            noteListBeanList = LitePal.findAll(NoteListBean.class);
            for (int j = 0; j < noteListBeanList.size(); j++) {
                if (!noteBeanList.get(i).getBook_id().equals(noteListBeanList.get(j).getBook_id())) {
                    // j-- keeps the element that shifts into slot j from being skipped. Example
                    // with ids [A,B,A] for book A: B is removed at j=1, j drops to 0 and rises
                    // back to 1, where the second A now sits. The result is [A,A] and a count of
                    // 2.
                    noteListBeanList.remove(j);
                    j--;
                }
            }
            noteBeanList.get(i).setNoteListBeans(noteListBeanList);
        }
        // Shelf entries are created only after every book has its note list, because the last
        // argument reads that list's size.
        for (int j = 0; j < noteBeanList.size(); j++) {
            bookShelfBeanList.add(new BookShelfBean(noteBeanList.get(j).getBook_id(),
                    noteBeanList.get(j).getBook_name(),
                    noteBeanList.get(j).getBook_pic(),
                    noteBeanList.get(j).getBitmap(),
                    noteBeanList.get(j).getAuthor(),
                    noteBeanList.get(j).getPress(),
                    noteBeanList.get(j).getPublish_year(),
                    noteBeanList.get(j).getNoteListBeans().size()));
        }
    }


    @OnClick({R.id.tvLeft, R.id.tvRight, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLeft:
                // The label text is the toggle state: comparing it with the two string resources
                // decides between selecting and clearing every book. With 5 books, selecting all
                // sets the delete label to the delete string plus "(5)" and choiceCount to 5.
                if (tvLeft.getText().toString().equals(getString(R.string.allChoice))) {
                    for (int i = 0; i < bookShelfBeanList.size(); i++) {
                        bookShelfBeanList.get(i).setIsChoice(true);
                    }
                    tvLeft.setText(getString(R.string.allCancle));
                    tv_delete.setText(getString(R.string.delete) + "(" + bookShelfBeanList.size() + ")");
                    choiceCount = bookShelfBeanList.size();

                } else if (tvLeft.getText().toString().equals(getString(R.string.allCancle))) {
                    for (int i = 0; i < bookShelfBeanList.size(); i++) {
                        bookShelfBeanList.get(i).setIsChoice(false);
                    }
                    tvLeft.setText(getString(R.string.allChoice));
                    tv_delete.setText(getString(R.string.delete));
                    choiceCount = 0;
                }
                bookManagementAdapter.setData(bookShelfBeanList);
                bookManagementAdapter.notifyDataSetChanged();
                break;
            case R.id.tvRight:
                // Cancel returns to MainActivity with the slide-back animation and finishes this
                // screen.
                startActivity(new Intent(BookManagementActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                finish();
                break;
            case R.id.tv_delete:
                // Offline, the selected books are deleted locally at once.
                if (token.equals("")) {
                    removeData();
                } else {
                    ids = "";
                    for (int i = 0; i < bookShelfBeanList.size(); i++) {
                        if (bookShelfBeanList.get(i).getIsChoice()) {
                            // The first id is added with no comma and later ones after a comma, so
                            // selected ids 3 and 7 give "3,7".
                            if (TextUtils.isEmpty(ids))
                                ids = ids + bookShelfBeanList.get(i).getBook_id();
                            else
                                ids = ids + "," + bookShelfBeanList.get(i).getBook_id();

                        }
                    }
                    // No request is sent when nothing is selected.
                    if (!TextUtils.isEmpty(ids)) {
                        presenter.getRemoveRack(token, ids, 13);
                    }
                }
                break;
        }
    }

    private void initBookList() {
        bookShelfBeanList = new ArrayList<>();
        bookManagementAdapter = new BookManagementAdapter(mActivity, bookShelfBeanList);
        // Three books per row.
        recycler_bookmanagement.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recycler_bookmanagement.setAdapter(bookManagementAdapter);
        bookManagementAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, int type) {

                // Type 1 is the selection callback. The item's flag is read as it stands when the
                // callback runs: true counts the book in, false counts it out.
                switch (type) {
                    case 1:
                        if (bookShelfBeanList.get(position).getIsChoice()) {
                            choiceCount += 1;
                        } else {
                            choiceCount -= 1;
                        }
                        // With nothing selected the label drops its count; going from one selected
                        // book to zero shows just the delete string.
                        if (choiceCount == 0) {
                            tv_delete.setText(getString(R.string.delete));
                        } else {
                            tv_delete.setText(getString(R.string.delete) + "(" + choiceCount + ")");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Deletes every selected book from the database and from the shelf list, then resets the count
     * and the delete label.
     */
    private void removeData() {
        noteListBeanList = LitePal.findAll(NoteListBean.class);
        /**
         * 删除选中的书籍
         */
        if (noteListBeanList.size() > 0) {
            // When note rows exist, each selected book's note rows are deleted by book_id before
            // its NoteBean rows.
            for (int i = 0; i < bookShelfBeanList.size(); i++) {
                if (bookShelfBeanList.get(i).getIsChoice()) {
                    for (int j = 0; j < noteListBeanList.size(); j++) {
                        if (bookShelfBeanList.get(i).getBook_id().equals(noteListBeanList.get(j).getBook_id())) {
                            LitePal.deleteAll(NoteListBean.class, "book_id = ?", noteListBeanList.get(j).getBook_id());
                        }
                    }
                    LitePal.deleteAll(NoteBean.class, "book_id = ?", bookShelfBeanList.get(i).getBook_id());
                    // Removing at i and stepping i back keeps the next book from being skipped.
                    // For [A*,B,C*]: A goes at i=0, B is then checked at i=0, and C goes at i=1.
                    bookShelfBeanList.remove(i);
                    i--;
                }
            }
        } else {
            // No note rows exist, so only the books' own NoteBean rows are deleted.
            for (int i = 0; i < bookShelfBeanList.size(); i++) {
                if (bookShelfBeanList.get(i).getIsChoice()) {
                    LitePal.deleteAll(NoteBean.class, "book_id = ?", bookShelfBeanList.get(i).getBook_id());
                    bookShelfBeanList.remove(i);
                    i--;
                }
            }
        }
        // The adapter is refreshed once, after all removals.
        bookManagementAdapter.setData(bookShelfBeanList);
        bookManagementAdapter.notifyDataSetChanged();
        choiceCount = 0;
        tv_delete.setText(getString(R.string.delete));
    }

    /**
     * 返回键跳转到主页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leads to MainActivity, the same as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(BookManagementActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            finish();
        }
        return false;
    }

}
