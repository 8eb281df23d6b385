/*
 * Fills a grid of font previews from AppSingleton.fontItems. Each bind loads the item's typeface
 * from the app assets and sets a sample text chosen by the font's name. It then marks the active
 * font and shows a badge on positions past the count in AppConstants.flagThree. onCreateViewHolder
 * inflates the font row and attaches the font click listener from CreateMonogramActivity. The
 * typeface field is overwritten on every bind, so it holds the font of the row bound most
 * recently.
 */
package com.bravedex.it.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

/**
 * Class for font grid view
 * display font previews
 */

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private Context context;
    /**
     * Each bind replaces this value.
     */
    Typeface typeface;

    public FontAdapter(Context context) {
        this.context = context;
    }


    /**
     * A view holder for grid font view
     */

    public class FontHolder extends RecyclerView.ViewHolder {
        public TextView previewText;
        public FrameLayout background;
        public ImageView proBadge;

        public FontHolder(View view) {
            super(view);
            previewText = view.findViewById(R.id.txtFontThumb);
            background = view.findViewById(R.id.layBackground);
            proBadge = view.findViewById(R.id.imgPro);


        }
    }

    /**
     * Returns size of font item list
     */
    @Override
    public int getItemCount() {
        return AppSingleton.fontItems.size();
    }

    /**
     * creates new view holder
     */
    @Override
    public FontAdapter.FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateFontHolder(parent, viewType);
    }

    /**
     * binds new view holder
     */
    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        bindFontHolder(holder, position);
    }

    public void bindFontHolder(FontHolder holder, int position) {
        // The path joins the fonts folder, a separator and the file name. Typeface.createFromAsset
        // throws if no font asset exists at that path, and it runs on every bind, not once per
        // font.
        String path = AppConstants.fontsDir + AppConstants.pathSeparator + AppSingleton.fontItems.get(position).getName();
        typeface = Typeface.createFromAsset(context.getAssets(), path);
        holder.previewText.setTypeface(typeface);


        // Names are matched by substring in this order, so a name that contains more than one key
        // takes the first matching branch. Fonts that match none of them preview the single letter
        // A.
        if (AppSingleton.fontItems.get(position).getName().contains("Diagramm3White")) {

            holder.previewText.setText("aB3");

            // The bounds are measured with the view's own paint, which already carries the
            // typeface set just above.
            Rect bounds = new Rect();
            Paint textPaint = holder.previewText.getPaint();
            String text = "aB3";
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            // The right padding becomes minus half of left plus width. With left 2 and width 60, x
            // is 62 and the padding is -31.
            int width = bounds.width();
            int x = bounds.left + width;
            holder.previewText.setPadding(0, 0, -(x / 2), 0);
        } else if (AppSingleton.fontItems.get(position).getName().contains("mono_main")) {
            // The other branches reset the padding to zero because a recycled holder may still
            // carry the negative padding from a Diagramm3White row.
            holder.previewText.setPadding(0, 0, 0, 0);
            holder.previewText.setText("aB3");
        } else if (AppSingleton.fontItems.get(position).getName().contains("Diagramm2")) {
            holder.previewText.setPadding(0, 0, 0, 0);
            holder.previewText.setText("<aB");
        } else {
            holder.previewText.setPadding(0, 0, 0, 0);
            holder.previewText.setText("A");
        }
        // The active font gets the black_overlay color, and the else branch clears a highlight
        // left on a recycled holder.
        if (AppSingleton.fontItems.get(position).isActive()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }
        // The badge is hidden for the first flagThree positions. With flagThree 3, positions 0 to
        // 2 hide it (3 < 3 is false) and position 3 shows it (3 < 4).
        if (AppConstants.flagThree < position + 1) {
            holder.proBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.GONE);
        }
    }


    public FontHolder inflateFontHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font_item, parent, false);
        itemView.setOnClickListener(CreateMonogramActivity.fontClickListener);
        return new FontHolder(itemView);
    }
}
