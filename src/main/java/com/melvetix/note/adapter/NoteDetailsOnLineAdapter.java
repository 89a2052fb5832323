/*
 * Fills rows for notes fetched from the server, one BookRackInfoNoteDataBean per row, showing the
 * idea, a picture digest, a text digest and the creation time. Each optional block is hidden when
 * its value is null or empty. Taps on the row and on the delete and share icons reach the
 * inherited listener with the row's position, so a screen can handle clicks from both note
 * adapters the same way.
 */
package com.melvetix.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseViewHolder;
import com.melvetix.note.bean.BookRackInfoNoteDataBean;
import com.melvetix.note.utils.GlideUtil;

import java.util.List;

/**
 * Uses the same layout and click codes as NoteDetailsAdapter but is fed BookRackInfoNoteDataBean.
 * The picture comes from getDigest_pic and the time from getCreated_at.
 */
public class NoteDetailsOnLineAdapter extends BaseAdapter<BookRackInfoNoteDataBean> {
    public NoteDetailsOnLineAdapter(Context context, List<BookRackInfoNoteDataBean> mData) {
        super(context, mData);
    }

    /**
     * Every data row inflates item_notedetails, whatever viewType is passed.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_notedetails;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    /**
     * The placeholder layout has nothing to fill in.
     */
    @Override
    protected void noData(BaseViewHolder holder, int position) {

    }


    /**
     * Looks up the nine views through the holder's per-id cache, then sets each block from the
     * bean; nothing from the row's previous item is carried over.
     */
    @Override
    protected void bindData(BaseViewHolder viewHolder, BookRackInfoNoteDataBean data, final int position) {
        ImageView imgDigest = viewHolder.getView(R.id.img_digest);
        ImageView imgDelete = viewHolder.getView(R.id.img_delete);
        ImageView imgShare = viewHolder.getView(R.id.img_share);
        TextView tvIdea = viewHolder.getView(R.id.tv_idea);
        TextView tvDigest = viewHolder.getView(R.id.tv_digest);
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        LinearLayout linDigest = viewHolder.getView(R.id.lin_digest);
        LinearLayout linImgDigest = viewHolder.getView(R.id.lin_img_digest);
        LinearLayout lin = viewHolder.getView(R.id.lin);
        // Visibility is set in both branches because rows are recycled. A null or "" value hides
        // the block.
        if (TextUtils.isEmpty(data.getIdea())) {
            tvIdea.setVisibility(View.GONE);
        } else {
            tvIdea.setVisibility(View.VISIBLE);
            tvIdea.setText(data.getIdea());
        }
        // The picture URL from getDigest_pic goes to GlideUtil only when it is non-empty;
        // otherwise the whole image block collapses.
        if (TextUtils.isEmpty(data.getDigest_pic())) {
            linImgDigest.setVisibility(View.GONE);
        } else {
            linImgDigest.setVisibility(View.VISIBLE);
            GlideUtil.loadImgCircularOrRoundedCorners(context, data.getDigest_pic(), 0, true, false, 4, imgDigest);
        }
        // A note may carry only a picture digest, only text, or both, and each block is decided on
        // its own.
        if (TextUtils.isEmpty(data.getDigest())) {
            linDigest.setVisibility(View.GONE);
        } else {
            linDigest.setVisibility(View.VISIBLE);
            tvDigest.setText(data.getDigest());
        }
        // getCreated_at is shown as given, with no formatting and no empty check.
        tvTime.setText(data.getCreated_at());

        // Click codes passed to the listener: 1 is a tap on the row, 2 is delete, 3 is share. The
        // position is fixed when the row is bound, not when it is clicked.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListner.onItemClickListener(v, position, 1);
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListner.onItemClickListener(v, position, 2);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListner.onItemClickListener(v, position, 3);
            }
        });
    }
}
