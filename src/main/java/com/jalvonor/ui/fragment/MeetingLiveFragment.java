/*
 * Shows one video view per user id given at construction, inside a CustomVideoContainer. When the
 * list is non-empty, initView records the local user's id and posts addVideoViews to the
 * container. That method adds one view per id in list order and marks the view whose id matches
 * the local one.
 */
package com.jalvonor.ui.fragment;

import android.view.SurfaceView;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.base.RtcBaseFragment;
import com.jalvonor.ui.view.CustomVideoContainer;

import java.util.List;

public class MeetingLiveFragment extends RtcBaseFragment {

    @BindView(R.id.live_video_grid_layout)
    public CustomVideoContainer mVideoGridContainer;
    public List<Integer> userIds;
    public int localUserId;

    /** As the system re-creates a page: with no users. */
    public MeetingLiveFragment() {
    }

    public MeetingLiveFragment(List<Integer> userIds) {
        this.userIds = userIds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meeting_live;
    }

    @Override
    public void initView() {
        // A null or empty list, as after the no-argument constructor, adds no views and leaves
        // localUserId at 0.
        if (userIds != null && userIds.size() != 0) {
            // The local id must parse as a decimal int, or this throws NumberFormatException.
            localUserId = Integer.parseInt(getApp().getUserInfo().getId());
            // Posting defers the additions to the container's message queue, after the current
            // initialization step.
            mVideoGridContainer.post(() -> addVideoViews());
        }
    }

    @Override
    public void initData() {

    }

    private void addVideoViews() {
        userIds.stream().forEach((userId) -> addVideoView(userId));
    }

    private void addVideoView(Integer userId) {
        boolean isLocal = isLocalUser(userId);
        SurfaceView videoView = createVideoView(userId, isLocal);

        mVideoGridContainer.addUserView(userId, videoView, isLocal);
    }

    public final boolean isLocalUser(int userId) {
        // Example: ids [5, 7] with a local id of "7" give localUserId 7, so only the view for 7 is
        // added as local.
        return userId == localUserId;
    }
}
