/*
 * An empty fragment that takes all its behaviour from BaseFragment.
 */
package com.david.zeen.fragment.extra;

import com.david.zeen.fragment.BaseFragment;

public class SearchFragment extends BaseFragment {

}
