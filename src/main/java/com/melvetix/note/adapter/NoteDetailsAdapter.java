/*
 * Fills one row per locally stored note from a NoteListBean: the idea text, a picture digest
 * loaded through GlideUtil, a text digest and the creation time, with each optional block hidden
 * when its value is empty. Taps on the row and on the delete and share icons go to the inherited
 * onItemClickListner with a code, and the base class supplies the placeholder row when there is no
 * data.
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
import com.melvetix.note.db.NoteListBean;
import com.melvetix.note.utils.GlideUtil;

import java.util.List;

/**
 * Binds locally stored notes into item_notedetails. An empty or null list shows one item_no
 * placeholder row instead.
 */
public class NoteDetailsAdapter extends BaseAdapter<NoteListBean> {
    public NoteDetailsAdapter(Context context, List<NoteListBean> mData) {
        super(context, mData);
    }

    /**
     * viewType is ignored, so every data row uses the same layout.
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
     * Runs for each visible row; the views come from the holder, which caches each one by id after
     * its first findViewById.
     */
    @Override
    protected void bindData(BaseViewHolder viewHolder, NoteListBean data, final int position) {
        ImageView imgDigest = viewHolder.getView(R.id.img_digest);
        ImageView imgDelete = viewHolder.getView(R.id.img_delete);
        ImageView imgShare = viewHolder.getView(R.id.img_share);
        TextView tvIdea = viewHolder.getView(R.id.tv_idea);
        TextView tvDigest = viewHolder.getView(R.id.tv_digest);
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        LinearLayout linDigest = viewHolder.getView(R.id.lin_digest);
        LinearLayout linImgDigest = viewHolder.getView(R.id.lin_img_digest);
        LinearLayout lin = viewHolder.getView(R.id.lin);
        // Each optional block is set to GONE or VISIBLE on every bind because recycled rows keep
        // the visibility left by the previous item. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(data.getIdea())) {
            tvIdea.setVisibility(View.GONE);
        } else {
            tvIdea.setVisibility(View.VISIBLE);
            tvIdea.setText(data.getIdea());
        }
        // The image block shows only when getImg_digest is non-empty; the value goes straight to
        // GlideUtil with fixed display arguments.
        if (TextUtils.isEmpty(data.getImg_digest())) {
            linImgDigest.setVisibility(View.GONE);
        } else {
            linImgDigest.setVisibility(View.VISIBLE);
            GlideUtil.loadImgCircularOrRoundedCorners(context, data.getImg_digest(), 0, true, false, 4, imgDigest);
        }
        if (TextUtils.isEmpty(data.getDigest())) {
            linDigest.setVisibility(View.GONE);
        } else {
            linDigest.setVisibility(View.VISIBLE);
            tvDigest.setText(data.getDigest());
        }
        // The time is set with no emptiness check, so it always overwrites whatever the recycled
        // row showed.
        tvTime.setText(data.getCreate_time());

        // The last argument tells the listener which control was hit: 1 is the row, 2 is delete, 3
        // is share. The position is the one captured when the row was bound.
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
