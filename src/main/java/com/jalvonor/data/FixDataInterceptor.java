/*
 * Rewrites every exact "data":[] in a response body to "data":{}, so {"err":0,"data":[]} arrives
 * as {"err":0,"data":{}}. The whole body is read into memory and always reissued as
 * application/json, whether or not anything changed. Spaced forms such as "data": [] are left
 * untouched.
 */
package com.jalvonor.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FixDataInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String resp = response.body().string();
        if (resp.contains("\"data\":[]")) {
            resp = resp.replace("\"data\":[]", "\"data\":" + "{}");
            ResponseBody body = ResponseBody.create(resp, MediaType.get("application/json")); //必须重新生成ResponseBody，否则会提示流已关闭
            return response.newBuilder().body(body).build();
        }
        ResponseBody body = ResponseBody.create(resp, MediaType.get("application/json")); //必须重新生成ResponseBody，否则会提示流已关闭
        return response.newBuilder().body(body).build();
    }
}
