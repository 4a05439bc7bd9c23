/*
 * Loads the signed-in user's profile. The id is taken from the app config and sent as text, e.g.
 * 42 as "42".
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.BaseApplication;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.vo.GetUserInfoVo;

import androidx.lifecycle.ViewModel;

public class CurrentUserViewModel extends ViewModel {

    public LiveData<BaseDto<GetUserInfoDto>> getCurrentUserInfo() {
        int userId = BaseApplication.getInstance().getConfig().getUserId();
        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId(String.valueOf(userId));
        return new JalvoNorRepository().getUserInfo(vo);
    }

}
