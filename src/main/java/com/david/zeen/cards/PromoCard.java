/*
 * Shows a promotion held in a ParseObject on a card. The card loads its "imageUrl" picture with
 * Picasso and shows its "name" and "content" text. A tap opens its "url" with ACTION_VIEW.
 */
package com.david.zeen.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;
import com.zeen.android.tv.R;

import it.gmariotti.cardslib.library.internal.Card;

public class PromoCard extends Card {

    ImageView promoImage;
    TextView promoTitle, promoContent;
    ParseObject parseObject;

    /**
     * Delegates to the layout constructor with card_promo, then sets the context field inherited
     * from Card and the promotion.
     */
    public PromoCard(Context context, ParseObject obj) {
        this(context, R.layout.card_promo);
        mContext = context;
        parseObject = obj;
    }

    /**
     * Lets a caller pick the inner layout; this constructor sets no promotion object.
     */
    public PromoCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        promoImage = (ImageView) parent.findViewById(R.id.promo_image);
        promoTitle = (TextView) parent.findViewById(R.id.promo_title);
        promoContent = (TextView) parent.findViewById(R.id.promo_content);

        // Picasso fetches and sets the image in the background, so the image can appear after the
        // text.
        Picasso.with(mContext).load(parseObject.getString("imageUrl")).into(promoImage);
        promoTitle.setText(parseObject.getString("name"));
        promoContent.setText(parseObject.getString("content"));

        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // The tap target is the promotion's "url" field, parsed as given.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseObject.getString("url")));
                mContext.startActivity(intent);
            }
        });
    }
}
