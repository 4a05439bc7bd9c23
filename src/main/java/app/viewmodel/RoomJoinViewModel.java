/*
 * Fetches a room's details and joins it, each through a new repository. Callers build the request
 * objects and observe the LiveData results.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.dto.JoinRoomDto;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.data.vo.JoinRoomVo;

import androidx.lifecycle.ViewModel;

public class RoomJoinViewModel extends ViewModel {

    public LiveData<BaseDto<GetRoomInfoDto>> getRoomInfo(GetRoomInfoVo vo) {
        return new JalvoNorRepository().getRoomInfo(vo);
    }

    public LiveData<BaseDto<JoinRoomDto>> joinRoom(JoinRoomVo vo) {
        return new JalvoNorRepository().joinRoom(vo);
    }

}
