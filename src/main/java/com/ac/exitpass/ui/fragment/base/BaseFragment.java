/*
 * Base fragment that keeps its host activity once attached and declares a root view field for
 * subclasses to fill.
 */
package com.ac.exitpass.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 描述：Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
