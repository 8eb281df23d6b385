/*
 * Binds a list of AppSettings entries to category rows in a RecyclerView. Each row shows the
 * entry's title, a thumbnail that Glide loads from the URI string returned by getMessage(), a
 * badge and a highlight background. onCreateViewHolder inflates a row and attaches the shared
 * category click listener from CreateMonogramActivity. onBindViewHolder then fills that row from
 * the entry at the same position. The adapter keeps the caller's list itself rather than a copy,
 * so changes the caller makes to it appear here.
 */
package com.bravedex.it.editor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravedex.it.settings.AppSettings;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.ArrayList;

/**
 * Adapter class for Category recycler view
 * display item thumbnails
 */


public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private Context context;
    /**
     * Its size is the row count, and its indexes match adapter positions one to one.
     */
    private ArrayList<AppSettings> categories;

    public CategoryAdapter(Context context, ArrayList<AppSettings> messageArrayList) {
        this.categories = messageArrayList;
        this.context = context;
    }

    /**
     * A view holder for recycler view
     */

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView thumbnail;
        public ImageView proBadge;
        public FrameLayout background;

        public CategoryHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgPatternItem);
            proBadge = view.findViewById(R.id.imgPro);
            titleText = view.findViewById(R.id.txtCategory);
            background = view.findViewById(R.id.layBackground);

        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows, and a null list passed to the constructor fails here.
        return categories.size(); // return size of categories array.
    }


    @Override
    public CategoryAdapter.CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {

        bindCategoryHolder(holder, position);
    }

    /**
     * Each call sets every view state, taking one branch of each choice, because a recycled holder
     * still carries the badge and background of the row it showed last.
     */
    public void bindCategoryHolder(CategoryHolder holder, int position) {

        // The badge is hidden when isVisible() is true and shown when it is false.
        if (categories.get(position).isVisible()) {
            holder.proBadge.setVisibility(View.GONE);
        } else {
            holder.proBadge.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(categories.get(position).getTitle());
        Log.v(AppConstants.logTag, "onBindViewHolder " + categories.get(position).getMessage());
        // getMessage() must hold a URI string that Glide can load; Uri.parse throws a
        // NullPointerException if it is null.
        Glide.with(context).load(Uri.parse(categories.get(position).getMessage()))
                .a(R.mipmap.ic_launcher_round)
                .b(R.mipmap.ic_launcher)
                .into(holder.thumbnail);
        // An entry whose isEnabled() is true gets the black_overlay color, and the transparent
        // else branch clears any highlight left by a recycled holder.
        if (categories.get(position).isEnabled()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public CategoryHolder inflateCategoryHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_item, parent, false);

        // The static listener is read when each row is created, so it must be assigned before rows
        // inflate; rows created earlier keep whatever value was read then.
        itemView.setOnClickListener(CreateMonogramActivity.categoryClickListener);

        return new CategoryHolder(itemView);
    }
}
