/*
 * Binds the view fields of a CreateMeetingActivity to the views with matching ids under the given
 * root view, and clears them again on unbind. The constructor lets the superclass bind its own
 * fields first, then looks up fourteen views, each of which must exist and have the stated type.
 * unbind nulls every field and then hands over to the superclass. A second unbind throws instead
 * of clearing twice.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class CreateMeetingActivity_ViewBinding
  extends SimpleActivity_ViewBinding
{
  /**
   * Holds the bound activity until unbind; a null value here is how a repeated unbind is detected.
   */
  public CreateMeetingActivity target;
  
  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target, View source)
  {
    // The superclass binds its fields first, so the base views are ready before this class fills
    // its own.
    super(target, source);
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'tvCreator'", TextView.class);
    target.btnCreateMeeting = Utils.findRequiredViewAsType(source, R.id.btn_create_meeting, "field 'btnCreateMeeting'", Button.class);
    // The meeting name field is read from the view with id et_broadcast_name, so the layout must
    // contain that id.
    target.etMeetingName = Utils.findRequiredViewAsType(source, R.id.et_broadcast_name, "field 'etMeetingName'", EditText.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvSelectBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_select_begin_time, "field 'tvSelectBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvSelectEndTime = Utils.findRequiredViewAsType(source, R.id.tv_select_end_time, "field 'tvSelectEndTime'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.swUploadDoc = Utils.findRequiredViewAsType(source, R.id.sw_upload_doc, "field 'swUploadDoc'", Switch.class);
    target.swPassword = Utils.findRequiredViewAsType(source, R.id.sw_password, "field 'swPassword'", Switch.class);
    target.ivCoverPic = Utils.findRequiredViewAsType(source, R.id.iv_cover_pic, "field 'ivCoverPic'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvSelectDoc = Utils.findRequiredViewAsType(source, R.id.tv_select_doc, "field 'tvSelectDoc'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    // A local copy lets the field be cleared first while the activity's view fields are still
    // reachable.
    CreateMeetingActivity target = this.target;
    if (target != null)
    {
      // Clearing the field first marks this binding as released before any other work.
      this.target = null;
      target.tvCreator = null;
      target.btnCreateMeeting = null;
      target.etMeetingName = null;
      target.tvBeginTime = null;
      target.tvSelectBeginTime = null;
      target.tvEndTime = null;
      target.tvSelectEndTime = null;
      target.etPassword = null;
      target.swUploadDoc = null;
      target.swPassword = null;
      target.ivCoverPic = null;
      target.ivBack = null;
      target.tvBack = null;
      target.tvSelectDoc = null;
      // The superclass clears its fields last; the return skips the throw below.
      super.unbind();
      return;
    }
    // Reached only when target is already null, meaning unbind was called before.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
