/*
 * Shows the bookshelf as a three-column grid whose first tile is an add-book placeholder. With no
 * token the grid is built from the local LitePal tables; otherwise it comes from the server rack.
 * Server replies reach onUpdateView keyed by request code: 12 rebuilds the grid, while 11, 19 and
 * 18 drive an upload of local books and their notes, one item per reply. That chain shares
 * deleteBookId, bookIdCopy, noteList_id and the two local lists between requests, so each step
 * must finish before the next starts. It ends with a rack request whose reply closes the sync
 * dialog.
 */
package com.melvetix.note.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melvetix.note.R;
import com.melvetix.note.adapter.BookShelfAdapter;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseFragment;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.AddNotePopwindowBean;
import com.melvetix.note.bean.BookCreateBean;
import com.melvetix.note.bean.BookRackBean;
import com.melvetix.note.bean.BookShelfBean;
import com.melvetix.note.camera.CameraActivity;
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.ui.BookManagementActivity;
import com.melvetix.note.ui.NoteDetailsActivity;
import com.melvetix.note.ui.SearchActivity;
import com.melvetix.note.utils.DialogUtils;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.view.AddNotePopwindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BookshelfFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recycler_bookshelf)
    RecyclerView recycler_bookshelf;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Loading dialog shown during sync; it is replaced when the user confirms an update and closed
     * by a code-12 reply, or at once in offline mode.
     */
    private Dialog syncDialog;
    /**
     * Paired by index with texts; initAddPopList loops over icons.length, so both arrays must keep
     * the same length and order, which the popup click positions 0 to 2 rely on.
     */
    private int[] icons = {R.mipmap.addbg_addnote, R.mipmap.addbg_addbook, R.mipmap.addbg_addbookmanage};
    private String[] texts = {"添加笔记", "添加书籍", "书籍管理"};
    AddNotePopwindow addNotePopwindow;
    BookShelfAdapter bookShelfAdapter;
    List<BookShelfBean> bookShelfBeanList;
    /**
     * Local books; reloaded after each sync step, and createBook always takes element 0, so the
     * list shrinks as books are uploaded and deleted.
     */
    List<NoteBean> noteBeanList;
    /**
     * Local notes; narrowed to one book by bookShelfData or keepNotesOfBook before use, and
     * createNoteList always sends element 0.
     */
    List<NoteListBean> noteListBeanList;
    private BaseResponse baseResponse;
    private String status;
    private int noteBeanListSize;
    /**
     * Local book_id of the book being synced; the 11 and 19 handlers delete that book row, and
     * keepNotesOfBook filters notes by it.
     */
    private String deleteBookId;
    /**
     * noteList_id of the note last sent by createNoteList; the code-18 handler deletes that row.
     */
    private String noteList_id;
    List<BookRackBean> bookRackBeanList;
    private Bundle bundle;
    /**
     * Id that pending notes are uploaded under: the server's new id after code 11, or the
     * unchanged local id after code 19.
     */
    private String bookIdCopy;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText(getString(R.string.bookShelf));
        token = PsqSavePreference.getString("token");
        initBookShelfList();
        syncDialog = DialogUtils.createLoadingDialog(mActivity, "数据同步中");
        // Loaded before the branch because both offline building and the later sync dialog read
        // it.
        noteBeanList = LitePal.findAll(NoteBean.class);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mActivity).setShowBezierWave(false));
        // No token: build the grid from local books and close the dialog just created, since no
        // server reply will close it.
        if (token.equals("")) {
            bookShelfData();
            bookShelfAdapter.setData(bookShelfBeanList);
            bookShelfAdapter.notifyDataSetChanged();
            DialogUtils.closeDialog(syncDialog);
        } else {
            // With a token, pull-to-refresh and the first load both request the rack with code 12,
            // whose handler fills the grid and ends the refresh animation.
            smartRefreshLayout.setEnableLoadMore(false);
            //下拉刷新
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    presenter.getBookRack(token, 12);
                }
            });
            presenter.getBookRack(token, 12);
        }

    }

    @OnClick({R.id.rl_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                initAddPopList();
                break;
        }
    }

    /**
     * Appends one tile per local book after the placeholder, carrying its note count. The note
     * table is re-read for each book because the inner loop removes non-matching notes from that
     * list in place; j-- keeps the index on the element that shifted down. Example: notes for
     * books A, B, A give A a list of 2 and B a list of 1.
     */
    private void bookShelfData() {

        for (int i = 0; i < noteBeanList.size(); i++) {
            noteListBeanList = LitePal.findAll(NoteListBean.class);
            for (int j = 0; j < noteListBeanList.size(); j++) {
                if (!noteBeanList.get(i).getBook_id().equals(noteListBeanList.get(j).getBook_id())) {
                    noteListBeanList.remove(j);
                    j--;
                }
            }
            noteBeanList.get(i).setNoteListBeans(noteListBeanList);
        }

        for (int i = 0; i < noteBeanList.size(); i++) {
            bookShelfBeanList.add(new BookShelfBean(noteBeanList.get(i).getBook_id(),
                    noteBeanList.get(i).getBook_name(), noteBeanList.get(i).getBook_pic(), noteBeanList.get(i).getBitmap(),
                    noteBeanList.get(i).getAuthor(), noteBeanList.get(i).getPress(), noteBeanList.get(i).getPublish_year(),
                    noteBeanList.get(i).getNoteListBeans().size()
            ));
        }

    }


    /**
     * +添加Popwindow数据
     */
    private void initAddPopList() {
        List<AddNotePopwindowBean> list = new ArrayList<>();

        for (int i = 0; i < icons.length; i++) {
            AddNotePopwindowBean addNotePopwindowBean = new AddNotePopwindowBean();
            addNotePopwindowBean.setIcon(icons[i]);
            addNotePopwindowBean.setText(texts[i]);
            list.add(addNotePopwindowBean);
        }

        addNotePopwindow = new AddNotePopwindow(mActivity, list);
        addNotePopwindow.showPopupWindow(img_right);
        addNotePopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow icons/texts: 0 clears the two note-details flags and opens the
                // camera, 1 sets isAddBook and opens search, 2 opens book management; each then
                // closes the popup.
                if (position == 0) {
                    PsqSavePreference.putBoolean("isNoteDetails", false);
                    PsqSavePreference.putBoolean("isNoteDetailsCopy", false);
                    CameraActivity.startMe(mActivity, 2005, 1, 0);
                    addNotePopwindow.dismiss();
                } else if (position == 1) {
                    PsqSavePreference.putBoolean("isAddBook", true);
                    startActivity(SearchActivity.class, null);
                    addNotePopwindow.dismiss();
                } else if (position == 2) {
                    startActivity(BookManagementActivity.class, null);
                    addNotePopwindow.dismiss();
                }
            }
        });

    }


    private void initBookShelfList() {

        bookShelfBeanList = new ArrayList<>();
        // Placeholder tile with book_id "0". The click handler treats that id as the add-book
        // tile, and every rebuild in onUpdateView re-adds it first.
        bookShelfBeanList.add(new BookShelfBean("0","","","","","","",0));
        bookShelfAdapter = new BookShelfAdapter(mActivity, bookShelfBeanList);
        recycler_bookshelf.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recycler_bookshelf.setAdapter(bookShelfAdapter);
        bookShelfAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position, int clickType) {
                // Only clickType 1 is handled; any other click type from the adapter is ignored.
                if (clickType == 1) {
                    if(bookShelfBeanList.get(position).getBook_id().equals("0")){
                        PsqSavePreference.putBoolean("isAddBook", true);
                        startActivity(SearchActivity.class, null);
                    }else {
                        bundle = new Bundle();
                        bundle.putString("book_id", bookShelfBeanList.get(position).getBook_id());
                        startActivity(NoteDetailsActivity.class, bundle);
                    }
                }
            }
        });

    }

    /**
     * Asks whether to upload local data. Cancelling deletes every local book and note, then
     * reloads the server rack. Confirming starts the upload chain, or just reloads when there are
     * no local books.
     */
    private void showDialog() {
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tips, null);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.mdialog).setView(dialogView).create();
        TextView tet_tips = dialogView.findViewById(R.id.tet_tips);
        LinearLayout lin_sure = dialogView.findViewById(R.id.lin_sure);
        LinearLayout lin_diss = dialogView.findViewById(R.id.lin_diss);
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes are re-read so that all of them are deleted, not only a list already
                // narrowed to one book.
                noteListBeanList = LitePal.findAll(NoteListBean.class);
                for (int i = 0; i < noteBeanList.size(); i++) {
                    LitePal.deleteAll(NoteBean.class, "book_id = ?", noteBeanList.get(i).getBook_id());
                }
                for (int i = 0; i < noteListBeanList.size(); i++) {
                    LitePal.deleteAll(NoteListBean.class, "noteList_id = ?", noteListBeanList.get(i).getNoteList_id());
                }

                presenter.getBookRack(token, 12);
                dialog.dismiss();
            }
        });
        lin_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A new loading dialog replaces the reference; the code-12 handler at the end of
                // the chain closes it.
                syncDialog = DialogUtils.createLoadingDialog(mActivity, "数据同步中");
                noteBeanListSize = noteBeanList.size();
                if (noteBeanListSize > 0) {
                    createBook();
                } else {
                    presenter.getBookRack(token, 12);
                }

            }
        });
        tet_tips.setText("您确定要进行更新吗");
        dialog.show();

    }

    /**
     * 书籍同步
     */
    private void createBook() {

        // Always syncs the first remaining local book. With a stored bitmap string, the book is
        // created on the server from its details plus the compressed image, and the reply comes as
        // code 11. Otherwise the local book_id is added to the rack directly, and the reply comes
        // as code 19.
        if (!TextUtils.isEmpty(noteBeanList.get(0).getBitmap())) {
            String compressImage = PsqUtils.compressImage(PsqUtils.convertStringToIcon(noteBeanList.get(0).getBitmap()));
            presenter.getBookCreate(token, compressImage, noteBeanList.get(0).getBook_name(),
                    noteBeanList.get(0).getAuthor(), noteBeanList.get(0).getPress(), noteBeanList.get(0).getPublish_year(), 11);
        } else {
            presenter.getBookRackCreate(token, noteBeanList.get(0).getBook_id(), 19);
        }
        // The reply handlers use this id to delete the book row and to pick out its notes.
        deleteBookId = noteBeanList.get(0).getBook_id();
    }

    /**
     * 笔记同步
     */
    private void createNoteList(String bookId) {

        // Sends the first note of the already narrowed list, so the list must be non-empty. An
        // image digest is uploaded as the file at the stored path; otherwise the text digest is
        // sent. Both reply with code 18.
        if (!TextUtils.isEmpty(noteListBeanList.get(0).getImg_digest())) {
            presenter.getCreateNote(token, noteListBeanList.get(0).getIdea(), new File(noteListBeanList.get(0).getImg_digest()), noteListBeanList.get(0).getPageNum(), bookId, 18);
        } else {
            presenter.getCreateNote(token, noteListBeanList.get(0).getIdea(), noteListBeanList.get(0).getDigest(), noteListBeanList.get(0).getPageNum(),
                    bookId, 18);
        }

        // Kept so the code-18 handler deletes exactly this local note.
        noteList_id = noteListBeanList.get(0).getNoteList_id();
    }

    /**
     * Keeps only the notes of the book being synced (local book_id deleteBookId); i-- rechecks the
     * element that shifted into place.
     */
    private void keepNotesOfBook() {
        for (int i = 0; i < noteListBeanList.size(); i++) {
            if (!deleteBookId.equals(noteListBeanList.get(i).getBook_id())) {
                noteListBeanList.remove(i);
                i--;
            }
        }
    }

    @Override
    public void onUpdateView(int what, Object object) {
        super.onUpdateView(what, object);

        switch (what) {
            // Rack reply. The tip dialog appears once when the stored status is "1", which is then
            // reset to "0" so later refreshes skip it.
            case 12:
                baseResponse = (BaseResponse) object;
                bookRackBeanList = (List<BookRackBean>) baseResponse.data;
                smartRefreshLayout.finishRefresh();
                status = PsqSavePreference.getString("status");
                if (status.equals("1")) {
                    showDialog();
                    PsqSavePreference.putString("status", "0");
                }
                // Every response rebuilds the grid from the server list.
                bookShelfBeanList.clear();
                bookShelfBeanList.add(new BookShelfBean("0", "", "", "", "", "", "", 0));
                for (int i = 0; i < bookRackBeanList.size(); i++) {
                    // Server books carry no local bitmap, so that argument is empty; the note
                    // count comes from getTotal.
                    bookShelfBeanList.add(new BookShelfBean(bookRackBeanList.get(i).getBook_id(),
                            bookRackBeanList.get(i).getBook_name(), bookRackBeanList.get(i).getBook_pic(), "", bookRackBeanList.get(i).getAuthor_name(),
                            bookRackBeanList.get(i).getPress(), bookRackBeanList.get(i).getPublish_year(), bookRackBeanList.get(i).getTotal()));
                }
                bookShelfAdapter.setData(bookShelfBeanList);
                bookShelfAdapter.notifyDataSetChanged();

                // Every upload chain finishes with this request, so closing here also ends the
                // sync dialog.
                DialogUtils.closeDialog(syncDialog);
                break;
            // Book created on the server: the local book row is removed, both lists are re-read
            // and the notes are narrowed to that book.
            case 11:
                baseResponse = (BaseResponse) object;
                BookCreateBean bookCreateBean = (BookCreateBean) baseResponse.data;
                LitePal.deleteAll(NoteBean.class, "book_id = ?", deleteBookId);
                noteListBeanList = LitePal.findAll(NoteListBean.class);
                noteBeanList = LitePal.findAll(NoteBean.class);
                keepNotesOfBook();
                // With notes left, the server's new id is saved for later notes and the first note
                // is sent after a 1 s pause on a worker thread. With none, the chain moves on to
                // the next local book, or reloads the rack if no books remain.
                if (baseResponse.code == 200) {
                    if (noteListBeanList.size() > 0) {
                        bookIdCopy = bookCreateBean.getBook_id();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    createNoteList(bookCreateBean.getBook_id());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    } else {
                        if (noteBeanList.size() == 0) {
                            presenter.getBookRack(token, 12);
                        } else {
                            createBook();
                        }
                    }
                }
                break;
            // Note uploaded: its local row is deleted and the book's remaining notes are sent one
            // per reply. Example: book A with two notes gives 11, 18, 18, then createBook for the
            // next book or a final 12.
            case 18:
                LitePal.deleteAll(NoteListBean.class, "noteList_id = ?", noteList_id);
                noteListBeanList = LitePal.findAll(NoteListBean.class);
                noteBeanList = LitePal.findAll(NoteBean.class);
                keepNotesOfBook();

                if (noteListBeanList.size() == 0) {
                    if (noteBeanList.size() == 0) {
                        presenter.getBookRack(token, 12);
                    } else {
                        createBook();
                    }
                } else {
                    // Local notes keep the local book id (deleteBookId); they go up under the
                    // server's id (bookIdCopy).
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                createNoteList(bookIdCopy);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;
            // Rack-add reply: as after code 11, the local book row is deleted and its notes are
            // selected.
            case 19:
                LitePal.deleteAll(NoteBean.class, "book_id = ?", deleteBookId);
                noteListBeanList = LitePal.findAll(NoteListBean.class);
                noteBeanList = LitePal.findAll(NoteBean.class);
                keepNotesOfBook();
                // The book's first note is uploaded at once, without the 1 s pause, under its
                // own book_id.
                if (noteListBeanList.size() > 0) {
                    // Stored so that later code-18 replies keep sending this book's notes under
                    // the same id.
                    bookIdCopy = deleteBookId;
                    createNoteList(bookIdCopy);
                } else {
                    if (noteBeanList.size() == 0) {
                        presenter.getBookRack(token, 12);
                    } else {
                        createBook();
                    }

                }
                break;
        }
    }


}
