/*
 * Screen model for setting up a broadcast. Each call builds a new repository and hands back its
 * LiveData for a token, a created conference or an uploaded image, leaving observation to the
 * caller.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.IJalvoNorRepository;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CreateConferenceDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.UploadImgVo;

import androidx.lifecycle.ViewModel;

public class BroadcastSetupViewModel extends ViewModel {

    public LiveData<BaseDto<AgoraTokenDto>> fetchAgoraToken(String channelName, int uid) {
        return new JalvoNorRepository().fetchAgoraToken(channelName, uid);
    }

    public LiveData<BaseDto<CreateConferenceDto>> createBroadcast(CreateConferenceVo vo) {
        IJalvoNorRepository repository = new JalvoNorRepository();
        // Overwrites the type on the caller's own object before sending, so the same vo used
        // elsewhere afterwards keeps this value.
        vo.setType("boardcast");
        return repository.createConference(vo);
    }


    public LiveData<BaseDto<UploadImgDto>> uploadImage(UploadImgVo vo) {
        return new JalvoNorRepository().uploadImg(vo);
    }

}
