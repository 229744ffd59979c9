/*
 * Fragment that only shows the home_qa_frag layout and binds it with ButterKnife.
 */
package com.dorvetec.tune.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorvetec.tune.ui.BaseFragment;

import tune.lend.my.R;

public class HomeQaFragment extends BaseFragment {

    // region ----------------------------------------------------------------------  lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.home_qa_frag, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
    // endregion  ------------------------------------------------------------------  lifecycle
}
