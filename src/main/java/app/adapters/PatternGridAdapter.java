/*
 * Shows each shape in AppSingleton.shapeList as a grid cell with a Glide-loaded thumbnail, a
 * selection tint and a pro badge for positions past AppConstants.shapesLimit. The shared list is
 * read live on every bind and count. Every cell sends its clicks to
 * CreateMonogramActivity.shapeClickListener and uses row_pattern_item, the same layout as
 * PatternAdapter.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.maker.wallpaper.creator.R;

public class PatternGridAdapter extends RecyclerView.Adapter<PatternGridAdapter.PatternGridHolder> {

    private Context context;

    public PatternGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PatternGridAdapter.PatternGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pattern_item, parent, false);
        view.setOnClickListener(CreateMonogramActivity.shapeClickListener);
        return new PatternGridHolder(view);
    }

    @Override
    public void onBindViewHolder(PatternGridAdapter.PatternGridHolder holder, int position) {
        // The URL is the assets prefix, the shapes folder, the density folder, a separator and the
        // file name. Unlike pattern URLs, it has no folder id segment.
        String url = AppConstants.assetsUrlPrefix + AppConstants.shapesFolder + AppConstants.densityFolder + AppConstants.pathSeparator
                + AppSingleton.shapeList.get(position).getFileName();

        // The launcher icon shows while loading and replaces the image if loading fails.
        Glide.with(context).load(Uri.parse(url))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.thumb);

        // Both branches set the background so a recycled cell does not keep a previous selection.
        if (AppSingleton.shapeList.get(position).isSelected()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }

        // Positions are zero-based, so with a limit of 8 the ninth cell, position 8, is the first
        // to show the badge.
        if (AppConstants.shapesLimit < position + 1) {
            holder.proBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return AppSingleton.shapeList.size();
    }


    public class PatternGridHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView proBadge;
        public FrameLayout background;

        public PatternGridHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgPatternItem);
            proBadge = view.findViewById(R.id.imgPro);
            background = view.findViewById(R.id.layBackground);
        }
    }
}
