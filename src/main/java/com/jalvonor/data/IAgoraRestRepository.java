/*
 * Declares the Agora RTM history calls, each returning LiveData. AgoraRestRepository implements it
 * by forwarding token, uid, appId and the body or handle to AgoraRestService. The annotations name
 * the header or path slot that each value fills.
 */
package com.jalvonor.data;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.vo.CreateRtmHistoryQueryVo;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IAgoraRestRepository {

    LiveData<CreateRtmHistoryQueryDto> createRtmHistoryQuery(@Header("x-agora-token") String token, @Header("x-agora-uid") int uid, @Path("appId") String appId, @Body CreateRtmHistoryQueryVo createRtmHistoryQueryVo);

    LiveData<GetRtmHistoryDto> getRtmHistory(@Header("x-agora-token") String token, @Header("x-agora-uid") int uid, @Path("appId") String appId, @Path("handle") String queryHandle);

}
