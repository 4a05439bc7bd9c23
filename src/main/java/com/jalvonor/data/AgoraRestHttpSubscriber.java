/*
 * Turns a single REST reply into a LiveData value. A successful DTO is posted as is. A failed
 * reply or a stream error is mapped by ExceptionEngine and posted as a fresh DTO from newDto, with
 * its result set to the status description. Observers therefore always receive a T, never an
 * exception.
 */
package com.jalvonor.data;

import com.jalvonor.data.dto.AgoraRestBaseDto;
import com.jalvonor.data.exception.ApiException;
import com.jalvonor.data.exception.ExceptionEngine;
import com.jalvonor.data.exception.ServerException;

import androidx.lifecycle.MutableLiveData;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.function.Supplier;

public class AgoraRestHttpSubscriber<T extends AgoraRestBaseDto> implements Subscriber<T>  {

    private MutableLiveData<T> data = new MutableLiveData<>();
    private ApiException lastException;
    private final Supplier<T> newDto;

    public AgoraRestHttpSubscriber(Supplier<T> newDto) {
        this.newDto = newDto;
    }

    private void finishWithError(ApiException e) {
        T errorDto = newDto.get();
        errorDto.setResult(e.getStatusDesc());
        onFinish(errorDto);
    }


    public MutableLiveData<T> get() {
        return data;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Only one item is requested, so at most one reply reaches onNext.
        s.request(1);
    }

    @Override
    public void onNext(T t) {

        if (t.isSuccess()) {
            onFinish(t);
        } else {
            lastException = ExceptionEngine.handleException(new ServerException(t.getResult(), t.getResult()));
            finishWithError(lastException);
        }

    }

    public void onFinish(T t) {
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

    public void set(T data) {
        // setValue requires the main thread, which AgoraRestBaseRepository.request arranges with
        // observeOn.
        this.data.setValue(data);
    }
}
