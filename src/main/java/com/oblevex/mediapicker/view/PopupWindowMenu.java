/*
 * Shows a full-width drop-down list for choosing a photo directory, with the selection kept in the
 * shared MediaManager instance. Tapping the already selected row just closes the popup. Any other
 * row moves the selected flag, refreshes the list and notifies the caller's listener, then closes
 * after a short delay.
 */
package com.oblevex.mediapicker.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblevex.mediapicker.R;
import com.oblevex.mediapicker.entity.PhotoDirectory;
import com.oblevex.mediapicker.util.MediaManager;

public class PopupWindowMenu extends PopupWindow {

    /**
     * the drop down list
     */
    ListView listView;
    BaseAdapter baseAdapter;

    public BaseAdapter getAdapter() {
        return baseAdapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Must be called before any tap, because the click handler calls notifyDataSetChanged on
        // baseAdapter.
        this.listView.setAdapter(adapter);
        this.baseAdapter = adapter;
    }

    public PopupWindowMenu(Activity context, final AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        // init list
        listView = new ListView(context);
        setContentView(listView);
        // set width
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //set height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
       
        setFocusable(true);
        // set animation
        setAnimationStyle(R.style.PopupAnimation);

        // set background
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // A non-null background drawable is set; 0xffffffff is opaque white in ARGB.
        setBackgroundDrawable(dw);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
            MediaManager mediaManager = MediaManager.getInstance();
            int selectIndex = mediaManager.getSelectIndex();
            if (position == selectIndex) {
                dismiss();
            } else {
                PhotoDirectory select = mediaManager.getSelectDirectory();
                // Clearing the old directory before marking the new one keeps a single directory
                // flagged, as long as getSelectDirectory matches the old index.
                select.setSelected(false);
                PhotoDirectory directory2 = (PhotoDirectory) mediaManager.getPhotoDirectorys().get(position);
                directory2.setSelected(true);
                mediaManager.setSelectIndex(position);
                baseAdapter.notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                // The 200 ms delay lets the refreshed selection show before closing. This Handler
                // binds to the looper of the thread handling the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
            }
        });

    }


}
