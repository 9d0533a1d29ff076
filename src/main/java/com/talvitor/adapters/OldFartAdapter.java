/*
 * Keeps an in-memory list of fart entries for a RecyclerView, inflating a row_old_farts row per
 * entry and handing each entry to an OldFartViewHolder, which reports row and delete taps through
 * the DelegateFartClick listener given at construction. populateFarts replaces the list, addFarts
 * appends a page and removeFartItem drops one entry, and each sends the matching RecyclerView
 * notification so the shown rows stay in step with the list.
 */
package com.talvitor.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvitor.R;
import com.talvitor.adapters.viewholders.OldFartViewHolder;
import com.talvitor.data.db.entities.FartEntity;

import java.util.ArrayList;
import java.util.List;

public class OldFartAdapter extends RecyclerView.Adapter<OldFartViewHolder> {

    /**
     * The adapter's own list; incoming lists are copied into it, not kept.
     */
    private ArrayList<FartEntity> fartEntityList;
    private DelegateFartClick listener;

    public OldFartAdapter(DelegateFartClick listener) {
        fartEntityList = new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public OldFartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_old_farts, parent, false);
        return new OldFartViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull OldFartViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public void populateFarts(List<FartEntity> fartEntityList) {
        this.fartEntityList.clear();
        this.fartEntityList.addAll(fartEntityList);
        notifyDataSetChanged();
    }

    /**
     * On an empty list this does a full refresh; otherwise only the appended range is announced,
     * e.g. 10 rows plus 5 new gives startIndex 10 and inserted positions 10 to 14.
     */
    public void addFarts(List<FartEntity> newFarts) {
        if (this.fartEntityList.size() == 0) {
            populateFarts(newFarts);
        } else {
            int startIndex = this.fartEntityList.size();
            this.fartEntityList.addAll(newFarts);
            this.notifyItemRangeInserted(startIndex, newFarts.size());
        }

    }

    private FartEntity getItem(int position) {
        return fartEntityList.get(position);
    }

    @Override
    public int getItemCount() {
        return fartEntityList.size();
    }

    /**
     * indexOf and remove both match by equals and take the first match, so the notified position
     * is the one actually removed.
     */
    public void removeFartItem(FartEntity fartItem) {
        int currIndex = this.fartEntityList.indexOf(fartItem);
        Log.e("removeFartItem: ",currIndex+"");
        this.fartEntityList.remove(fartItem);
        this.notifyItemRemoved(currIndex);
    }

    public interface DelegateFartClick {
        void onFartSelected(FartEntity fart);

        void onFartDeleteClicked(FartEntity fart);
    }

}
