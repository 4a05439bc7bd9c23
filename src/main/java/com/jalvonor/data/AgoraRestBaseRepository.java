package com.jalvonor.data;

import com.jalvonor.data.dto.AgoraRestBaseDto;

import k.a.e_2;
import k.a.w.b.a;

public class AgoraRestBaseRepository {

    public <T extends AgoraRestBaseDto> AgoraRestHttpSubscriber<T> request(e_2<T> observable) {
        AgoraRestHttpSubscriber<T> subscriber = new AgoraRestHttpSubscriber<>();
        observable.k(k.a.e0.a.b())
                .c(a.a())
                .a(subscriber);
       return subscriber;
    }

}
