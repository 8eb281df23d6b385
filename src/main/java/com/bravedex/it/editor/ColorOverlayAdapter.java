/*
 * Shows AppSingleton.colors as a grid of swatches that use the shared palette row layout and the
 * pattern color click listener from CreateMonogramActivity. Position 0 always gets a fixed swatch,
 * and every later position parses its own list entry.
 */
package com.bravedex.it.editor;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Class for palette grid view
 * display palette of colors
 */

public class ColorOverlayAdapter extends RecyclerView.Adapter<ColorOverlayAdapter.ColorOverlayHolder> {

    /**
     * A view holder for grid color view
     */

    public class ColorOverlayHolder extends RecyclerView.ViewHolder {
        public LinearLayout swatch;

        public ColorOverlayHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.layColorPallete);
        }
    }

    /**
     * Returns size of palette string array
     */
    @Override
    public int getItemCount() {
        // The count covers all entries, including index 0, which is drawn in a fixed color rather
        // than from its list value.
        return AppSingleton.colors.size();
    }

    /**
     * creates new view holder
     */
    @Override
    public ColorOverlayAdapter.ColorOverlayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateColorHolder(parent, viewType);
    }

    /**
     * binds new view holder
     */
    @Override
    public void onBindViewHolder(ColorOverlayAdapter.ColorOverlayHolder holder, int position) {
        bindColorHolder(holder, position);
    }

    public void bindColorHolder(ColorOverlayHolder holder, int position) {
        // Position 0 ignores its list entry and always gets the fixed #66000000 swatch. Other
        // positions go through Color.parseColor, so those strings must be color text it accepts,
        // or it throws IllegalArgumentException.
        if (position == 0) {
            holder.swatch.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            holder.swatch.setBackgroundColor(Color.parseColor("" + AppSingleton.colors.get(position)));
        }
    }

    public ColorOverlayHolder inflateColorHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_palette, parent, false);
        itemView.setOnClickListener(CreateMonogramActivity.patternColorClickListener);
        return new ColorOverlayHolder(itemView);
    }

}
