/*
 * Gives RecyclerView lists a common adapter: subclasses name a row layout and bind one item, and
 * the base class shows a single placeholder row when the list is null or empty. The view type
 * decides which layout is inflated and whether noData or bindData runs. The list reference is held
 * as given, and setData or addData refresh the whole list. A click listener is stored for
 * subclasses to call with a position and a click type.
 */
package com.melvetix.note.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * This is a view type kept apart from the default type 0 that super.getItemViewType returns
     * for real rows.
     */
    private static final int NO_DATA_VIEW_TYPE = 7011;

    /**
     * Subclasses call this without checking for null, so it must be set before any row is tapped.
     */
    protected OnItemClickListener onItemClickListner;
    protected Context context;
    private List<T> mData;
    private LayoutInflater layoutInflater;

    public BaseAdapter(Context context, List<T> mData) {
        this.mData = mData;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value passed here is viewType, not a position. When the list is empty, every type
        // resolves to the placeholder; otherwise it resolves to the default type, so the row
        // layout is used.
        if (getItemViewType(viewType) == NO_DATA_VIEW_TYPE) {
            return new BaseViewHolder(layoutInflater.inflate(noDataLayoutId(), parent, false));
        } else {
            return new BaseViewHolder(layoutInflater.inflate(getLayoutId(viewType), parent, false));
        }
    }


    protected abstract int getLayoutId(int viewType);

    protected abstract int noDataLayoutId();

    protected abstract void noData(BaseViewHolder viewHolder, int position);

    protected abstract void bindData(BaseViewHolder viewHolder, T data, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == NO_DATA_VIEW_TYPE) {
            noData(holder, position);
        } else {
            bindData(holder, mData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // one placeholder row when there is no data
        return mData != null && !mData.isEmpty() ? mData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData == null || mData.isEmpty()) {
            return NO_DATA_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged rebinds every
     * row, which refreshes the captured positions.
     */
    public void setData(List<T> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the currently held list, which must be non-null and mutable. The caller's
     * original list grows as well.
     */
    public void addData(List<T> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListner = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * clickType lets one row report different tap targets, such as 1 for delete and 2 for
         * select in the search history list.
         */
        void onItemClickListener(View v, int position, int clickType);
    }
}
