/*
 * Builds the broadcast room's two pages: the room detail at position 0 and the interaction chat at
 * 1, which gets the live channel, hub and history provider. Item ids come from a static counter
 * that moves by two per adapter, so each adapter's ids differ from any earlier adapter's.
 * containsItem then rejects ids restored from a previous adapter.
 */
package app.core.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.ui.fragment.BroadcastDetailFragment;
import com.jalvonor.ui.fragment.BroadcastInteractionFragment;

import app.core.rtm.RtmClientHub;

import io.agora.rtm.RtmChannel;

/** The broadcast room's two tabs: the detail, then the interaction chat. */
public class BroadcastPagerAdapter extends FragmentStateAdapter {
    private final RoomInfo roomInfo;
    private final RtmChannel channel;
    private final RtmClientHub hub;
    private final BroadcastInteractionFragment.HistoryProvider historyProvider;
    /**
     * The pages hold the room's live channel, which pages the system re-creates don't have: each
     * adapter gives its pages new ids, so restored pages are dropped and built again.
     */
    private static long nextId = System.currentTimeMillis();
    /**
     * The initialiser runs once per instance: with the counter at T, the first adapter gets ids
     * T+2 and T+3 and the next gets T+4 and T+5. Starting from the clock keeps ids apart from
     * those of earlier runs.
     */
    private final long firstId = nextId += 2;

    public BroadcastPagerAdapter(@NonNull FragmentActivity activity, RoomInfo roomInfo, RtmChannel channel,
                                 RtmClientHub hub, BroadcastInteractionFragment.HistoryProvider historyProvider) {
        super(activity);
        this.roomInfo = roomInfo;
        this.channel = channel;
        this.hub = hub;
        this.historyProvider = historyProvider;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 builds the chat page.
        if (position == 0) {
            return BroadcastDetailFragment.newInstance(roomInfo);
        }
        return BroadcastInteractionFragment.newInstance(channel, hub, historyProvider);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Only this adapter's two ids count, so with firstId 102 only 102 and 103 are kept.
        return itemId >= firstId && itemId < firstId + getItemCount();
    }
}
