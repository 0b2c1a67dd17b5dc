/*
 * Stand-in for the MaterialNavigationDrawer library: a drawer activity on AppCompat. Fragment
 * sections show their fragment (the first at start), intent sections start their intent,
 * subheaders are labels, bottom sections sit under the list, the account header calls
 * onAccountOpening.
 */
package it.neokree.materialnavigationdrawer.elements;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class MaterialSection {
    private final String mTitle;
    private final Fragment mFragment;
    private final Intent mIntent;

    public MaterialSection(String title, Fragment fragment, Intent intent) {
        mTitle = title;
        mFragment = fragment;
        mIntent = intent;
    }

    public String getTitle() {
        return mTitle;
    }

    public Fragment getTargetFragment() {
        return mFragment;
    }

    public Intent getTargetIntent() {
        return mIntent;
    }
}
