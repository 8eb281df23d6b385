/*
 * Feeds a pattern grid in which the first two cells are camera and gallery shortcuts and every
 * later cell is a pattern thumbnail loaded from assets. getItemViewType splits positions into
 * header and item. bindPatternHolder uses that type to choose between a drawable icon and a Glide
 * load, and it offsets the pattern list index by two. Both kinds of cell share one row layout, one
 * holder class and the pattern click listener from CreateMonogramActivity.
 */
package com.bravedex.it.editor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravedex.it.settings.ItemState;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.ArrayList;

/**
 * Adapter class for pattern recycler view
 * display item thumbnails
 */


public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {

    private Context context;
    private ArrayList<ItemState> patterns;
    /**
     * This is the folder number inserted into each asset path, so one adapter shows the patterns
     * of a single category.
     */
    private int categoryId;
    /**
     * These view-type codes are only compared with each other, so any two distinct values work.
     */
    private int viewTypeHeader = 1;
    private int viewTypeItem = 2;

    public PatternAdapter(Context context, ArrayList<ItemState> messageArrayList, int category) {
        patterns = messageArrayList;
        this.context = context;
        this.categoryId = category;
    }

    /**
     * A view holder for recycler view
     */

    public class PatternHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView proBadge;
        public FrameLayout background;

        public PatternHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgPatternItem);
            proBadge = view.findViewById(R.id.imgPro);
            background = view.findViewById(R.id.layBackground);

        }
    }

    @Override
    public int getItemCount() {
        // With three patterns the count is five: positions 0 and 1 are headers, and positions 2 to
        // 4 map to patterns 0 to 2.
        return patterns.size() + 2; // return size of patterns array plus two header items for camera and gallery.


    }

    @Override
    public int getItemViewType(int pos) {
        // Only positions 0 and 1 are headers whatever the list size, so an empty pattern list
        // still shows both.
        if (pos == 0 || pos == 1)
            return viewTypeHeader;
        return viewTypeItem;
    }

    @Override
    public PatternAdapter.PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on, but inflation does not use it, so headers and items get the same
        // layout.
        return inflatePatternHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, int position) {

        bindPatternHolder(holder, position);
    }


    public void bindPatternHolder(PatternHolder holder, int position) {

        // Header cells set only the thumbnail: position 0 gets the camera icon and position 1 the
        // gallery icon.
        if (holder.getItemViewType() == viewTypeHeader) {
            holder.thumbnail.setImageResource(position == 0 ? R.drawable.icon_camera : R.drawable.icon_gallary);
        } else {
            // The asset URI joins the prefix, the patterns folder, the category id and the file
            // name. For position 2 with categoryId 4, the name comes from patterns.get(0) under
            // folder 4.
            String path = AppConstants.assetUriPrefix + AppConstants.patternsDir + AppConstants.emptyString
                    + AppConstants.pathSeparator + categoryId + AppConstants.pathSeparator
                    + patterns.get(position - 2).getName();
            Log.v("log_tag", "pattern onBindViewHolder " + path);
            // loading the image using Glide
            Glide.with(context).load(Uri.parse(path))
                    .a(R.mipmap.ic_launcher)
                    .b(R.mipmap.ic_launcher)
                    .into(holder.thumbnail);
            // The active pattern gets the black_overlay color, and the else branch clears a
            // highlight left by a recycled holder.
            if (patterns.get(position - 2).isActive()) {
                holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
            } else {
                holder.background.setBackgroundColor(Color.TRANSPARENT);
            }
            // The badge appears only for patterns whose isVisible() is false.
            if (!patterns.get(position - 2).isVisible()) {
                holder.proBadge.setVisibility(View.VISIBLE);
            } else {
                holder.proBadge.setVisibility(View.GONE);
            }
        }
    }

    public PatternHolder inflatePatternHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pattern_item, parent, false);
        // The static listener is read when each row is created, so it must already be assigned
        // when the grid first inflates rows.
        itemView.setOnClickListener(CreateMonogramActivity.patternClickListener);

        return new PatternHolder(itemView);
    }
}
