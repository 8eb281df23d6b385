/*
 * Binds a caller-supplied list of CategoryItem objects to rows that each show a name, a
 * Glide-loaded icon, a pro badge and a selection tint. The constructor keeps the caller's list
 * reference, so changes to those items appear once the caller notifies the adapter and the rows
 * are bound again. Every row sends its clicks to CreateMonogramActivity.categoryClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.maker.wallpaper.creator.R;
import model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * Held by reference; getItemCount and every bind read it directly.
     */
    private ArrayList<CategoryItem> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public CategoryAdapter.CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false);
        view.setOnClickListener(CreateMonogramActivity.categoryClickListener);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryHolder holder, int position) {
        // The badge is the inverse of isVisible: a visible item hides the pro badge and any other
        // item shows it. Both branches set visibility because a recycled holder keeps whatever the
        // previous row left.
        if (categories.get(position).isVisible()) {
            holder.proBadge.setVisibility(View.GONE);
        } else {
            holder.proBadge.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(categories.get(position).getName());

        // Logs the raw icon path at verbose level on every bind.
        Log.v(AppConstants.logTag, "onBindViewHolder " + "" + categories.get(position).getIconPath());

        // The icon path is parsed as a Uri as it stands. The round launcher icon shows while
        // loading, and the square launcher icon replaces it if loading fails.
        Glide.with(context)
                .load(Uri.parse(categories.get(position).getIconPath()))
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher)
                .into(holder.thumb);

        // Selected rows get the black_overlay color behind them. The else branch resets to
        // transparent so a recycled view does not keep an old highlight.
        if (categories.get(position).isSelected()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView proBadge;
        public TextView titleText;
        public FrameLayout background;

        /**
         * Looks up the four child views once per holder so binds do not repeat findViewById.
         */
        public CategoryHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgPatternItem);
            proBadge = view.findViewById(R.id.imgPro);
            titleText = view.findViewById(R.id.txtCategory);
            background = view.findViewById(R.id.layBackground);
        }
    }
}
