/*
 * Splits a list of user ids into ViewPager2 pages of up to four ids and builds a
 * MeetingLiveFragment for each page. Every setUids call bumps a version that is packed into the
 * item ids. After a reload, containsItem rejects every old id, so the fragment state adapter drops
 * the old fragments and creates new ones from the new lists.
 */
package app.adapter.meeting;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalvonor.ui.fragment.MeetingLiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the room's video, four users a page. Each new list of users gives the pages new ids, so
 * the pages are built again with their users.
 */
public class MeetingPagerAdapter extends FragmentStateAdapter {
    private static final int PAGE_SIZE = 4;
    private final List<List<Integer>> pages = new ArrayList<>();
    private long version;

    public MeetingPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void setUids(List<Integer> uids) {
        pages.clear();
        for (int i = 0; i < uids.size(); i += PAGE_SIZE) {
            // Ten ids give pages of 4, 4 and 2 ids, and an empty list gives no pages at all.
            pages.add(new ArrayList<>(uids.subList(i, Math.min(i + PAGE_SIZE, uids.size()))));
        }
        version++;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new MeetingLiveFragment(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        // The version sits above bit 20 and the page index in the low 20 bits, so version 3 and
        // page 1 give 3145729.
        return (version << 20) + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // An id is kept only if its version is the current one and its index is still within the
        // current page count.
        return itemId >> 20 == version && (itemId & 0xFFFFF) < pages.size();
    }
}
