/*
 * Keeps the uids shown in a room's user list and forwards token and room info requests to a new
 * repository.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.vo.GetRoomInfoVo;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserListViewModel extends ViewModel {

    /**
     * Duplicates are kept, since addUid does not check for them.
     */
    public List<Integer> uids = new ArrayList<>();

    public void addUid(Integer uid) {
        uids.add(uid);
    }

    public void removeUid(Integer uid) {
        // The Integer argument selects remove(Object), so the first equal uid is removed rather
        // than an index; a missing uid leaves the list unchanged.
        uids.remove(uid);
    }

    public List<Integer> getUids() {
        // Returns the list itself, so the caller's changes show up here.
        return uids;
    }

    public LiveData<BaseDto<AgoraTokenDto>> fetchAgoraToken(String channelName, int uid) {
        return new JalvoNorRepository().fetchAgoraToken(channelName, uid);
    }

    public LiveData<BaseDto<GetRoomInfoDto>> getRoomInfo(GetRoomInfoVo vo) {
        return new JalvoNorRepository().getRoomInfo(vo);
    }

}
