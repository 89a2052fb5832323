/*
 * Caches the child views of a RecyclerView row by id, so repeated binds skip findViewById.
 */
package com.melvetix.note.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder used by every BaseAdapter. Views are looked up once per id and cached.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The result is cast to the caller's type, so the id must name a view of that type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, so later calls for that id search again.
            views.put(id, view);
        }
        // A wrong type fails with ClassCastException at the caller's assignment, not here.
        return (T) view;
    }
}
