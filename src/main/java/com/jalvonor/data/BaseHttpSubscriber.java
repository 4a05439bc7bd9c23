package com.jalvonor.data;

import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.exception.ApiException;
import com.jalvonor.data.exception.ExceptionEngine;
import com.jalvonor.data.exception.ServerException;

import f.n.o;

import n.a.b;
import n.a.c;

public class BaseHttpSubscriber<T> implements b<BaseDto<T>> {

    private o<BaseDto<T>> data = new o<>();
    private ApiException lastException;

    private void getErrorDto(ApiException e) {
        BaseDto<T> errorDto = new BaseDto<>();
        errorDto.setErr(e.getStatusCode());
        errorDto.setMsg(e.getStatusDesc());
        onFinish(errorDto);
    }


    public o<BaseDto<T>> get() {
        return data;
    }

    @Override
    public void onSubscribe(c s) {
        s.request(1);
    }

    @Override
    public void onNext(BaseDto<T> t) {

        if (t.isSuccess()) {
            onFinish(t);
        } else {
            lastException = ExceptionEngine.handleException(new ServerException(t.getErr(), t.getMsg()));
            getErrorDto(lastException);
        }

    }

    public void onFinish(BaseDto<T> t) {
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

    public void set(BaseDto<T> data) {
        this.data.j(data);
    }
}
