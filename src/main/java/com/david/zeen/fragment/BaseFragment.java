package com.david.zeen.fragment;

import android.support.v4.app.Fragment;

/**
 * Implements a basic Fragment
 */
public class BaseFragment extends Fragment {
}
