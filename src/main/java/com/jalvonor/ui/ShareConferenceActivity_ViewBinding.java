/*
 * Connects ShareConferenceActivity's view fields to the views found under a given root, and later
 * clears them. The constructor first lets the superclass bind its own part, then looks up each id
 * in source and casts it to the field's type. unbind reverses this and can succeed only once per
 * instance.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

public class ShareConferenceActivity_ViewBinding extends SimpleActivity_ViewBinding {
    /**
     * Kept so unbind knows whose fields to clear. After unbind it is null, which marks this
     * binding as spent.
     */
    public ShareConferenceActivity target;

    @UiThread
    public ShareConferenceActivity_ViewBinding(ShareConferenceActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws, naming the field through the quoted description, when the
        // id is absent from source or the view is not of the given class. A layout that drops or
        // retypes a view therefore fails here, at bind time.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvCreatorInfo = Utils.findRequiredViewAsType(source, R.id.tv_creator_info, "field 'tvCreatorInfo'", TextView.class);
        target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
        target.tvRoomPassword = Utils.findRequiredViewAsType(source, R.id.tv_room_password, "field 'tvRoomPassword'", TextView.class);
        target.tvRoomBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_room_begin_time, "field 'tvRoomBeginTime'", TextView.class);
        target.tvRoomStatus = Utils.findRequiredViewAsType(source, R.id.tv_room_status, "field 'tvRoomStatus'", TextView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
        target.tvRoomLink = Utils.findRequiredViewAsType(source, R.id.tv_room_link, "field 'tvRoomLink'", TextView.class);
        target.btnShareWx = Utils.findRequiredViewAsType(source, R.id.btn_share_wx, "field 'btnShareWx'", Button.class);
        target.btnJoinNow = Utils.findRequiredViewAsType(source, R.id.btn_join_now, "field 'btnJoinNow'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local first lets the method clear the field and still reach the activity
        // through the local.
        ShareConferenceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before anything else makes a second unbind take the
            // IllegalStateException branch. super.unbind runs last, after this class's fields are
            // cleared.
            this.target = null;
            target.ivBack = null;
            target.tvCreatorInfo = null;
            target.tvRoomId = null;
            target.tvRoomPassword = null;
            target.tvRoomBeginTime = null;
            target.tvRoomStatus = null;
            target.tvRoomName = null;
            target.tvRoomLink = null;
            target.btnShareWx = null;
            target.btnJoinNow = null;
            super.unbind();
        }
    }
}
