package com.caldalor.yyfqandroid.app;

import android.support.v4.app.Fragment;

/**
 * Shows the loading dialog of the host BaseActivity; does nothing while detached.
 */
public abstract class BaseFragment extends Fragment {

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}
