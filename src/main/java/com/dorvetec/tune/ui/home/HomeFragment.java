/*
 * Fragment base whose getHomeActivity casts the host activity to HomeAct.
 */
package com.dorvetec.tune.ui.home;

import com.dorvetec.tune.ui.BaseFragment;

public class HomeFragment extends BaseFragment {

    public HomeFragment() {
    }

    public HomeAct getHomeActivity() {
        return (HomeAct) getActivity();
    }
}
