package com.jalvonor.data;

import com.jalvonor.data.dto.AgoraRestBaseDto;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AgoraRestBaseRepository {

    public <T extends AgoraRestBaseDto> AgoraRestHttpSubscriber<T> request(Flowable<T> observable, Class<T> type) {
        AgoraRestHttpSubscriber<T> subscriber = new AgoraRestHttpSubscriber<>(type);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
       return subscriber;
    }

}
