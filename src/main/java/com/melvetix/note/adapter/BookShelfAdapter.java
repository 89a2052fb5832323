/*
 * Shows the bookshelf as BookShelfBean tiles, each with a cover, name and note count. An item with
 * book id "0" is drawn as the add tile with the addnote image. Only a tap on the cover image, not
 * on the text, is passed to onItemClickListner with the position and the value 1.
 */
package com.melvetix.note.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseViewHolder;
import com.melvetix.note.bean.BookShelfBean;
import com.melvetix.note.utils.GlideRoundTransform;
import com.melvetix.note.utils.GlideUtil;
import com.melvetix.note.utils.PsqUtils;

import java.util.List;

public class BookShelfAdapter extends BaseAdapter<BookShelfBean> {
    public BookShelfAdapter(Context context, List<BookShelfBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bookshelf;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BookShelfBean data, final int position) {
        ImageView img = holder.getView(R.id.img);
        TextView tvBookName = holder.getView(R.id.tv_bookName);
        TextView tvNoteList = holder.getView(R.id.tv_noteList);
        // getBook_id must be non-null. For the add tile the note count is hidden, and the name
        // line reads addBook, so a view recycled from a book loses that book's name.
        if (data.getBook_id().equals("0")) {
            Glide.with(context).load(R.mipmap.addnote).into(img);
            tvBookName.setText(R.string.addBook);
            tvNoteList.setVisibility(View.GONE);
        } else {
            // The cover comes from getBook_pic when that is non-null. Otherwise it is decoded from
            // the string returned by getBitmap, drawn with corner radius 4 and without disk
            // caching.
            if (data.getBook_pic() != null) {
                GlideUtil.loadImgCircularOrRoundedCorners(context, data.getBook_pic(), 0,true, false, 4, img);
            } else {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                        transform(new GlideRoundTransform(4));
                Glide.with(context).load(PsqUtils.convertStringToIcon(data.getBitmap())).apply(requestOptions).into(img);
            }
            tvBookName.setText(data.getBookName());
            // Visibility is set back to VISIBLE here because the add tile hides this view, and a
            // recycled view could still be hidden.
            tvNoteList.setVisibility(View.VISIBLE);
            // The count is followed by 条笔记, so a getNoteList of 5 reads "5条笔记".
            tvNoteList.setText(data.getNoteList() + "条笔记");
        }
        // The listener sits on the image alone. For the add tile it still reports that tile's
        // position.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListner.onItemClickListener(v, position, 1);
            }
        });
    }

    @Override
    protected void noData(BaseViewHolder holder, int position) {

    }
}
