/*
 * Drop-down menu listing AddNotePopwindowBean rows. The constructor inflates the list and binds an
 * adapter over the given list, and showPopupWindow opens or closes the menu under an anchor.
 * setOnItemClick forwards row taps whose position indexes that same list.
 */
package com.melvetix.note.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvetix.note.R;
import com.melvetix.note.bean.AddNotePopwindowBean;
import com.melvetix.note.utils.DensityUtil;

import java.util.List;

/**
 * The bookshelf "+" menu: a list of icon + text rows dropping down under the anchor, right-aligned.
 */
public class AddNotePopwindow extends PopupWindow {
    private final ListView listView;

    public AddNotePopwindow(final Activity activity, final List<AddNotePopwindowBean> list) {
        // The popup is 150 dp wide, wraps its height, and is focusable, so it takes key input and
        // a back press closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.popwindow_addnote, null),
                DensityUtil.dip2px(activity, 150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // Outside touches dismiss the popup; the background is transparent so only the layout's
        // own look shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView = getContentView().findViewById(R.id.lv_addnote);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when the list recycles a row; the parent is passed only
                // for layout params, and the new row is not attached to it.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.item_popwindow_addnote, parent, false);
                ((ImageView) view.findViewById(R.id.img_icon)).setImageResource(list.get(position).getIcon());
                ((TextView) view.findViewById(R.id.tv_text)).setText(list.get(position).getText());
                return view;
            }
        });
    }

    /** Shows the menu under anchor, or closes it when it is already open. */
    public void showPopupWindow(View anchor) {
        // Calling this again while the menu is open closes it, so one button can toggle the menu.
        if (isShowing()) {
            dismiss();
        } else {
            // Gravity.END aligns the popup's right edge with the anchor's right edge, just under
            // the anchor.
            showAsDropDown(anchor, 0, 0, Gravity.END);
        }
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
