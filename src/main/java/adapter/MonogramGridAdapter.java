/*
 * Reuses the home grid's cell and image loading, but sends taps to the multi-select screen's
 * static listener and shows the selection mark on items whose selected flag is set. After flags
 * change, refresh redraws every cell.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravedex.it.home.EditMultipleActivity;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.ArrayList;

import model.MonogramItem;

/**
 * Saved monograms for picking several at once: the home grid's cell with a mark on the selected
 * ones.
 */
public class MonogramGridAdapter extends MonogramAdapter {

    /**
     * This is the same list object the parent holds; it is kept here because the parent's field is
     * private.
     */
    private ArrayList<MonogramItem> monograms;

    public MonogramGridAdapter(Context context, ArrayList<MonogramItem> monograms) {
        super(context, monograms);
        this.monograms = monograms;
    }

    @Override
    public MonogramAdapter.MonogramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        view.setOnClickListener(EditMultipleActivity.itemClickListener);
        return new MonogramHolder(view);
    }

    @Override
    public void onBindViewHolder(MonogramAdapter.MonogramHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The mark is set on every bind and uses GONE rather than INVISIBLE, so a recycled cell
        // never keeps a mark from an earlier item.
        holder.selectedMark.setVisibility(monograms.get(position).isSelected() ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
