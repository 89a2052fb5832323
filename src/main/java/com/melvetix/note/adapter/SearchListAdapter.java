/*
 * Shows book search results, one row per result with a cover image, title, author, publisher and
 * publication year. Rows are built through the shared adapter's inflate-and-bind flow, with a
 * separate placeholder layout when the result list is empty. A tap anywhere on a row goes to the
 * listener with the row's position.
 */
package com.melvetix.note.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseViewHolder;
import com.melvetix.note.bean.BookSearchBean;
import com.melvetix.note.utils.GlideUtil;

import java.util.List;

public class SearchListAdapter extends BaseAdapter<BookSearchBean.DataBean> {
    public SearchListAdapter(Context context, List<BookSearchBean.DataBean> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_searchlist;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_searchlist_no;
    }

    /**
     * The empty-results row shows item_searchlist_no as inflated, with no data to bind.
     */
    @Override
    protected void noData(BaseViewHolder holder, int position) {

    }


    @Override
    protected void bindData(BaseViewHolder viewHolder, BookSearchBean.DataBean data, final int position) {
        RelativeLayout rl = viewHolder.getView(R.id.rl);
        ImageView imgBookPic = viewHolder.getView(R.id.img_book_pic);
        TextView tvBookName = viewHolder.getView(R.id.tv_book_name);
        TextView tvAuthorName = viewHolder.getView(R.id.tv_author_name);
        TextView tvPress = viewHolder.getView(R.id.tv_press);
        TextView tvPublishYear = viewHolder.getView(R.id.tv_publish_year);

        // The cover is loaded through GlideUtil with the rounded-corner options and a corner value
        // of 4 passed along, rather than cropped to a circle.
        GlideUtil.loadImgCircularOrRoundedCorners(context, data.getBook_pic(), 0, true, false, 4, imgBookPic);
        tvBookName.setText(data.getBook_name());
        tvAuthorName.setText(data.getAuthor_name());
        tvPress.setText(data.getPress());
        // The year is passed to setText as the bean returns it; this is an int resource id only if
        // the getter returns a number.
        tvPublishYear.setText(data.getPublish_year());
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows have a single tap target, so click type is always 1 here; the listener must
                // be set before taps happen.
                onItemClickListner.onItemClickListener(v, position, 1);
            }
        });
    }
}
