/*
 * Lists BookSearchRelationBean items as rows that show only the book name. A tap on a row is
 * passed to onItemClickListner with the row position and the value 1.
 */
package com.melvetix.note.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseAdapter;
import com.melvetix.note.base.BaseViewHolder;
import com.melvetix.note.bean.BookSearchRelationBean;

import java.util.List;

public class BookSearchRelationAdapter extends BaseAdapter<BookSearchRelationBean> {
    public BookSearchRelationAdapter(Context context, List<BookSearchRelationBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_booksearchrelation;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BookSearchRelationBean data, final int position) {
        TextView tvBookName = holder.getView(R.id.tv_book_name);
        RelativeLayout rl = holder.getView(R.id.rl);
        tvBookName.setText(data.getBook_name());
        // The listener is set again on each bind so the captured position belongs to the current
        // item. onItemClickListner must be set before a tap.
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
