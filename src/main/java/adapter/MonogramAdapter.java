/*
 * Binds a list of saved monograms to grid cells: each cell loads its picture from the item's image
 * path with Glide and sends taps to one listener that every cell shares. The adapter reads the
 * list it was given, so changes to that list appear only after a notify call.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravedex.it.home.MonogramListActivity;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.ArrayList;

import model.MonogramItem;

/**
 * Saved monograms on the home grid, one image per cell. The adapter position equals the list index.
 */
public class MonogramAdapter extends RecyclerView.Adapter<MonogramAdapter.MonogramHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read the list as it is
     * now.
     */
    private ArrayList<MonogramItem> monograms;

    public MonogramAdapter(Context context, ArrayList<MonogramItem> monograms) {
        this.context = context;
        this.monograms = monograms;
    }

    @Override
    public MonogramAdapter.MonogramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        // The listener is a static field, attached once when the view is created rather than on
        // each bind, so it receives only the tapped view and never a position.
        view.setOnClickListener(MonogramListActivity.gridClickListener);
        return new MonogramHolder(view);
    }

    @Override
    public void onBindViewHolder(MonogramAdapter.MonogramHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///" + monograms.get(position).getImagePath()))
                .placeholder(R.drawable.white_bg_repeat)
                .error(R.mipmap.ic_launcher)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return monograms.size();
    }

    public class MonogramHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        /**
         * This class never shows or hides it; only MonogramGridAdapter sets its visibility.
         */
        public ImageView selectedMark;

        public MonogramHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgMonogram);
            selectedMark = view.findViewById(R.id.imgSelected);
        }
    }
}
