/*
 * Turns each repository call into one request on ApiService and hands the reply back as LiveData
 * of BaseDto. Every public method gets the ApiService instance from RequetRetrofit and calls the
 * matching endpoint to obtain a Flowable. It passes that Flowable to the request helper inherited
 * from BaseRepository and returns whatever that helper's get() yields. Only uploadImg does extra
 * work first: it wraps the single local path from UploadImgVo into a multipart form body through
 * filesToMultipartBody.
 */
package com.jalvonor.data;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.api.ApiService;
import com.jalvonor.data.dto.AddFavoriteDto;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CancelFavoriteDto;
import com.jalvonor.data.dto.CloseRoomDto;
import com.jalvonor.data.dto.CreateConferenceDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.dto.JoinRoomDto;
import com.jalvonor.data.dto.LeaveRoomDto;
import com.jalvonor.data.dto.LoginDto;
import com.jalvonor.data.dto.MeetingAppointmentDto;
import com.jalvonor.data.dto.SendSmsDto;
import com.jalvonor.data.dto.StartRoomDto;
import com.jalvonor.data.dto.UpdateUserInfoDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.AddFavoriteVo;
import com.jalvonor.data.vo.CancelFavoriteVo;
import com.jalvonor.data.vo.CloseRoomVo;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.data.vo.JoinRoomVo;
import com.jalvonor.data.vo.LeaveRoomVo;
import com.jalvonor.data.vo.LoginVo;
import com.jalvonor.data.vo.MeetingAppointmentVo;
import com.jalvonor.data.vo.SendSmsVo;
import com.jalvonor.data.vo.StartRoomVo;
import com.jalvonor.data.vo.UpdateUserInfoVo;
import com.jalvonor.data.vo.UploadImgVo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no fields of its own, so each method builds its request from its arguments alone and keeps
 * no state between calls.
 */
public class JalvoNorRepository extends BaseRepository implements IJalvoNorRepository {

    /**
     * Builds a form body with one part per file, in list order, each under the field name "file"
     * and carrying the file's own name. For a single path ending in a.jpg, the body holds one part
     * named "file" with filename a.jpg. OkHttp's build() throws IllegalStateException for an empty
     * list, because a multipart body needs at least one part.
     */
    private static MultipartBody filesToMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody;
        for (File file : files) {
            // Each part is labelled multipart/form-data rather than an image type. The file is
            // only wrapped here; OkHttp reads its bytes when it writes the request body.
            requestBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        // The builder defaults to multipart/mixed, so setting FORM is what makes the whole body a
        // multipart/form-data upload.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    @Override
    public LiveData<BaseDto<AddFavoriteDto>> addFavorite(AddFavoriteVo addFavoriteVo) {
        // Every method below has the same shape: an ApiService call, the request(...) wrapper,
        // then get() for the LiveData the caller observes.
        return request(RequetRetrofit.getInstance(ApiService.class).addFavorite(addFavoriteVo)).get();
    }

    @Override
    public LiveData<BaseDto<CancelFavoriteDto>> cancelFavorite(CancelFavoriteVo cancelFavoriteVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).cancelFavorite(cancelFavoriteVo)).get();
    }

    @Override
    public LiveData<BaseDto<MeetingAppointmentDto>> cancelMeetingAppointment(MeetingAppointmentVo meetingAppointmentVo) {
        // Cancelling reuses MeetingAppointmentVo and MeetingAppointmentDto, so the same request
        // object serves both booking and cancelling.
        return request(RequetRetrofit.getInstance(ApiService.class).cancelMeetingAppointment(meetingAppointmentVo)).get();
    }

    @Override
    public LiveData<BaseDto<CloseRoomDto>> closeRoom(CloseRoomVo closeRoomVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).closeRoom(closeRoomVo)).get();
    }

    @Override
    public LiveData<BaseDto<CreateConferenceDto>> createConference(CreateConferenceVo createConferenceVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).createConference(createConferenceVo)).get();
    }

    @Override
    public LiveData<BaseDto<AgoraTokenDto>> fetchAgoraRtmToken(int userId) {
        // The RTM token is requested by user id alone, while fetchAgoraToken below also needs a
        // channel name; both replies arrive as AgoraTokenDto.
        return request(RequetRetrofit.getInstance(ApiService.class).fetchAgoraRtmToken(userId)).get();
    }

    @Override
    public LiveData<BaseDto<AgoraTokenDto>> fetchAgoraToken(String channelName, int userId){
        return request(RequetRetrofit.getInstance(ApiService.class).fetchAgoraToken(channelName, userId)).get();
    }

    @Override
    public LiveData<BaseDto<GetRoomInfoDto>> getRoomInfo(GetRoomInfoVo getRoomInfoVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).getRoomInfo(getRoomInfoVo)).get();
    }

    @Override
    public LiveData<BaseDto<GetUserInfoDto>> getUserInfo(GetUserInfoVo getUserInfoVo){
        return request(RequetRetrofit.getInstance(ApiService.class).getUserInfo(getUserInfoVo)).get();
    }

    @Override
    public LiveData<BaseDto<JoinRoomDto>> joinRoom(JoinRoomVo joinRoomVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).joinRoom(joinRoomVo)).get();
    }

    @Override
    public LiveData<BaseDto<LeaveRoomDto>> leaveRoom(LeaveRoomVo leaveRoomVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).leaveRoom(leaveRoomVo)).get();
    }

    @Override
    public LiveData<BaseDto<LoginDto>> login(LoginVo loginVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).login(loginVo)).get();
    }

    @Override
    public LiveData<BaseDto<MeetingAppointmentDto>> meetingAppointment(MeetingAppointmentVo meetingAppointmentVo){
        return request(RequetRetrofit.getInstance(ApiService.class).meetingAppointment(meetingAppointmentVo)).get();
    }

    @Override
    public LiveData<BaseDto<SendSmsDto>> sendSms(SendSmsVo sendSmsVo){
        return request(RequetRetrofit.getInstance(ApiService.class).sendSms(sendSmsVo)).get();
    }

    @Override
    public LiveData<BaseDto<StartRoomDto>> startRoom(StartRoomVo startRoomVo) {
        return request(RequetRetrofit.getInstance(ApiService.class).startRoom(startRoomVo)).get();
    }

    @Override
    public LiveData<BaseDto<UpdateUserInfoDto>> updateUserInfo(UpdateUserInfoVo updateUserInfoVo){
        return request(RequetRetrofit.getInstance(ApiService.class).updateUserInfo(updateUserInfoVo)).get();
    }

    @Override
    public LiveData<BaseDto<UploadImgDto>> uploadImg(UploadImgVo uploadImgVo){
        // A null path makes the File constructor throw NullPointerException before any request is
        // built; a path to a missing file is not checked here.
        String path =  uploadImgVo.getFile();
        File file = new File(path);
        // Arrays.asList gives a fixed-size one-element list, which is enough because the helper
        // only iterates it.
        List<File> files = Arrays.asList(file);
        MultipartBody multipartBody = filesToMultipartBody(files);

        // The upload endpoint takes the multipart body instead of UploadImgVo, so only the file
        // behind the path reaches the server.
        return request(RequetRetrofit.getInstance(ApiService.class).uploadImg(multipartBody)).get();
    }
}
