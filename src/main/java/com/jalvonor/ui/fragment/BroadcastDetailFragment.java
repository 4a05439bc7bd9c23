/*
 * Shows a broadcast room's title, time span, description and introduction images. initView fills
 * the text views from the RoomInfo given at construction. It then clears the image container and
 * adds one full-width ImageView per URL, each loaded by Glide. A fragment built through the
 * no-argument constructor has no room and leaves its views empty.
 */
package com.jalvonor.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleFragment;
import com.jalvonor.data.model.RoomInfo;

import com.bumptech.glide.Glide;

import java.util.List;

public class BroadcastDetailFragment extends SimpleFragment {
    @BindView(R.id.tv_broadcast_title)
    public TextView tvBroadcastTitle;
    @BindView(R.id.tv_broadcast_time)
    public TextView tvBroadcastTime;
    @BindView(R.id.tv_broadcast_desc)
    public TextView tvBroadcastDesc;
    @BindView(R.id.ll_introduce_pics)
    public LinearLayout llIntroducePics;

    public RoomInfo roomInfo;

    public BroadcastDetailFragment() {}

    public BroadcastDetailFragment(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public static BroadcastDetailFragment newInstance(RoomInfo roomInfo) {
        return new BroadcastDetailFragment(roomInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_broadcast_detail;
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        // Re-created by the system, the page has no room to show.
        if (roomInfo == null) {
            return;
        }
        tvBroadcastTitle.setText(roomInfo.getName());
        String broadcastTime = roomInfo.getBeginTime();
        // The end is appended only when it is non-empty and is not the all-zero date text. So
        // begin B and end E show as "B - E"; otherwise just B is shown.
        if (!TextUtils.isEmpty(roomInfo.getEndTime()) && !"0000-00-00 00:00:00".equals(roomInfo.getEndTime())) {
            broadcastTime = broadcastTime + " - " + roomInfo.getEndTime();
        }
        tvBroadcastTime.setText(broadcastTime);
        tvBroadcastDesc.setText(roomInfo.getDesc());

        List<String> introducePicUrls = roomInfo.getIntroducePicFullPath();
        Log.d("BroadcastDetailFragment", "setRoomInfo: " + introducePicUrls);
        // Clearing first keeps a repeated initView from stacking a second set of images.
        llIntroducePics.removeAllViews();
        if (introducePicUrls.size() > 0) {
            addIntroducePics(introducePicUrls);
        }
    }

    /**
     * Each URL gets one image view, in list order, at full width with adjustViewBounds, so its
     * height follows the image's aspect ratio.
     */
    public final void addIntroducePics(List<String> introducePicPaths) {
        for (int index = 0; index < introducePicPaths.size(); index++) {
            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            llIntroducePics.addView(imageView);

            // The Glide load is tied to this fragment and shows ic_placehold until the image
            // arrives.
            Glide.with(this)
                    .load(introducePicPaths.get(index))
                    .placeholder(R.drawable.ic_placehold)
                    .into(imageView);
        }
    }
}
