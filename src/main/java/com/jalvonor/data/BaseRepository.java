package com.jalvonor.data;

import com.jalvonor.data.dto.BaseDto;

import k.a.e_2;
import k.a.w.b.a;

public class BaseRepository {

    public <T> BaseHttpSubscriber<T> request(e_2<BaseDto<T>> observable) {
        BaseHttpSubscriber<T> subscriber = new BaseHttpSubscriber<>();
        observable.k(k.a.e0.a.b())
                .c(a.a())
                .a(subscriber);
       return subscriber;
    }
}
