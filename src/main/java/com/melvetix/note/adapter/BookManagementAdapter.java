/*
 * Shows BookShelfBean items as selectable rows with cover, book name, note count and a selection
 * icon. The selection state lives on each bean in isChoice. bindData draws the icon from that
 * flag. A tap on the row flips the flag, updates the icon at once, and then reports the tap to
 * onItemClickListner with the position and the value 1.
 */
package com.melvetix.note.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class BookManagementAdapter extends BaseAdapter<BookShelfBean> {
    public BookManagementAdapter(Context context, List<BookShelfBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bookmanagement;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final BookShelfBean data, final int position) {
        ImageView img = holder.getView(R.id.img);
        ImageView img_choice = holder.getView(R.id.img_choice);
        TextView tvBookName = holder.getView(R.id.tv_bookName);
        TextView tvNoteList = holder.getView(R.id.tv_noteList);
        RelativeLayout rl = holder.getView(R.id.rl);

        // The cover comes from getBook_pic when that is non-null, otherwise from the string
        // returned by getBitmap, decoded by PsqUtils.convertStringToIcon with corner radius 4.
        if (data.getBook_pic() != null) {
            GlideUtil.loadImgCircularOrRoundedCorners(context, data.getBook_pic(), 0, true, false, 4, img);
        } else {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                    transform(new GlideRoundTransform(4));
            Glide.with(context).load(PsqUtils.convertStringToIcon(data.getBitmap())).apply(requestOptions).into(img);
        }
        tvBookName.setText(data.getBookName());

        tvNoteList.setVisibility(View.VISIBLE);
        // The count is followed by the suffix 条笔记; a getNoteList of 3 gives "3条笔记".
        tvNoteList.setText(data.getNoteList() + "条笔记");


        // The icon is set from the stored flag on every bind, so a recycled row never keeps the
        // previous item's selection.
        if (data.getIsChoice()) {
            img_choice.setBackgroundResource(R.mipmap.choice_on);
        } else {
            img_choice.setBackgroundResource(R.mipmap.choice_off);
        }

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the listener runs, so the listener sees the new
                // selection state of data at position.
                if (data.getIsChoice()) {
                    img_choice.setBackgroundResource(R.mipmap.choice_off);
                    data.setIsChoice(false);
                } else {
                    img_choice.setBackgroundResource(R.mipmap.choice_on);
                    data.setIsChoice(true);
                }
                onItemClickListner.onItemClickListener(v, position, 1);
            }
        });
    }

    @Override
    protected void noData(BaseViewHolder holder, int position) {

    }

}
