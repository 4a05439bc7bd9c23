/*
 * Passes profile reads, profile updates and image uploads to a new repository for each call. It
 * returns that repository's LiveData and leaves observing to the caller.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.dto.UpdateUserInfoDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.data.vo.UpdateUserInfoVo;
import com.jalvonor.data.vo.UploadImgVo;

import androidx.lifecycle.ViewModel;

public class ProfileViewModel extends ViewModel {

    public LiveData<BaseDto<UpdateUserInfoDto>> updateUserInfo(UpdateUserInfoVo vo) {
        return new JalvoNorRepository().updateUserInfo(vo);
    }

    public LiveData<BaseDto<UploadImgDto>> uploadImage(UploadImgVo vo) {
        return new JalvoNorRepository().uploadImg(vo);
    }

    public LiveData<BaseDto<GetUserInfoDto>> getUserInfo(GetUserInfoVo vo) {
        return new JalvoNorRepository().getUserInfo(vo);
    }
}
