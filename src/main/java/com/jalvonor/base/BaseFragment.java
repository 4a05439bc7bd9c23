/*
 * Fragment base that inflates getLayoutId into the container without attaching it and binds views
 * to that root. Once the host activity is created, it calls initView and then initData. The
 * Unbinder obtained in onCreateView is released in onDestroyView.
 */
package com.jalvonor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment  {
    public Unbinder unbinder;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        Activity activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(),container,false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    //模板方法


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound views already exist when initView reads them.
        initView();
        initData();
    }

    public abstract int getLayoutId();
    public abstract void initView();
    public abstract void initData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView; unbinding drops the bound view fields as the
        // view goes away.
        unbinder.unbind();
    }
}
