package com.jalvonor.data;

import com.jalvonor.data.dto.AgoraRestBaseDto;
import com.jalvonor.data.exception.ApiException;
import com.jalvonor.data.exception.ExceptionEngine;
import com.jalvonor.data.exception.ServerException;

import androidx.lifecycle.MutableLiveData;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AgoraRestHttpSubscriber<T extends AgoraRestBaseDto> implements Subscriber<T>  {

    private MutableLiveData<T> data = new MutableLiveData<>();
    private ApiException lastException;
    private final Class<T> type;

    public AgoraRestHttpSubscriber(Class<T> type) {
        this.type = type;
    }

    private void getErrorDto(ApiException e) {
        T errorDto;
        try {
            errorDto = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        errorDto.setResult(e.getStatusDesc());
        onFinish(errorDto);
    }


    public MutableLiveData<T> get() {
        return data;
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(1);
    }

    @Override
    public void onNext(T t) {

        if (t.isSuccess()) {
            onFinish(t);
        } else {
            lastException = ExceptionEngine.handleException(new ServerException(t.getResult(), t.getResult()));
            getErrorDto(lastException);
        }

    }

    public void onFinish(T t) {
        set(t);
    }

    @Override
    public void onError(Throwable t) {
        lastException = ExceptionEngine.handleException(t);
        getErrorDto(lastException);
    }

    @Override
    public void onComplete() {

    }

    public void set(T data) {
        this.data.setValue(data);
    }
}
