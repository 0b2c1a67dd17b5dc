/*
 * Shows two preformatted strings, a report count text and a user count text, on a card using the
 * card_zeenreport layout. It has no click handling.
 */
package com.david.zeen.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeen.android.tv.R;

import it.gmariotti.cardslib.library.internal.Card;

public class ZeenAreaReportCard extends Card {

    TextView reportsText, usersText;
    String reports, users;

    public ZeenAreaReportCard(Context context, String zeenReports, String zeenUsers) {
        // Uses card_zeenreport as the inner layout, then sets the context field inherited from
        // Card.
        this(context, R.layout.card_zeenreport);
        mContext = context;
        reports = zeenReports;
        users = zeenUsers;
    }

    public ZeenAreaReportCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // The reports string goes into the view with id place_type and the users string into the
        // view with id place_name.
        reportsText = (TextView) parent.findViewById(R.id.place_type);
        usersText = (TextView) parent.findViewById(R.id.place_name);

        reportsText.setText(reports);
        usersText.setText(users);
    }
}
