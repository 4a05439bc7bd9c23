/*
 * Screen for creating a broadcast and then starting it as the broadcaster. The user enters a name
 * and description, picks a start time with a wheel picker, and picks a cover and an introduction
 * picture. Each picked picture is uploaded at once, and the returned URL is kept as the tag of its
 * label. Create sends all of this through the view model, and a successful reply stores the
 * channel id. Start is only accepted after that, and it fetches a token before launching
 * LiveActivity.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CreateConferenceDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.UploadImgVo;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.common.StatusBarHelper;
import app.common.ViewUtils;
import app.viewmodel.BroadcastSetupViewModel;
import app.common.widget.v3.picker.TimePicker;
import app.common.widget.v3.picker.TimeUtils;

import io.agora.rtc.Constants;

import java.util.Calendar;

/**
 * Every network call goes through broadcastViewModel, and its result is handled by an observer
 * tied to this activity's lifecycle.
 */
public class CreateBroadcastActivity extends SimpleActivity {

    @BindView(R.id.tv_create_broadcast)
    public TextView tvCreateBroadcast;
    @BindView(R.id.btn_start_broadcast)
    public Button btnStartBroadcast;
    @BindView(R.id.et_broadcast_name)
    public EditText etBroadcastName;
    @BindView(R.id.tv_broadcast_time)
    public TextView tvBroadcastTime;
    @BindView(R.id.tv_select_broadcast_time)
    public TextView tvSelectBroadcastTime;
    @BindView(R.id.et_desc)
    public EditText etDesc;
    @BindView(R.id.tv_select_introduce_pic)
    public TextView tvSelectIntroducePic;
    @BindView(R.id.tv_select_cover_pic)
    public TextView tvSelectCoverPic;
    @BindView(R.id.tv_back)
    public TextView tvBack;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Built in initParams. Every time picked with it is written into tvBroadcastTime, which
     * submitBroadcast reads.
     */
    public TimePicker broadcastTimePicker;
    public BroadcastSetupViewModel broadcastViewModel;
    /**
     * Null until onCreateResult succeeds. It is the gate for requestTokenAndJoin and also the
     * channel name saved to the app config.
     */
    public String channelId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_broadcast;
    }

    private void onCreateClick(View v) {
        submitBroadcast();
    }

    private void onStartClick(View v) {
        requestTokenAndJoin();
    }

    private void onTvBackClick(View v) {
        finish();
    }

    private void onIvBackClick(View v) {
        finish();
    }

    private void onSelectIntroPicClick(View v) {
        pickIntroPic();
    }

    private void onSelectCoverPicClick(View v) {
        pickCoverPic();
    }

    /**
     * time is the preselection computed once in initView, so the picker opens on that value and
     * not on the last pick.
     */
    private void onSelectTimeClick(String time, View v) {
        broadcastTimePicker.show(time);
    }

    // picture selector for the cover picture, result arrives with request code 21
    public final void pickCoverPic() {
        PictureSelector
                .create(this, 21)
                .selectPicture();
    }

    // picture selector for the introduction picture, result arrives with request code 22
    public final void pickIntroPic() {
        PictureSelector
                .create(this, 22)
                .selectPicture(true, 100, 100, 1, 1);
    }

    /**
     * Start is refused with a short notice until a create has succeeded and set channelId. On a
     * successful token reply, the token and channel are saved to the app config before
     * LiveActivity is launched in the broadcaster role. An unsuccessful reply does nothing.
     */
    public final void requestTokenAndJoin() {
        if (TextUtils.isEmpty(channelId)) {
            Toast.makeText(getApplicationContext(), "请先创建直播", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same user id from the app config is used for the token request and in
        // submitBroadcast.
        int userId = ((BaseApplication) getApplication()).getConfig().getUserId();
        // The reply arrives through LiveData, so the observer only runs while this activity is at
        // least started.
        broadcastViewModel.fetchAgoraToken(channelId, userId).observe(this, new Observer<BaseDto<AgoraTokenDto>>() {
            @Override
            public void onChanged(BaseDto<AgoraTokenDto> agoraTokenDto) {
                if (agoraTokenDto.isSuccess()) {
                    String token = agoraTokenDto.getData().getToken();
                    ((BaseApplication) getApplication()).getConfig().setToken(token);
                    ((BaseApplication) getApplication()).getConfig().setChannelName(CreateBroadcastActivity.this.channelId);
                    startLiveActivity(Constants.CLIENT_ROLE_BROADCASTER);
                }
            }
        });
    }

    /**
     * Copies the intent that opened this screen, so its extras carry over to LiveActivity along
     * with the role. The notice is created short and then lengthened to long before showing.
     */
    public final void startLiveActivity(int role) {
        Toast toast = Toast.makeText(getApplicationContext(), "请求Token成功", Toast.LENGTH_SHORT);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        Intent intent = new Intent(getIntent());
        intent.putExtra("key_client_role", role);
        intent.setClass(CreateBroadcastActivity.this, LiveActivity.class);
        startActivity(intent);
    }

    /**
     * target is the label that will carry the uploaded URL as its tag. The reply is handled by
     * applyUploadedImage.
     */
    public final void uploadImage(String imagePath, TextView target) {
        UploadImgVo uploadImgVo = new UploadImgVo();
        uploadImgVo.setFile(imagePath);
        broadcastViewModel.uploadImage(uploadImgVo).observe(this, uploadImgDto -> applyUploadedImage(target, uploadImgDto));
    }

    /**
     * On success this clears the picture selector's cached images, stores the URL on the label for
     * submitBroadcast, and marks the label as chosen. On failure only the server message is shown,
     * and any tag from an earlier upload stays.
     */
    private void applyUploadedImage(TextView target, BaseDto<UploadImgDto> uploadImgDto) {
        if (uploadImgDto.isSuccess()) {
            String fileName = uploadImgDto.getData().getFileName();
            String filePath = uploadImgDto.getData().getFileUrl();
            showToast("上传图片成功");
            FileUtils.deleteAllCacheImage(this);
            target.setTag(filePath);
            target.setText("已选择");
        } else {
            showToast(uploadImgDto.getMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
                uploadImage(pictureBean.getPath(), tvSelectCoverPic);
            }
        } else if (requestCode == 22) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
                uploadImage(pictureBean.getPath(), tvSelectIntroducePic);
            }
        }
    }

    @Override
    public void initParams(Bundle bundle) {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.fitStatusBar(this);
        // The view model is scoped to this activity through ViewModelProvider, so it survives
        // configuration changes.
        broadcastViewModel = new ViewModelProvider(this).get(BroadcastSetupViewModel.class);
        broadcastTimePicker = createTimePicker(tvBroadcastTime);
    }

    @Override
    public void initView() {
        tvCreateBroadcast.setOnClickListener(v -> onCreateClick(v));
        btnStartBroadcast.setOnClickListener(v -> onStartClick(v));
        tvBack.setOnClickListener(v -> onTvBackClick(v));
        ivBack.setOnClickListener(v -> onIvBackClick(v));
        tvSelectIntroducePic.setOnClickListener(v -> onSelectIntroPicClick(v));
        tvSelectCoverPic.setOnClickListener(v -> onSelectCoverPicClick(v));
        // The default is one hour ahead with minutes set to zero. For example, 14:37 becomes 15:37
        // and then 15:00.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR, 1);
        now.set(Calendar.MINUTE, 0);
        String defaultTime = TimeUtils.format(now.getTimeInMillis(), true);
        tvSelectBroadcastTime.setOnClickListener(v -> onSelectTimeClick(defaultTime, v));
    }

    public final void submitBroadcast() {
        // The create label stays disabled while the request is pending, which blocks duplicate
        // submissions. Only a failed reply enables it again.
        ViewUtils.hideKeyboard(tvCreateBroadcast);
        tvCreateBroadcast.setEnabled(false);
        int expertUserId = ((BaseApplication) getApplication()).getConfig().getUserId();
        String name = etBroadcastName.getText().toString().trim();
        // The time is sent exactly as the label shows it, whether it came from the picker or the
        // layout's initial text.
        String time = tvBroadcastTime.getText().toString();
        String desc = etDesc.getText().toString();
        // A label with no successful upload has a null tag, and no picture is sent.
        String imageUrl = (String) tvSelectCoverPic.getTag();
        String introducePicUrl = (String) tvSelectIntroducePic.getTag();
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId(String.valueOf(expertUserId));
        vo.setName(name);
        vo.setBeginTime(time);
        vo.setDesc(desc);
        vo.setCoverPic(imageUrl);
        vo.setIntroducePic(introducePicUrl);
        broadcastViewModel.createBroadcast(vo).observe(this, createConferenceDtoBaseDto -> onCreateResult(createConferenceDtoBaseDto));
    }

    /**
     * On success the label stays disabled, so the same broadcast is not created twice, and
     * channelId is set, which enables Start. The share screen then opens with room_id. This
     * activity is not finished, so the user can come back and press Start.
     */
    private void onCreateResult(BaseDto<CreateConferenceDto> bd) {
        if (bd.isSuccess()) {
            channelId = bd.getData().getChannelId();
            String roomId = bd.getData().getRoomId();
            String channelName = bd.getData().getChannelName();
            tvCreateBroadcast.setEnabled(false);
            Bundle bundle = new Bundle();
            bundle.putString("room_id", roomId);
            navigateToWithExtras(ShareConferenceActivity.class, bundle);
        } else {
            showToast(bd.getMsg());
            tvCreateBroadcast.setEnabled(true);
        }
    }

    /**
     * Builds a wheel picker limited to 2010-01-01 00:00 through 2030-12-31 23:59. The wheels wrap
     * around, and a tap outside dismisses it. Each selected timestamp is formatted back into
     * target as text.
     */
    public final TimePicker createTimePicker(TextView target) {
        TimePicker tp = new TimePicker(this, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long ts) {
                target.setText(TimeUtils.format(ts, true));
            }
        }, "2010-01-01 00:00", "2030-12-31 23:59");
        tp.setCyclic(true);
        tp.setScrollLoop(true);
        tp.setCancelable(true);
        tp.setDrawShadow(true);
        return tp;
    }
}
