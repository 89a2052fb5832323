/*
 * Shows saved search terms as a list, using the shared adapter's inflate-and-bind flow for each
 * row and an empty placeholder when there are none. Each row reports two kinds of taps to one
 * listener, and the click type tells deleting an entry apart from choosing it.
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
import com.melvetix.note.db.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter<SearchHistoryBean> {
    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_searchhistory;
    }

    @Override
    protected int noDataLayoutId() {
        return R.layout.item_no;
    }

    /**
     * The placeholder row shows the item_no layout as it is, so there is nothing to fill in.
     */
    @Override
    protected void noData(BaseViewHolder holder, int position) {

    }


    @Override
    protected void bindData(BaseViewHolder viewHolder, SearchHistoryBean data, final int position) {
        TextView tvSearchHistory = viewHolder.getView(R.id.tv_searchhistory);
        ImageView imgDelete = viewHolder.getView(R.id.img_delete);
        RelativeLayout rlSearch = viewHolder.getView(R.id.rl_search);

        tvSearchHistory.setText(data.getSearch_name());
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click type 1 means the delete icon was tapped; the listener must already be set,
                // because it is called without a null check.
                onItemClickListner.onItemClickListener(v, position, 1);
            }
        });
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click type 2 means the row itself was tapped, which is distinct from the delete
                // icon's type 1.
                onItemClickListner.onItemClickListener(v, position, 2);
            }
        });
    }
}
