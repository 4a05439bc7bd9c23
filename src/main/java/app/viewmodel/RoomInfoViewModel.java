/*
 * Loads one room's details for the signed-in user, whose id comes from the application.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.BaseApplication;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.vo.GetRoomInfoVo;

import androidx.lifecycle.ViewModel;

public class RoomInfoViewModel extends ViewModel{

    public LiveData<BaseDto<GetRoomInfoDto>> getRoomInfoById(String roomId) {
        GetRoomInfoVo vo = new GetRoomInfoVo();
        // Parsed as an int, so a non-numeric id throws before any request is made.
        vo.setUserId(Integer.parseInt(BaseApplication.getInstance().getUserInfo().getId()));
        vo.setRoomId(roomId);
        return new JalvoNorRepository().getRoomInfo(vo);
    }

}
