/*
 * Fills list_row views for a ListView from a list of RadioCategory, reusing a recycled row
 * whenever the ListView offers one.
 */
package com.talvovan.radio.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.applicious.worldradiofm.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The category list's rows: each category's name and icon.
 */
public class RadioCategoriesListAdapter extends ArrayAdapter<RadioCategory> {

    public RadioCategoriesListAdapter(Context context, ArrayList<RadioCategory> categories) {
        super(context, R.layout.list_row, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent and false sizes the row by the list's layout parameters
        // without attaching it; the ListView attaches it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        RadioCategory category = getItem(position);
        ((TextView) row.findViewById(R.id.rowName)).setText(category.getName());
        // Picasso shows the launcher icon until the image arrives, and it cancels any earlier load
        // into a reused row's ImageView.
        Picasso.get().load(category.getImageUrl()).placeholder(R.mipmap.ic_launcher)
                .into((ImageView) row.findViewById(R.id.rowIcon));
        return row;
    }
}
