/*
 * ButterKnife binder for BroadcastInteractionFragment: the constructor looks up the chat list,
 * large image, send button and text input by ID under source, failing if one is absent or of
 * another type. unbind nulls those four fields and the stored fragment; calling it twice throws
 * IllegalStateException.
 */
package com.jalvonor.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class BroadcastInteractionFragment_ViewBinding implements Unbinder {
  public BroadcastInteractionFragment target;

  public BroadcastInteractionFragment_ViewBinding(BroadcastInteractionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_interaction, "field 'mRecyclerView'", RecyclerView.class);
    target.mBigImage = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'mBigImage'", ImageView.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    target.etTextMsg = Utils.findRequiredViewAsType(source, R.id.et_txt_msg, "field 'etTextMsg'", EditText.class);
  }

  @Override
  public void unbind() {
    BroadcastInteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches a repeated unbind.
    this.target = null;

    target.mRecyclerView = null;
    target.mBigImage = null;
    target.tvSendMsg = null;
    target.etTextMsg = null;
  }
}
