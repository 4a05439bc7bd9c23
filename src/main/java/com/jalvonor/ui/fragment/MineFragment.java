package com.jalvonor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.base.SimpleFragment;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.model.UserInfo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.ui.SettingsActivity;
import com.jalvonor.ui.WebViewActivity;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.viewmodel.UserInfoViewModel;

/**
 * Shows the signed-in user's profile and opens per-user web pages. initView creates the
 * UserInfoViewModel. Each onResume after that asks it for the user's info, and on a successful
 * reply the result is stored in BaseApplication and the name, ID and avatar are filled in. The
 * list and certification links each build a URL from a resource pattern and the user id in the app
 * config, then open it in WebViewActivity.
 */
public class MineFragment extends SimpleFragment {
    @BindView(R.id.iv_my_avatar)
    public ImageView ivMyAvatar;
    @BindView(R.id.tv_userid)
    public TextView tvUserId;
    @BindView(R.id.tv_my_name)
    public TextView tvMyName;
    @BindView(R.id.iv_settings)
    public ImageView ivSettings;
    @BindView(R.id.iv_my_broadcasts)
    public ImageView ivMyBroadcasts;
    @BindView(R.id.tv_my_broadcasts)
    public TextView tvMyBroadcasts;
    @BindView(R.id.iv_my_consultations)
    public ImageView ivMyConsultations;
    @BindView(R.id.tv_my_consultations)
    public TextView tvMyConsultations;
    @BindView(R.id.iv_my_meetings)
    public ImageView ivMyMeetings;
    @BindView(R.id.tv_my_meetings)
    public TextView tvMyMeetings;
    @BindView(R.id.tv_my_favor)
    public TextView tvMyFavor;
    @BindView(R.id.tv_doctor_certification)
    public TextView tvDoctorCertification;
    @BindString(R.string.broadcast_list_url)
    public String boardcastListUrl;
    @BindString(R.string.consultation_list_url)
    public String consultationListUrl;
    @BindString(R.string.meeting_list_url)
    public String meetingListUrl;
    @BindString(R.string.favorite_list_url)
    public String favoriteListUrl;
    @BindString(R.string.doctor_certification_url)
    public String doctorCertificationUrl;

    /**
     * Null until initView; onResume checks it so no load starts before the model exists.
     */
    public UserInfoViewModel viewModel;
    /**
     * Last successful reply, also shared through BaseApplication.setUserInfo.
     */
    public UserInfo userInfo;

    /**
     * Replies that are not successful change nothing on screen or in the application.
     */
    private void updateUserInfo(BaseDto dto) {
        if (dto.isSuccess()) {
            userInfo = ((GetUserInfoDto) dto.getData()).getUseInfo();
            BaseApplication.getInstance().setUserInfo(userInfo);
            // TextUtils.isEmpty is true for both null and "", so a user with no real name is shown
            // by masked mobile number.
            if (TextUtils.isEmpty(userInfo.getTrueName())) {
                tvMyName.setText(userInfo.getMaskedMobile());
            } else {
                tvMyName.setText(userInfo.getTrueName());
            }
            tvUserId.setText("ID: " + userInfo.getId());
            String avatarUrl = userInfo.getCoverPicFullPath();
            // The avatar drawable shows while the image loads.
            Glide.with(this).load(avatarUrl).apply(RequestOptions.placeholderOf(R.drawable.avatar)).into(ivMyAvatar);
        }
    }

    public MineFragment() {
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    private void onSettingsClick(View v) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    private void onMyBroadcastsClick(View v) {
        // Every list link takes this same path, buildUrl then openWebPage; settings is the only
        // item that starts an activity directly.
        String url = buildUrl(boardcastListUrl);
        openWebPage(url);
    }

    private void onMyConsultationsClick(View v) {
        String url = buildUrl(consultationListUrl);
        openWebPage(url);
    }

    private void onMyMeetingsClick(View v) {
        String url = buildUrl(meetingListUrl);
        openWebPage(url);
    }

    private void onMyFavorClick(View v) {
        String url = buildUrl(favoriteListUrl);
        openWebPage(url);
    }

    private void onDoctorCertificationClick(View v) {
        String url = buildUrl(doctorCertificationUrl);
        openWebPage(url);
    }

    @Override
    public void initView() {
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        ivSettings.setOnClickListener(v -> onSettingsClick(v));
        ivMyBroadcasts.setOnClickListener(v -> onMyBroadcastsClick(v));
        // The icon and label of a row share one handler, so both open the same page.
        tvMyBroadcasts.setOnClickListener(v -> onMyBroadcastsClick(v));
        ivMyConsultations.setOnClickListener(v -> onMyConsultationsClick(v));
        tvMyConsultations.setOnClickListener(v -> onMyConsultationsClick(v));
        ivMyMeetings.setOnClickListener(v -> onMyMeetingsClick(v));
        tvMyMeetings.setOnClickListener(v -> onMyMeetingsClick(v));
        tvMyFavor.setOnClickListener(v -> onMyFavorClick(v));
        tvDoctorCertification.setOnClickListener(v -> onDoctorCertificationClick(v));
    }

    public final void loadUserInfo() {
        BaseApplication application = (BaseApplication) getActivity().getApplication();
        // The id comes from the app config, not from userInfo, so the load can start before any
        // info has arrived.
        int userId = application.getConfig().getUserId();
        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId(String.valueOf(userId));
        // The result is observed with this fragment as lifecycle owner, and updateUserInfo runs
        // for each value delivered.
        viewModel.getUserInfo(vo).observe(this, dto -> updateUserInfo(dto));
    }

    public final String buildUrl(String pattern) {
        BaseApplication application = (BaseApplication) getActivity().getApplication();
        int userId = application.getConfig().getUserId();
        // Example: the pattern "list?uid=%d" with user id 42 gives "list?uid=42". A pattern with
        // no format specifier comes back unchanged, because extra arguments are ignored.
        return String.format(pattern, userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // Runs on every resume, so returning from settings or a web page reloads the profile.
            loadUserInfo();
        }
    }

    public final void openWebPage(String url) {
        // The URL is passed under the key "url"; the cast needs a SimpleActivity host.
        Bundle extras = new Bundle();
        extras.putString("url", url);
        ((SimpleActivity) getActivity()).navigateToWithExtras(WebViewActivity.class, extras);
    }
}
