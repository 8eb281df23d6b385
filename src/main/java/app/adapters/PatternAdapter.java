/*
 * Shows a pattern picker whose first two rows are fixed camera and gallery icons and whose later
 * rows show one folder's patterns, loaded by Glide from a URL built from AppConstants and the
 * folder id. Adapter position p maps to patterns index p minus 2, so getItemCount, getItemViewType
 * and onBindViewHolder all depend on that two-row offset. All rows share one layout and
 * CreateMonogramActivity.patternClickListener.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.maker.wallpaper.creator.R;
import model.PatternItem;

import java.util.ArrayList;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {

    /**
     * View type tags returned by getItemViewType. Header and item rows still inflate the same
     * layout in onCreateViewHolder.
     */
    private int typeHeader = 1, typeItem = 2;
    private ArrayList<PatternItem> patterns;
    private Context context;
    /**
     * Inserted as a path segment between the density folder and the file name.
     */
    private int folderId;

    public PatternAdapter(Context context, ArrayList<PatternItem> patterns, int folderId) {
        this.patterns = patterns;
        this.context = context;
        this.folderId = folderId;
    }

    @Override
    public PatternAdapter.PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pattern_item, parent, false);
        view.setOnClickListener(CreateMonogramActivity.patternClickListener);
        return new PatternHolder(view);
    }

    @Override
    public void onBindViewHolder(PatternAdapter.PatternHolder holder, int position) {
        if (holder.getItemViewType() == typeHeader) {
            // Position 0 shows the camera icon and position 1 the gallery icon. Header rows leave
            // the badge and background untouched, and because headers have their own view type,
            // RecyclerView reuses their holders only for header positions.
            holder.thumb.setImageResource(position==0 ? R.drawable.icon_camera : R.drawable.icon_gallary);
        } else {
            // Position 5, for example, reads patterns.get(3). The URL is the prefix, the patterns
            // folder, the density folder, a separator, folderId, a separator and then the file
            // name.
            String url = AppConstants.assetsUrlPrefix + AppConstants.patternsFolder + AppConstants.densityFolder + AppConstants.pathSeparator + folderId
                    + AppConstants.pathSeparator + patterns.get(position - 2).getFileName();
            // Logs each built URL at verbose level.
            Log.v("log_tag", "pattern onBindViewHolder " + url);

            Glide.with(context).load(Uri.parse(url))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.thumb);

            // Both branches set the tint so a recycled holder does not keep an old highlight.
            if (patterns.get(position-2).isSelected()) {
                holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.black_overlay));
            } else {
                holder.background.setBackgroundColor(Color.TRANSPARENT);
            }

            // Patterns that are not free show the pro badge, and free ones hide it.
            if (!patterns.get(position-2).isFree()) {
                holder.proBadge.setVisibility(View.VISIBLE);
            } else {
                holder.proBadge.setVisibility(View.GONE);
            }
        }
    }

    // The first two rows are the camera and gallery entries
    @Override
    public int getItemCount() {
        // With 10 patterns the list has 12 rows, and positions 2 to 11 map to indices 0 to 9. An
        // empty list still shows both headers.
        return (patterns.size() + 2);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 1) {
            return typeHeader;
        }

        return typeItem;
    }


    public class PatternHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView proBadge;
        public FrameLayout background;

        public PatternHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgPatternItem);
            proBadge = view.findViewById(R.id.imgPro);
            background = view.findViewById(R.id.layBackground);
        }
    }
}
