/*
 * Looks up the profile of whatever user id the caller puts in the request and returns the
 * repository's LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.vo.GetUserInfoVo;

import androidx.lifecycle.ViewModel;

public class UserInfoViewModel extends ViewModel {

    public LiveData<BaseDto<GetUserInfoDto>> getUserInfo(GetUserInfoVo vo) {
        return new JalvoNorRepository().getUserInfo(vo);
    }

}
