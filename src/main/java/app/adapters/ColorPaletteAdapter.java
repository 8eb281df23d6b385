/*
 * Shows one swatch for each entry of AppSingleton.colorHexList, with every row inflated from
 * row_color_palette and its clicks routed to CreateMonogramActivity.fontColorClickListener. Unlike
 * the backdrop and shape palettes, position 0 is drawn from the list like every other row.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Reads AppSingleton.colorHexList live, so edits to that list need a notify call to keep the rows in
 * step.
 */
public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorPaletteAdapter.ColorHolder>{

    @Override
    public ColorPaletteAdapter.ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_palette, parent, false);
        view.setOnClickListener(CreateMonogramActivity.fontColorClickListener);
        return new ColorPaletteAdapter.ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorPaletteAdapter.ColorHolder holder, int position) {
        // Each entry must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
        // Anything else throws IllegalArgumentException, including a null entry, which the
        // concatenation turns into "null".
        holder.swatch.setBackgroundColor(Color.parseColor("" + AppSingleton.colorHexList.get(position)));
        // The cross icon in the shared row layout is hidden on every bind in this palette.
        holder.crossIcon.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return AppSingleton.colorHexList.size();
    }


    public class ColorHolder extends RecyclerView.ViewHolder {

        public LinearLayout swatch;
        /**
         * Private, so only the holder and this adapter reach it.
         */
        private ImageView crossIcon;

        public ColorHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.layColorPallete);
            crossIcon = view.findViewById(R.id.imgCross);
        }
    }
}
