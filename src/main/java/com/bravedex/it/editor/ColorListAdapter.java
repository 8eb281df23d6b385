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

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorListHolder> {

    /**
     * A view holder for grid color view
     */

    public class ColorListHolder extends RecyclerView.ViewHolder {
        public LinearLayout swatch;

        public ColorListHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.layColorPallete);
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
    public ColorListAdapter.ColorListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateColorHolder(parent, viewType);
    }

    /**
     * binds new view holder
     */
    @Override
    public void onBindViewHolder(ColorListAdapter.ColorListHolder holder, int position) {
        bindColorHolder(holder, position);
    }

    /**
     * Entry 0 of colors is counted in getItemCount but never parsed; its row gets the fixed 0x66
     * alpha, about 40% opaque. Every other entry must be a color string Color.parseColor accepts,
     * or binding throws IllegalArgumentException.
     */
    public void bindColorHolder(ColorListHolder holder, int position) {
        // the first entry is shown as a translucent black swatch
        if (position == 0) {
            holder.swatch.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            holder.swatch.setBackgroundColor(Color.parseColor("" + AppSingleton.colors.get(position)));
        }
    }

    public ColorListHolder inflateColorHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_palette, parent, false);
        // Same layout as the other palettes; only the listener differs. The static field is read
        // at creation, so reassigning it later misses existing rows.
        itemView.setOnClickListener(CreateMonogramActivity.shapeColorClickListener);
        return new ColorListHolder(itemView);
    }

}
