/*
 * Binds a mixed list of RadioStation and NativeAd objects to list_row views in a RecyclerView.
 * Every row shares one layout and view type, so onBindViewHolder tells the kinds apart with
 * instanceof. It resets the icon's visibility on each bind, since a recycled holder may have shown
 * the other kind. The list is held, not copied, so its owner must call the notify methods after
 * changing it. Clicks go to one listener, which may be set at any time.
 */
package com.talvovan.radio.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applicious.worldradiofm.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The station list's rows, stations and native ads mixed: a station shows its name and icon, an ad
 * its headline, marked as an ad. A click reports the row's position in the items.
 */
public class RadioStationsListAdapter extends RecyclerView.Adapter<RadioStationsListAdapter.RowHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Any item that is not a NativeAd is cast to RadioStation, so only these two kinds may be
     * added.
     */
    private final List<Object> items;
    private OnItemClickListener listener;

    public RadioStationsListAdapter(List<Object> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            // ad_headline formats the ad's headline into the row text; the icon is hidden because
            // an ad row has none.
            holder.name.setText(holder.itemView.getContext().getString(R.string.ad_headline, ((NativeAd) item).getHeadline()));
            holder.icon.setVisibility(View.GONE);
        } else {
            RadioStation station = (RadioStation) item;
            holder.name.setText(station.getName());
            holder.icon.setVisibility(View.VISIBLE);
            Picasso.get().load(station.getIcon()).placeholder(R.drawable.album_placeholder).into(holder.icon);
        }
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Read at click time, so the listener gets the row's current position even if rows
                // moved after binding.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        RowHolder(View row) {
            super(row);
            icon = row.findViewById(R.id.rowIcon);
            name = row.findViewById(R.id.rowName);
        }
    }
}
