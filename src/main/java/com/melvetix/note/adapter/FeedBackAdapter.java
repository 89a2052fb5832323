/*
 * Draws each ChatInfo as a chat row, with role 1 on the left and role 2 on the right. A left row
 * always shows text. A right row shows its text if there is any, and otherwise shows the image
 * from getImg with rounded corners. Taps on the right image are passed to onItemClickListner with
 * the position and the value 1.
 */
package com.melvetix.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseViewHolder;
import com.melvetix.note.db.ChatInfo;
import com.melvetix.note.utils.CornerTransform;
import com.melvetix.note.utils.DensityUtil;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter<ChatInfo> {
    public FeedBackAdapter(Context context, List<ChatInfo> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_readfeedback;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ChatInfo data, final int position) {
        RelativeLayout rl_chatleft = holder.getView(R.id.rl_chatleft);
        TextView tv_msg_left = holder.getView(R.id.tv_msg_left);
        RelativeLayout rl_chatright = holder.getView(R.id.rl_chatright);
        TextView tv_msg_right = holder.getView(R.id.tv_msg_right);
        ImageView img_right = holder.getView(R.id.img_right);

        // Only roles 1 and 2 change visibility. Any other role leaves the row as the recycled view
        // last showed it.
        if (data.getRole() == 1) {
            rl_chatleft.setVisibility(View.VISIBLE);
            rl_chatright.setVisibility(View.GONE);
            // Empty text clears tv_msg_left.
            if (!TextUtils.isEmpty(data.getTv_msg())) {
                tv_msg_left.setText(data.getTv_msg());
            } else {
                tv_msg_left.setText("");
            }
        } else if (data.getRole() == 2) {
            rl_chatleft.setVisibility(View.GONE);
            rl_chatright.setVisibility(View.VISIBLE);
            // Exactly one of tv_msg_right and img_right is visible, chosen by whether the message
            // text is empty.
            if (!TextUtils.isEmpty(data.getTv_msg())) {
                tv_msg_right.setVisibility(View.VISIBLE);
                img_right.setVisibility(View.GONE);
                tv_msg_right.setText(data.getTv_msg());
            } else {
                tv_msg_right.setVisibility(View.GONE);
                img_right.setVisibility(View.VISIBLE);
                // The corner radius is 6 dp turned into pixels by DensityUtil.dip2px before it is
                // passed to CornerTransform.
                float radius = DensityUtil.dip2px(context, 6.0F);
                CornerTransform transformation = new CornerTransform(context, radius);
                transformation.setExceptCorner(false, true, false, false);
                // Both the memory cache and the disk cache are skipped, so the image is loaded
                // again on every bind.
                Glide.with(context).load(data.getImg()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(transformation)
                        .into(img_right);
            }
        }
        // The listener is attached for every role, but img_right is only shown for role 2 rows
        // without text.
        img_right.setOnClickListener(new View.OnClickListener() {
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
