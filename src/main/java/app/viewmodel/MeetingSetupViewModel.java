/*
 * Screen model for setting up a meeting: it creates the conference and uploads images, each
 * through a new repository.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.IJalvoNorRepository;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CreateConferenceDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.UploadImgVo;

import androidx.lifecycle.ViewModel;

public class MeetingSetupViewModel extends ViewModel {

    public LiveData<BaseDto<CreateConferenceDto>> createMeeting(CreateConferenceVo vo) {
        IJalvoNorRepository repository = new JalvoNorRepository();
        // Sets the type on the caller's object; this value is the only thing that separates it
        // from a broadcast setup.
        vo.setType("meeting");
        return repository.createConference(vo);
    }


    public LiveData<BaseDto<UploadImgDto>> uploadImage(UploadImgVo vo) {
        return new JalvoNorRepository().uploadImg(vo);
    }

}
