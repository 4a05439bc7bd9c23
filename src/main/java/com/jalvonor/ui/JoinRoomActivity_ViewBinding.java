/*
 * Binds JoinRoomActivity's four view fields to the views with matching ids under the root view,
 * after the superclass binds its own fields. unbind nulls them and then releases the superclass,
 * and a second unbind throws.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class JoinRoomActivity_ViewBinding
  extends SimpleActivity_ViewBinding
{
  /**
   * Null after unbind; that is how a repeated call is detected.
   */
  public JoinRoomActivity target;
  
  public JoinRoomActivity_ViewBinding(JoinRoomActivity target, View source)
  {
    super(target, source);
    this.target = target;
    // A missing id or a view of the wrong type throws, and the quoted text names the field.
    target.btnJoinRoom = Utils.findRequiredViewAsType(source, R.id.btn_join_room, "field 'btnJoinRoom'", Button.class);
    target.etRoomId = Utils.findRequiredViewAsType(source, R.id.et_room_id, "field 'etRoomId'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }
  
  @Override
  public void unbind()
  {
    JoinRoomActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      target.btnJoinRoom = null;
      target.etRoomId = null;
      target.etUsername = null;
      target.ivBack = null;
      super.unbind();
      return;
    }
    // Reached only when unbind has already run once.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
