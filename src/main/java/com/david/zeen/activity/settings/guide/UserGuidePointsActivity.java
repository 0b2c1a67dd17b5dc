/*
 * Reuses the icon list screen with rank icons and point labels, so the rows read as a table of
 * ranks from highest to lowest.
 */
package com.david.zeen.activity.settings.guide;

import com.david.zeen.utils.Constants;
import com.zeen.android.tv.R;

/**
 * Shows each rank's icon with the points it takes, highest first.
 */
public class UserGuidePointsActivity extends UserGuideIconsActivity {

    @Override
    protected int[] icons() {
        return new int[]{R.drawable.ic_user_stig, R.drawable.ic_user_king, R.drawable.ic_user_maester,
                R.drawable.ic_user_warden, R.drawable.ic_user_knight, R.drawable.ic_user_lord,
                R.drawable.ic_user_bannerman, R.drawable.ic_user_noob};
    }

    @Override
    protected String[] texts() {
        // Each label is built from a threshold constant, and the last rank has no threshold and
        // shows 0. Both arrays have 8 entries in the same order.
        return new String[]{"Stig: " + Constants.STIG_POINTS + " points", "King: " + Constants.KING_POINTS + " points",
                "Maester: " + Constants.MAESTER_POINTS + " points", "Warden: " + Constants.WARDEN_POINTS + " points",
                "Knight: " + Constants.KNIGHT_POINTS + " points", "Lord: " + Constants.LORD_POINTS + " points",
                "Bannerman: " + Constants.BANNERMAN_POINTS + " points", "Noob: 0 points"};
    }
}
