/*
 * Stand-in for the MaterialNavigationDrawer library: a drawer activity on AppCompat. Fragment
 * sections show their fragment (the first at start), intent sections start their intent,
 * subheaders are labels, bottom sections sit under the list, the account header calls
 * onAccountOpening.
 */
package it.neokree.materialnavigationdrawer.elements;

import android.content.res.Resources;

public class MaterialAccount {
    private final String mTitle;
    private final String mSubTitle;

    public MaterialAccount(Resources resources, String title, String subTitle, int photo, int background) {
        mTitle = title;
        mSubTitle = subTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }
}
