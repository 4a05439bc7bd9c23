/*
 * Starts an AgoraRestBaseDto request on the IO scheduler and delivers it on the main thread. It
 * returns the subscriber, whose LiveData will hold either the reply or an error DTO built from
 * newDto.
 */
package com.jalvonor.data;

import com.jalvonor.data.dto.AgoraRestBaseDto;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.function.Supplier;

public class AgoraRestBaseRepository {

    public <T extends AgoraRestBaseDto> AgoraRestHttpSubscriber<T> request(Flowable<T> observable, Supplier<T> newDto) {
        AgoraRestHttpSubscriber<T> subscriber = new AgoraRestHttpSubscriber<>(newDto);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
       return subscriber;
    }

}
