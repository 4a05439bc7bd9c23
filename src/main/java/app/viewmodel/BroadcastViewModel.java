/*
 * Holds a broadcast room's state and talks to the backend and the Agora RTM client. Sign-in starts
 * with observeRtmToken, which fetches an RTM token for the current user. onTokenFetched then
 * stores the token and calls loginRtm, whose result lands in loginState. The history queries reuse
 * that stored token and user id, so they need a completed sign-in. Host uid and video grants are
 * held as LiveData for the screen, while the remaining methods pass room, favorite and appointment
 * requests to a new repository.
 */
package app.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvonor.BaseApplication;
import com.jalvonor.data.AgoraRestRepository;
import com.jalvonor.data.IAgoraRestRepository;
import com.jalvonor.data.IJalvoNorRepository;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.AddFavoriteDto;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CancelFavoriteDto;
import com.jalvonor.data.dto.CloseRoomDto;
import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.dto.MeetingAppointmentDto;
import com.jalvonor.data.dto.StartRoomDto;
import com.jalvonor.data.model.UserInfo;
import com.jalvonor.data.vo.AddFavoriteVo;
import com.jalvonor.data.vo.CancelFavoriteVo;
import com.jalvonor.data.vo.CloseRoomVo;
import com.jalvonor.data.vo.CreateRtmHistoryQueryVo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.data.vo.MeetingAppointmentVo;
import com.jalvonor.data.vo.StartRoomVo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.session.SessionManager;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmClient;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BroadcastViewModel extends ViewModel {

    /**
     * Only observeRtmToken uses this field; the other request methods make their own repository.
     */
    public IJalvoNorRepository repository = new JalvoNorRepository();
    /**
     * RTM token from the last successful fetch; it is null until then and is passed to both
     * history queries.
     */
    public String token;
    public IAgoraRestRepository agoraRepository = new AgoraRestRepository();
    /**
     * Replaced by every observeRtmToken call, so observers must use the instance that call
     * returns.
     */
    public MutableLiveData<ResultState> loginState = new MutableLiveData<ResultState>();
    /**
     * Last role given to setClientRole; 0 before any call.
     */
    public int role;
    public RtmClient rtmClient;
    public UserInfo user;

    public Gson gson = new Gson();
    public MutableLiveData<Map<String, Integer>> videoGrants = new MutableLiveData<>();
    public MutableLiveData<String> hostUid = new MutableLiveData<>();

    /**
     * Reads the RTM client and the user from the application, so both must exist before this model
     * is created.
     */
    public BroadcastViewModel() {
        this.rtmClient = BaseApplication.getInstance().getRtcHandler().getRtmClient();
        this.user = BaseApplication.getInstance().getUserInfo();
    }

    /**
     * 如果hostUid为空，则设置进去
     */
    public void initHostUid(String hostId) {
        if (TextUtils.isEmpty(hostUid.getValue())) {
            hostUid.setValue(hostId);
        }
    }

    /**
     * Empty or null input is ignored and the current host is kept.
     */
    public void setHostUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        hostUid.setValue(uid);
    }

    /**
     * 解析JSON字符串并更新上麦授权表
     */
    public void updateVideoGrants(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A parse error is printed and the previous map is kept; setValue means this must run
            // on the main thread.
            Map<String, Integer> map = gson.fromJson(json,
                    new TypeToken<Map<String, Integer>>() {
                    }.getType());
            videoGrants.setValue(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHost(int uid) {
        // Compares the uid's decimal text with the stored host id, so 1024 matches "1024" and a
        // null host id never matches.
        return String.valueOf(uid).equals(hostUid.getValue());
    }

    /**
     * The token is stored only on success; on failure loginState gets a failed state and no
     * sign-in is attempted.
     */
    private void onTokenFetched(BaseDto<AgoraTokenDto> dto) {
        if (dto.isSuccess()) {
            token = dto.getData().getToken();
            loginRtm(token);
        } else {
            loginState.setValue(new ResultState(false, dto.getMsg()));
        }
    }
    
    public final void loginRtm(String token) {
        // Signs in with the user id; results use postValue because this callback may not run on
        // the main thread.
        rtmClient.login(token, user.getId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // Local user attributes: avatar url and display name
                List<RtmAttribute> list = Arrays.asList(
                        new RtmAttribute("headerpic", "" + user.getCoverPicFullPath()),
                        new RtmAttribute("username", "" + user.getTrueName())
                );
                
                // The attributes are set without waiting: success is posted below whatever this
                // call returns, and its outcome is only logged.
                rtmClient.setLocalUserAttributes(list, new ResultCallback() {
                    @Override
                    public void onSuccess(Object responseInfo) {
                        Log.d("BroadcastViewModel", "setLocalUserAttributes onSuccess: ");
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.d("BroadcastViewModel", "setLocalUserAttributes onFailure: " + "errorInfo=" + errorInfo);
                    }
                });
                
                loginState.postValue(new ResultState(true, ""));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                loginState.postValue(new ResultState(false, errorInfo.getErrorDescription()));
            }
        });
    }

    public LiveData<BaseDto<AgoraTokenDto>> fetchAgoraToken(String channelName, int uid) {
        return new JalvoNorRepository().fetchAgoraToken(channelName, uid);
    }

    public LiveData<BaseDto<StartRoomDto>> startRoom(StartRoomVo vo) {
        return new JalvoNorRepository().startRoom(vo);
    }

    public LiveData<BaseDto<CloseRoomDto>> closeRoom(CloseRoomVo vo) {
        return new JalvoNorRepository().closeRoom(vo);
    }

    public LiveData<BaseDto<MeetingAppointmentDto>> meetingAppointment(MeetingAppointmentVo vo) {
        return new JalvoNorRepository().meetingAppointment(vo);
    }

    public LiveData<BaseDto<MeetingAppointmentDto>> cancelMeetingAppointment(MeetingAppointmentVo vo) {
        return new JalvoNorRepository().cancelMeetingAppointment(vo);
    }

    public LiveData<BaseDto<GetRoomInfoDto>> getRoomInfo(String roomId) {
        IJalvoNorRepository repository = new JalvoNorRepository();
        GetRoomInfoVo vo = new GetRoomInfoVo();
        // The user id is parsed as an int, so a non-numeric id throws NumberFormatException before
        // any request.
        vo.setUserId(Integer.parseInt(BaseApplication.getInstance().getUserInfo().getId()));
        vo.setRoomId(roomId);
        return repository.getRoomInfo(vo);
    }

    public LiveData<BaseDto<AddFavoriteDto>> addFavorite(AddFavoriteVo vo) {
        return new JalvoNorRepository().addFavorite(vo);
    }

    public LiveData<BaseDto<CancelFavoriteDto>> cancelFavorite(CancelFavoriteVo vo) {
        return new JalvoNorRepository().cancelFavorite(vo);
    }

    /**
     * The engine role is set first and then remembered for getClientRole.
     */
    public void setClientRole(int role) {
        BaseApplication.getInstance().getRtcEngine().setClientRole(role);
        this.role = role;
    }

    public int getClientRole() {
        return role;
    }

    public LiveData<ResultState> observeRtmToken(LifecycleOwner owner) {
        // A new sign-in: a screen re-created with this model is not handed the earlier outcome.
        loginState = new MutableLiveData<>();
        // Observing with owner ties delivery to its lifecycle, so the token result, and with it
        // the sign-in, only goes on while the owner is active.
        repository.fetchAgoraRtmToken(Integer.parseInt(user.getId()))
                .observe(owner, dto -> onTokenFetched(dto));
        return loginState;
    }

    /**
     * Asks for up to 100 of the newest messages sent to destination within a fixed time window,
     * starting at offset 0 and using the token and user id from sign-in.
     */
    public LiveData<CreateRtmHistoryQueryDto> createRtmHistoryQuery(String appId, String destination) {
        CreateRtmHistoryQueryVo vo = new CreateRtmHistoryQueryVo();
        vo.setLimit(100);
        vo.setOffset(0);
        vo.setOrder("desc");
        CreateRtmHistoryQueryVo.Filter filter = new CreateRtmHistoryQueryVo.Filter();
        filter.setDestination(destination);
        filter.setStartTime("2019-08-01T01:22:10Z");
        filter.setEndTime("2029-08-01T01:22:10Z");
        vo.setFilter(filter);
        return agoraRepository.createRtmHistoryQuery(token, Integer.parseInt(user.getId()), appId, vo);
    }

    public LiveData<GetRtmHistoryDto> getRtmHistory(String appId, String queryHandle) {
       return agoraRepository.getRtmHistory(token, Integer.parseInt(user.getId()), appId, queryHandle);
    }

    public void logout() {
        // The callback is null, so the outcome of the logout is not awaited before the session is
        // cleared.
        rtmClient.logout(null);
        SessionManager.clear();
    }

    public LiveData<String> getHostUid() {
        return hostUid;
    }

    public LiveData<Map<String, Integer>> getVideoGrants() {
        return videoGrants;
    }

}
