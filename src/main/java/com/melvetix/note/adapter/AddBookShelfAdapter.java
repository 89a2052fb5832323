/*
 * Fills the rows of a list of NoteBean items, each showing book name, author, press, publish year
 * and a cover image. The cover is picked one of three ways: a fixed add image for book id "0", an
 * image loaded from getBook_pic, or an image decoded from the string returned by getBitmap. A tap
 * on the row is passed to onItemClickListner with the row position and the value 1.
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
import com.melvetix.note.db.NoteBean;
import com.melvetix.note.utils.GlideRoundTransform;
import com.melvetix.note.utils.GlideUtil;
import com.melvetix.note.utils.PsqUtils;

import java.util.List;

public class AddBookShelfAdapter extends BaseAdapter<NoteBean> {
    public AddBookShelfAdapter(Context context, List<NoteBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_addbookshelf;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    @Override
    protected void bindData(BaseViewHolder holder, NoteBean data, final int position) {
        ImageView img = holder.getView(R.id.img_book_pic);
        TextView tvBookName = holder.getView(R.id.tv_book_name);
        TextView tvAuthorName = holder.getView(R.id.tv_author_name);
        TextView tvPress = holder.getView(R.id.tv_press);
        TextView tvPublishYear = holder.getView(R.id.tv_publish_year);
        RelativeLayout rl = holder.getView(R.id.rl);
        tvBookName.setText(data.getBook_name());
        tvAuthorName.setText(data.getAuthor());
        tvPress.setText(data.getPress());
        tvPublishYear.setText(data.getPublish_year());
        // The text fields are filled even for this item. getBook_id must be non-null, because
        // equals is called on it.
        if (data.getBook_id().equals("0")) {
            Glide.with(context).load(R.mipmap.addnote).into(img);
        } else {
            // A non-null getBook_pic is loaded through GlideUtil with a corner value of 4.
            // Otherwise the string from getBitmap is turned into an image by
            // PsqUtils.convertStringToIcon and shown with corner radius 4 and no disk caching.
            if (data.getBook_pic() != null) {
                GlideUtil.loadImgCircularOrRoundedCorners(context, data.getBook_pic(), 0, true, false, 4, img);
            } else {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).
                        transform(new GlideRoundTransform(4));
                Glide.with(context).load(PsqUtils.convertStringToIcon(data.getBitmap())).apply(requestOptions).into(img);
            }
        }
        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to. onItemClickListner must be set before any tap.
        rl.setOnClickListener(new View.OnClickListener() {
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
