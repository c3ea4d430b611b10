package com.example.threework.fargment;

import android.app.Fragment;

import com.example.threework.BaseActivity;
import com.example.threework.net.BaseResponse;

/**
 * Base of the home screen's parts: the network helpers of the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    public boolean isSuccessNet(BaseResponse response) {
        return ((BaseActivity) getActivity()).isSuccessNet(response);
    }

    public void dismissProgressDialog() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    public void showMsg(String msg) {
        ((BaseActivity) getActivity()).showMsg(msg);
    }
}
