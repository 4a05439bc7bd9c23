/*
 * Declares the app's server calls for login and SMS, user info, conference rooms, favorites,
 * meeting appointments and Agora tokens. Every method returns LiveData wrapping a BaseDto of the
 * reply type, so results reach observers later instead of coming back as return values. That shape
 * matches BaseRepository.request, whose BaseHttpSubscriber posts a BaseDto carrying err and msg
 * even when a call fails. Callers should therefore check the BaseDto fields rather than expect an
 * exception. Most calls take a single request Vo; only the two token methods take plain values.
 */
package com.jalvonor.data;

import androidx.lifecycle.LiveData;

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

import retrofit2.http.Body;

/**
 * Paired calls share types where shown. cancelMeetingAppointment takes MeetingAppointmentVo and
 * yields MeetingAppointmentDto, just like meetingAppointment. addFavorite and cancelFavorite each
 * have their own Vo and Dto.
 */
public interface IJalvoNorRepository {
    /**
     * login
     */
    LiveData<BaseDto<LoginDto>> login(LoginVo loginVo);

    /**
     * sendSms
     */
    LiveData<BaseDto<SendSmsDto>> sendSms(SendSmsVo sendSmsVo);

    /**
     * updateUserInfo
     */
    LiveData<BaseDto<UpdateUserInfoDto>> updateUserInfo(UpdateUserInfoVo updateUserInfoVo);

    /**
     * createConference
     */
    LiveData<BaseDto<CreateConferenceDto>> createConference(CreateConferenceVo createConferenceVo);

    /**
     * joinRoom
     */
    LiveData<BaseDto<JoinRoomDto>> joinRoom(JoinRoomVo joinRoomVo);

    /**
     * leaveRoom
     */
    LiveData<BaseDto<LeaveRoomDto>> leaveRoom(LeaveRoomVo leaveRoomVo);

    /**
     * uploadImg
     */
    LiveData<BaseDto<UploadImgDto>> uploadImg(UploadImgVo imgVo);

    /**
     * startRoom
     */
    LiveData<BaseDto<StartRoomDto>> startRoom(StartRoomVo startRoomVo);

    /**
     * closeRoom
     */
    LiveData<BaseDto<CloseRoomDto>> closeRoom(CloseRoomVo closeRoomVo);

    /**
     * getUserInfo
     */
    LiveData<BaseDto<GetUserInfoDto>> getUserInfo(GetUserInfoVo getUserInfoVo);

    /**
     * addFavorite
     */
    LiveData<BaseDto<AddFavoriteDto>> addFavorite(AddFavoriteVo addFavoriteVo);

    /**
     * cancelFavorite
     */
    LiveData<BaseDto<CancelFavoriteDto>> cancelFavorite(@Body CancelFavoriteVo cancelFavoriteVo);

    /**
     * getRoomInfo
     */
    LiveData<BaseDto<GetRoomInfoDto>> getRoomInfo(GetRoomInfoVo getRoomInfoVo);

    /**
     * Takes the channel name and uid directly rather than a Vo. It shares AgoraTokenDto with
     * fetchAgoraRtmToken, which needs only the uid.
     */
    LiveData<BaseDto<AgoraTokenDto>> fetchAgoraToken(String channelName, int uid);

    /**
     * meetingAppointment
     */
    LiveData<BaseDto<MeetingAppointmentDto>> meetingAppointment(MeetingAppointmentVo meetingAppointmentVo);

    /**
     * cancelMeetingAppointment
     */
    LiveData<BaseDto<MeetingAppointmentDto>> cancelMeetingAppointment(
            @Body MeetingAppointmentVo meetingAppointmentVo);

    /**
     * 获取 RTM agoraToken
     */
    LiveData<BaseDto<AgoraTokenDto>> fetchAgoraRtmToken(int uid);

}
