/*
 * Declares two Agora REST calls for RTM message history. Each call sends the token and uid as the
 * x-agora-token and x-agora-uid headers and puts the app id in the first path segment.
 */
package com.jalvonor.data.api;

import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.vo.CreateRtmHistoryQueryVo;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AgoraRestService {

    @POST("{appId}/rtm/message/history/query")
    Flowable<CreateRtmHistoryQueryDto> createRtmHistoryQuery(@Header("x-agora-token") String agoraToken, @Header("x-agora-uid") int agoraUid, @Path("appId") String appId, @Body CreateRtmHistoryQueryVo createRtmHistoryQueryVo);

    /**
     * Reads a query by its handle path segment, under the same path that the POST above targets.
     */
    @GET("{appId}/rtm/message/history/query/{handle}")
    Flowable<GetRtmHistoryDto> getRtmHistory(@Header("x-agora-token") String agoraToken, @Header("x-agora-uid") int agoraUid, @Path("appId") String appId, @Path("handle") String handle);

}
