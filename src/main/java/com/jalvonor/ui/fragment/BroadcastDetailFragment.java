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

import h.a.a.b;
import h.a.a.f_2;

import java.util.List;

public class BroadcastDetailFragment extends SimpleFragment {
    @BindView
    public TextView tvBroadcastTitle;
    @BindView
    public TextView tvBroadcastTime;
    @BindView
    public TextView tvBroadcastDesc;
    @BindView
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
        tvBroadcastTitle.setText(roomInfo.getName());
        String broadcastTime = roomInfo.getBeginTime();
        if (!TextUtils.isEmpty(roomInfo.getEndTime()) && !"0000-00-00 00:00:00".equals(roomInfo.getEndTime())) {
            broadcastTime = broadcastTime + " - " + roomInfo.getEndTime();
        }
        tvBroadcastTime.setText(broadcastTime);
        tvBroadcastDesc.setText(roomInfo.getDesc());

        List<String> introducePicUrls = roomInfo.getIntroducePicFullPath();
        Log.d("BroadcastDetailFragment", "setRoomInfo: " + introducePicUrls);
        llIntroducePics.removeAllViews();
        if (introducePicUrls.size() > 0) {
            addIntroducePics(introducePicUrls);
        }
    }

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

            ((f_2) b.v(this)
                    .r(introducePicPaths.get(index))
                    .S(R.drawable.ic_placehold))
                    .r0(imageView);
        }
    }
}
