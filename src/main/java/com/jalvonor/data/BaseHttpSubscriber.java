/*
 * Subscriber that turns a single BaseDto reply into a LiveData value. A reply passing isSuccess is
 * posted unchanged. A failed one becomes a ServerException from its err and msg, is mapped by
 * ExceptionEngine, and is posted as a new BaseDto carrying the mapped code and description, the
 * same path a stream error takes. Observers receive a BaseDto either way.
 */
package com.jalvonor.data;

import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.exception.ApiException;
import com.jalvonor.data.exception.ExceptionEngine;
import com.jalvonor.data.exception.ServerException;

import androidx.lifecycle.MutableLiveData;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class BaseHttpSubscriber<T> implements Subscriber<BaseDto<T>> {

    private MutableLiveData<BaseDto<T>> data = new MutableLiveData<>();
    private ApiException lastException;

    private void finishWithError(ApiException e) {
        BaseDto<T> errorDto = new BaseDto<>();
        errorDto.setErr(e.getStatusCode());
        errorDto.setMsg(e.getStatusDesc());
        onFinish(errorDto);
    }


    public MutableLiveData<BaseDto<T>> get() {
        return data;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests one item, so only the first reply is handled.
        s.request(1);
    }

    @Override
    public void onNext(BaseDto<T> t) {

        if (t.isSuccess()) {
            onFinish(t);
        } else {
            lastException = ExceptionEngine.handleException(new ServerException(t.getErr(), t.getMsg()));
            finishWithError(lastException);
        }

    }

    public void onFinish(BaseDto<T> t) {
        set(t);
    }

    @Override
    public void onError(Throwable t) {
        lastException = ExceptionEngine.handleException(t);
        finishWithError(lastException);
    }

    @Override
    public void onComplete() {

    }

    public void set(BaseDto<T> data) {
        this.data.setValue(data);
    }
}
