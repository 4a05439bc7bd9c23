/*
 * Declares the app server's Retrofit endpoints, each returning a Flowable that emits the reply
 * wrapped in BaseDto with a typed data payload. Most calls POST a value object as the request body
 * to a path relative to the configured base URL. The two token calls are GETs that carry their
 * arguments in the path, and uploadImg sends a prebuilt multipart body to a full URL.
 * JalvoNorRepository calls these methods and turns the Flowables into LiveData.
 */
package com.jalvonor.data.api;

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

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Relative paths like this one have no leading slash, so Retrofit resolves them against the
     * base URL's path rather than the host root.
     */
    @POST("add_favorite")
    Flowable<BaseDto<AddFavoriteDto>> addFavorite(@Body AddFavoriteVo addFavoriteVo);

    @POST("cancel_favorite")
    Flowable<BaseDto<CancelFavoriteDto>> cancelFavorite(@Body CancelFavoriteVo cancelFavoriteVo);

    /**
     * Shares MeetingAppointmentVo and MeetingAppointmentDto with meeting_appointment, so changing
     * either class affects both booking and cancelling.
     */
    @POST("cancel_meeting_appointment")
    Flowable<BaseDto<MeetingAppointmentDto>> cancelMeetingAppointment(@Body MeetingAppointmentVo meetingAppointmentVo);

    @POST("close_room")
    Flowable<BaseDto<CloseRoomDto>> closeRoom(@Body CloseRoomVo closeRoomVo);

    @POST("create_conference")
    Flowable<BaseDto<CreateConferenceDto>> createConference(@Body CreateConferenceVo createConferenceVo);

    @GET("fetch-agora-rtm-token/{userId}")
    Flowable<BaseDto<AgoraTokenDto>> fetchAgoraRtmToken(@Path("userId") int userId);

    /**
     * Both arguments fill path segments, and Retrofit percent-encodes the values, so a channel
     * name containing spaces still forms one segment.
     */
    @GET("fetch-agora-token/{channelName}/{userId}")
    Flowable<BaseDto<AgoraTokenDto>> fetchAgoraToken(@Path("channelName") String channelName, @Path("userId") int userId);

    @POST("get_room_info")
    Flowable<BaseDto<GetRoomInfoDto>> getRoomInfo(@Body GetRoomInfoVo getRoomInfoVo);

    @POST("get_user_info")
    Flowable<BaseDto<GetUserInfoDto>> getUserInfo(@Body GetUserInfoVo getUserInfoVo);

    @POST("join_room")
    Flowable<BaseDto<JoinRoomDto>> joinRoom(@Body JoinRoomVo joinRoomVo);

    @POST("leave_room")
    Flowable<BaseDto<LeaveRoomDto>> leaveRoom(@Body LeaveRoomVo leaveRoomVo);

    @POST("login")
    Flowable<BaseDto<LoginDto>> login(@Body LoginVo loginVo);

    @POST("meeting_appointment")
    Flowable<BaseDto<MeetingAppointmentDto>> meetingAppointment(@Body MeetingAppointmentVo meetingAppointmentVo);

    @POST("send_sms")
    Flowable<BaseDto<SendSmsDto>> sendSms(@Body SendSmsVo sendSmsVo);

    @POST("start_room")
    Flowable<BaseDto<StartRoomDto>> startRoom(@Body StartRoomVo startRoomVo);

    @POST("update_user_info")
    Flowable<BaseDto<UpdateUserInfoDto>> updateUserInfo(@Body UpdateUserInfoVo updateUserInfoVo);

    /**
     * A full URL in the annotation makes Retrofit ignore the base URL for this call, and its query
     * string fixes type to img. The body must be a form-type MultipartBody, as the repository
     * builds it.
     */
    @POST("http://m.api.company.example:8080/api/app/upload/img?type=img")
    Flowable<BaseDto<UploadImgDto>> uploadImg(@Body MultipartBody multipartBody);

}
