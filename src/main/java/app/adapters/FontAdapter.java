/*
 * Renders one preview row for each font in AppSingleton.fontItemList. Each bind loads that font's
 * typeface from the assets, picks a sample text by substrings of the file name, then sets the
 * selection tint and the pro badge. One font also gets a negative right padding measured from its
 * own glyph bounds. Row clicks go to CreateMonogramActivity.fontClickListener, and the row count
 * follows the shared list's size.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Font thumbnails for AppSingleton.fontItemList. Each row draws sample text in its own typeface loaded
 * from the app's assets.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private Context context;
    /**
     * Holds only the typeface from the latest bind, since each bind replaces it.
     */
    Typeface typeface;

    public FontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FontAdapter.FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font_item, parent, false);
        view.setOnClickListener(CreateMonogramActivity.fontClickListener);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(FontAdapter.FontHolder holder, int position) {

        // Joins the fonts folder, the separator and the item's file name into a path relative to
        // the assets root.
        String fontPath = AppConstants.fontsFolder + AppConstants.pathSeparator + AppSingleton.fontItemList.get(position).getFileName();

        // Typeface.createFromAsset reads the asset on every bind and throws a RuntimeException if
        // no asset exists at that path.
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        holder.thumbText.setTypeface(typeface);

        // The checks run in order, so a file name containing "Diagramm3White" takes this branch
        // even if it also contains "mono_main" or "Diagramm2".
        if (AppSingleton.fontItemList.get(position).getFileName().contains("Diagramm3White")) {
            holder.thumbText.setText(AppSingleton.fontItemList.get(position).getFontStyle() + "aB3");

            // Pull the text back to the right by half of its measured extent
            Rect bounds = new Rect();
            Paint textPaint = holder.thumbText.getPaint();
            String text = "aB3";
            // The bounds measure only "aB3", not the font-style prefix set just above.
            textPaint.getTextBounds(text, 0, 3, bounds);

            int width = bounds.width();
            // bounds.left is the glyph offset from the origin, so left plus width is the right
            // edge. For example, left 4 and width 60 give 64, and the next line turns that into a
            // padding of -32; integer division truncates, so 65 would also give -32.
            int blankSpaceFromRight = (bounds.left) + width;
            int rightPadding = -(blankSpaceFromRight / 2);

            // Only the right padding is changed, and the other three sides are set to zero.
            holder.thumbText.setPadding(0, 0, rightPadding, 0);

        } else {
            if (AppSingleton.fontItemList.get(position).getFileName().contains("mono_main")) {
                // Each other branch resets padding to zero, which undoes a negative padding a
                // recycled holder may keep from a Diagramm3White row.
                holder.thumbText.setPadding(0,0,0,0);
                holder.thumbText.setText(AppSingleton.fontItemList.get(position).getFontStyle() + "aB3");
            } else if (AppSingleton.fontItemList.get(position).getFileName().contains("Diagramm2")) {
                holder.thumbText.setPadding(0,0,0,0);
                holder.thumbText.setText("<aB");
            } else {
                holder.thumbText.setPadding(0,0,0,0);
                holder.thumbText.setText("A");
            }
        }

        // Both branches set the tint so recycled holders do not carry over a previous row's
        // selection.
        if (AppSingleton.fontItemList.get(position).isSelected()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }

        // Rows past fontsLimit show the badge. With a limit of 5, positions 0 to 4 hide it and
        // position 5 onward shows it.
        if (AppConstants.fontsLimit < position + 1) {
            holder.proBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return AppSingleton.fontItemList.size();
    }


    public class FontHolder extends RecyclerView.ViewHolder {
        public TextView thumbText;
        public FrameLayout background;
        public ImageView proBadge;

        public FontHolder(View view) {
            super(view);
            thumbText = view.findViewById(R.id.txtFontThumb);
            background = view.findViewById(R.id.layBackground);
            proBadge = view.findViewById(R.id.imgPro);
        }
    }
}
