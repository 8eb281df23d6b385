/*
 * Shows the shape items in AppSingleton.folderItems as a thumbnail grid. Glide loads each image
 * from an asset URI built from the shapes folder and the item's name. Each bind also marks the
 * active item with an overlay color and shows a badge on every position past the count held in
 * AppConstants.flagOne. Rows reuse the pattern row layout and get the shape click listener from
 * CreateMonogramActivity.
 */
package com.bravedex.it.editor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Class for Shape grid view
 * display shape items
 */

public class PatternThumbAdapter extends RecyclerView.Adapter<PatternThumbAdapter.PatternThumbHolder> {

    /**
     * This context is used for the Glide loads and for resolving the overlay color.
     */
    private Context context;

    /**
     * Constructor
     */
    public PatternThumbAdapter(Context ctx) {
        this.context = ctx;
    }


    /**
     * A view holder for grid shape view
     */

    public class PatternThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView proBadge;
        public FrameLayout background;

        public PatternThumbHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgPatternItem);
            proBadge = view.findViewById(R.id.imgPro);
            background = view.findViewById(R.id.layBackground);
        }
    }

    /**
     * Returns size of shape item list
     */
    @Override
    public int getItemCount() {
        // The shared list is read at call time, so its size must match what the adapter was last
        // told, or binding can index past its end.
        return AppSingleton.folderItems.size();
    }

    /**
     * creates new view holder
     */
    @Override
    public PatternThumbAdapter.PatternThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateThumbHolder(parent, viewType);
    }

    /**
     * binds new view holder
     */
    @Override
    public void onBindViewHolder(PatternThumbAdapter.PatternThumbHolder holder, int position) {
        bindThumbHolder(holder, position);
    }

    public void bindThumbHolder(PatternThumbHolder holder, int position) {

        // The URI joins the prefix, the shapes folder, a separator and the item's file name, all
        // concatenated as strings.
        String path = AppConstants.assetUriPrefix + AppConstants.shapesDir +
                AppConstants.emptyString + AppConstants.pathSeparator + AppSingleton.folderItems.get(position).getName();
        // loading the image using Glide
        Glide.with(context).load(Uri.parse(path))
                .a(R.mipmap.ic_launcher)
                .b(R.mipmap.ic_launcher)
                .into(holder.thumbnail);
        // The active shape gets the black_overlay color, and the else branch clears a highlight
        // left by a recycled holder.
        if (AppSingleton.folderItems.get(position).isActive()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }
        // The badge is hidden for the first flagOne positions. With flagOne 4, position 3 hides it
        // (4 < 4 is false) and position 4 shows it (4 < 5).
        if (AppConstants.flagOne < position + 1) {
            holder.proBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.GONE);
        }
    }

    public PatternThumbHolder inflateThumbHolder(ViewGroup parent, int viewType) {
        // This is the same row layout as PatternAdapter, inflated without attaching it, because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pattern_item, parent, false);
        itemView.setOnClickListener(CreateMonogramActivity.shapeClickListener);
        return new PatternThumbHolder(itemView);
    }

}
