/*
 * Fragment base that inflates getLayoutId, binds views in onViewCreated and then runs initView and
 * initData, guarded by the dataLoaded flag. onViewCreated always sets the flag before its setup
 * calls. onHiddenChanged repeats the setup only while the flag is still false and the fragment is
 * becoming visible, and it sets the flag first, so that path runs the setup at most once.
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

import com.lorsarix.rapiddeveloplibrary.utils.ToastUtils;

public abstract class SimpleFragment extends Fragment  {
    public Unbinder unbinder;
    public View rootView;
    public boolean dataLoaded = false;

    public void showToast(String msg){
        ToastUtils.makeShort(getContext(), msg).show();
    }


    @Override
    public void onAttach(Context context) {
        Activity activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(),null);
        return rootView;
    }

    //模板方法

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        dataLoaded = true;

        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!dataLoaded && !hidden){
            dataLoaded = true;
            initView();
            initData();
        }
    }

    public abstract int getLayoutId();
    public abstract void initView();
    public abstract void initData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onViewCreated, which must have run before the view is destroyed.
        unbinder.unbind();
    }
}
