/*
 * Draws a swatch for each entry of AppSingleton.colorHexList and sends row clicks to
 * CreateMonogramActivity.shapeColorClickListener. Apart from that listener, its binding matches
 * BackdropColorPaletteAdapter.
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
 * Reads AppSingleton.colorHexList live, with a fixed first swatch. Changes to the list need a notify
 * call.
 */
public class SimpleColorPaletteAdapter extends RecyclerView.Adapter<SimpleColorPaletteAdapter.SimpleColorHolder>{

    @Override
    public SimpleColorPaletteAdapter.SimpleColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_palette, parent, false);
        view.setOnClickListener(CreateMonogramActivity.shapeColorClickListener);
        return new SimpleColorPaletteAdapter.SimpleColorHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleColorPaletteAdapter.SimpleColorHolder holder, int position) {
        // A null entry becomes the text "null" here, which Color.parseColor rejects with
        // IllegalArgumentException.
        String color = "" + AppSingleton.colorHexList.get(position);

        // Position 0 ignores its list entry and uses #66000000, which in #AARRGGBB form is black
        // at alpha 0x66, that is 102 of 255.
        if (position == 0) {
            color = "#66000000";
        }

        holder.swatch.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * The count includes position 0 even though its color is fixed, so the list needs at least one
     * entry for that swatch to appear.
     */
    @Override
    public int getItemCount() {
        return AppSingleton.colorHexList.size();
    }

    public class SimpleColorHolder extends RecyclerView.ViewHolder {

        public LinearLayout swatch;

        public SimpleColorHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.layColorPallete);
        }
    }
}
