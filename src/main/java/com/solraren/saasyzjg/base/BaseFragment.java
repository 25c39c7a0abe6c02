/*
 * Base fragment that fixes a lifecycle order for subclasses. initialize runs from onCreate.
 * onCreateView inflates initLayout, then createView binds the views and initData loads data.
 * initData also runs each time the fragment is reported visible, so it can run more than once and
 * must tolerate repeated calls.
 */
package com.solraren.saasyzjg.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {


    protected boolean isVisible;
    private boolean isDebug;

    public abstract int initLayout();
    public abstract void initData();
    public abstract void createView(View view, ViewGroup container, Bundle savedInstanceState);
    public abstract void initialize(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root returns the layout unattached, and the layout parameters
        // declared on its root element are not applied.
        View view = inflater.inflate(initLayout(), null);

        createView(view, container, savedInstanceState);

        initData();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible mirrors the latest visibility hint, so subclasses can check it before doing
        // work.
        if(this.getUserVisibleHint()){
            isVisible=true;
            initData();
        }
        else{
            isVisible=false;
        }
    }
    /**
     * 设置是否为调试模式
     *
     * @param isdebug
     */
    public void setDebug(boolean isdebug) {
        this.isDebug = isdebug;
    }


    public boolean isDebug(){
        return isDebug;
    }


    /**
     * 发送一个广播典型方法
     */
    public void sendBroadcastReceiver(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        // getActivity returns null while the fragment is detached, so this method and showToast
        // only work while the fragment is attached.
        this.getActivity().sendBroadcast(intent);
    }

    /*
     *显示对应信息的只显示片刻的Toast
     */
    public void showToast(String content){
        Toast.makeText(this.getActivity(), content, Toast.LENGTH_SHORT).show();
    }

}
