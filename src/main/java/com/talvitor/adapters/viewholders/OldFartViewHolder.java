/*
 * Fills one history row from a FartEntity: the score as plain text, the duration and timestamp
 * through TextFormatter, and the graph image through Picasso with a rounded-corner transform,
 * centre-cropped to fit the view. ButterKnife attaches the views in the constructor, and the row
 * keeps the adapter's DelegateFartClick listener to report taps.
 */
package com.talvitor.adapters.viewholders;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitor.R;
import com.talvitor.adapters.OldFartAdapter;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.utils.RoundedCornersTransform;
import com.talvitor.utils.TextFormatter;
import com.squareup.picasso.Picasso;

public class OldFartViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row_iv_graph)
    AppCompatImageView image;
    @BindView(R.id.row_tv_score)
    TextView tvScore;
    @BindView(R.id.row_tv_duration)
    TextView tvDuration;
    @BindView(R.id.row_tv_date)
    TextView tvDateTime;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * May be null; both click handlers check it before calling.
     */
    private OldFartAdapter.DelegateFartClick delegateFartClick;

    public OldFartViewHolder(View itemView, OldFartAdapter.DelegateFartClick delegateFartClick) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.delegateFartClick = delegateFartClick;
    }

    public void bind(FartEntity fart) {
        tvScore.setText(String.valueOf(fart.getFartScore()));
        tvDuration.setText(TextFormatter.getFormattedDuration(fart.getFartDuration()));
        tvDateTime.setText(TextFormatter.getFormattedDateTime(fart.getTimestamp()));

        if(fart.getFartImageUrl() != null) {
            Picasso.get().load(fart.getFartImageUrl()).transform(new RoundedCornersTransform(5, 0)).fit().centerCrop().into(image);
        } else {
            // A recycled row drops the image, and the load, of the entry it showed before.
            Picasso.get().cancelRequest(image);
            image.setImageDrawable(null);
        }
        // Listeners are set again on every bind, so a recycled row reports the entry it shows now
        // and not the one it showed before.
        itemView.setOnClickListener(view -> {
            if (delegateFartClick != null) delegateFartClick.onFartSelected(fart);
        });

        ivDelete.setOnClickListener(view -> {
            if (delegateFartClick != null) delegateFartClick.onFartDeleteClicked(fart);
        });

    }
}
