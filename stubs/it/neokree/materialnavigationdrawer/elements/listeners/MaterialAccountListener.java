/*
 * Stand-in for the MaterialNavigationDrawer library: a drawer activity on AppCompat. Fragment
 * sections show their fragment (the first at start), intent sections start their intent,
 * subheaders are labels, bottom sections sit under the list, the account header calls
 * onAccountOpening.
 */
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;

public interface MaterialAccountListener {
    void onAccountOpening(MaterialAccount account);

    void onChangeAccount(MaterialAccount account);
}
