/*
 * Runs a BaseDto request on the IO scheduler and delivers it on the main thread, as
 * LiveData.setValue requires. It returns the subscriber so callers can take its LiveData via
 * get().
 */
package com.jalvonor.data;

import com.jalvonor.data.dto.BaseDto;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseRepository {

    public <T> BaseHttpSubscriber<T> request(Flowable<BaseDto<T>> observable) {
        BaseHttpSubscriber<T> subscriber = new BaseHttpSubscriber<>();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
       return subscriber;
    }
}
