package com.hg.housekeeper.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg.housekeeper.R;

import java.util.List;

/**
 * Tags of a TagLayout, one per string (the search history). The list is the caller's: change it
 * in place and call notifyDataSetChanged.
 */
public class TagAdapter extends BaseAdapter {

    private final List<String> mTags;

    public TagAdapter(List<String> tags) {
        mTags = tags;
    }

    @Override
    public int getCount() {
        // A null list shows no tags.
        return mTags == null ? 0 : mTags.size();
    }

    @Override
    public String getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when tags are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of hgcore_item_search_tag must be a TextView, or the cast fails.
        TextView tag = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.hgcore_item_search_tag, parent, false);
        tag.setText(getItem(position));
        return tag;
    }
}
