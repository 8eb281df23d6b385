/*
 * Fills a palette RecyclerView with color swatches: onCreateViewHolder inflates row_color_palette
 * and sends every row's clicks to CreateMonogramActivity.patternColorClickListener, and
 * onBindViewHolder paints each row's swatch from the entry at its position, with the row count set
 * by the shared list's size.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Uses the same AppSingleton.colorHexList as the other palettes, but the first swatch is fixed. Edits
 * to the list need a notify call.
 */
public class BackdropColorPaletteAdapter extends RecyclerView.Adapter<BackdropColorPaletteAdapter.BackdropColorHolder>{

    @Override
    public BackdropColorPaletteAdapter.BackdropColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_palette, parent, false);
        // One static listener instance goes on every inflated row, and no position is stored on
        // the view here.
        view.setOnClickListener(CreateMonogramActivity.patternColorClickListener);
        return new BackdropColorPaletteAdapter.BackdropColorHolder(view);
    }

    @Override
    public void onBindViewHolder(BackdropColorPaletteAdapter.BackdropColorHolder holder, int position) {
        // The concatenation turns the entry into text before parsing, so a null entry becomes
        // "null", which Color.parseColor rejects with IllegalArgumentException.
        String color = "" + AppSingleton.colorHexList.get(position);

        // Position 0 still reads its list entry but replaces it with #66000000, which
        // Color.parseColor reads as #AARRGGBB: black at alpha 0x66, that is 102 of 255.
        if (position == 0) {
            color = "#66000000";
        }

        holder.swatch.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public int getItemCount() {
        return AppSingleton.colorHexList.size();
    }

    public class BackdropColorHolder extends RecyclerView.ViewHolder {

        public LinearLayout swatch;

        public BackdropColorHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.layColorPallete);
        }
    }
}
