/*
 * Attaches and detaches the OldFartViewHolder view fields for ButterKnife: the constructor looks
 * each view up by id in the row and casts it to the field's type, and unbind clears those fields
 * again.
 */
package com.talvitor.adapters.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitor.R;

public class OldFartViewHolder_ViewBinding implements Unbinder {
  private OldFartViewHolder target;

  @UiThread
  public OldFartViewHolder_ViewBinding(OldFartViewHolder target, View source) {
    this.target = target;

    // If an id is missing or a view has the wrong type, the lookup throws and names the field in
    // its message.
    target.image = Utils.findRequiredViewAsType(source, R.id.row_iv_graph, "field 'image'", AppCompatImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.row_tv_score, "field 'tvScore'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.row_tv_duration, "field 'tvDuration'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.row_tv_date, "field 'tvDateTime'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldFartViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the holder.
    this.target = null;

    target.image = null;
    target.tvScore = null;
    target.tvDuration = null;
    target.tvDateTime = null;
    target.ivDelete = null;
  }
}
