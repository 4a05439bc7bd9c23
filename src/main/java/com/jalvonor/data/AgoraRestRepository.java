/*
 * Implements the RTM history calls by building an AgoraRestService from AgoraRestRequetRetrofit,
 * calling it, and handing the resulting Flowable to request. The constructor reference supplies an
 * empty DTO for the error path. get() returns the LiveData immediately, before the reply arrives.
 */
package com.jalvonor.data;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.api.AgoraRestService;
import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.vo.CreateRtmHistoryQueryVo;

public class AgoraRestRepository extends AgoraRestBaseRepository implements IAgoraRestRepository {

    @Override
    public LiveData<CreateRtmHistoryQueryDto> createRtmHistoryQuery(String token, int uid, String appId, CreateRtmHistoryQueryVo body) {
        // A new service proxy is created on every call, while the Retrofit and client instances
        // behind it are shared.
        return request(
                AgoraRestRequetRetrofit
                        .getInstance(AgoraRestService.class)
                        .createRtmHistoryQuery(token, uid,appId, body),
                CreateRtmHistoryQueryDto::new
        ).get();
    }

    @Override
    public LiveData<GetRtmHistoryDto> getRtmHistory(String token, int uid, String appId, String queryHandle) {

        return request(
                AgoraRestRequetRetrofit
                        .getInstance(AgoraRestService.class)
                        .getRtmHistory(token, uid, appId, queryHandle),
                GetRtmHistoryDto::new
        ).get();
    }
}
