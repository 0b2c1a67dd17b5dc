/*
 * Shows a news title and article text on a card. Tapping the card opens the source URI with an
 * ACTION_VIEW intent, so whichever app handles that URI scheme shows it.
 */
package com.david.zeen.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeen.android.tv.R;

import it.gmariotti.cardslib.library.internal.Card;

public class NewsCard extends Card {

    Context mContext;
    CardView cardView;
    TextView titleText, articleText;
    String title, article;
    Uri source;

    public NewsCard(Context context, String t, String a, Uri url) {
        super(context, R.layout.card_news);
        mContext = context;
        title = t;
        article = a;
        source = url;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        cardView = (CardView) parent.findViewById(R.id.card_view);
        titleText = (TextView) parent.findViewById(R.id.news_title);
        articleText = (TextView) parent.findViewById(R.id.news_content);

        // Text comes from the constructor values; binding sets nothing else.
        titleText.setText(title);
        articleText.setText(article);

        // The listener is registered on the card through the card library, not on a single child
        // view.
        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, source);
                mContext.startActivity(intent);
            }
        });
    }
}
