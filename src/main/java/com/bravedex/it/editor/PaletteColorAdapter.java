/*
 * Shows every string in AppSingleton.colors as a color swatch, with no special first entry, and
 * hides the cross icon in each cell. Rows use the shared palette layout and the font color click
 * listener from CreateMonogramActivity.
 */
package com.bravedex.it.editor;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Class for palette grid view
 * display palette of colors
 */

public class PaletteColorAdapter extends RecyclerView.Adapter<PaletteColorAdapter.PaletteColorHolder> {

    /**
     * A view holder for grid color view
     */

    public class PaletteColorHolder extends RecyclerView.ViewHolder {
        public LinearLayout swatch;
        /**
         * This icon is found in the row layout, but this adapter sets it to GONE on every bind.
         */
        private ImageView crossIcon;

        public PaletteColorHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.layColorPallete);
            crossIcon = view.findViewById(R.id.imgCross);
        }
    }

    /**
     * Returns size of palette string array
     */
    @Override
    public int getItemCount() {
        return AppSingleton.colors.size();
    }

    /**
     * creates new view holder
     */
    @Override
    public PaletteColorAdapter.PaletteColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateColorHolder(parent, viewType);
    }

    /**
     * binds new view holder
     */
    @Override
    public void onBindViewHolder(PaletteColorAdapter.PaletteColorHolder holder, int position) {
        bindColorHolder(holder, position);

    }

    public void bindColorHolder(PaletteColorHolder holder, int position) {

        // Each entry is turned into a string and parsed by Color.parseColor, which throws
        // IllegalArgumentException for text it cannot read. Unlike the overlay grid, position 0 is
        // parsed like any other entry.
        holder.swatch.setBackgroundColor(Color.parseColor("" + AppSingleton.colors.get(position)));
        // The cross is cleared on each bind so that a recycled cell never shows it here.
        holder.crossIcon.setVisibility(View.GONE);
    }

    public PaletteColorHolder inflateColorHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_palette, parent, false);
        itemView.setOnClickListener(CreateMonogramActivity.fontColorClickListener);
        return new PaletteColorHolder(itemView);
    }

}
