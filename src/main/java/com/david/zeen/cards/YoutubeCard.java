/*
 * Shows a video on a card from a ParseObject: a thumbnail built from its "vidId", its "title" and
 * its "userName". Tapping opens the object's "url" with ACTION_VIEW.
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

public class YoutubeCard extends Card {

    ImageView vidImage;
    TextView vidTitle, vidUser;
    ParseObject parseObject;

    public YoutubeCard(Context context, ParseObject obj) {
        // Uses card_youtube as the inner layout, then sets the context field inherited from Card
        // and the video object.
        this(context, R.layout.card_youtube);
        mContext = context;
        parseObject = obj;
    }

    /**
     * Lets a caller pick the inner layout; this constructor sets no video object.
     */
    public YoutubeCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        vidImage = (ImageView) parent.findViewById(R.id.vid_image);
        vidTitle = (TextView) parent.findViewById(R.id.vid_title);
        vidUser = (TextView) parent.findViewById(R.id.vid_user);

        Picasso.with(mContext).load("http://img.youtube.com/vi/" + parseObject.getString("vidId") +
                "/0.jpg").into(vidImage);
        vidTitle.setText(parseObject.getString("title"));
        vidUser.setText(parseObject.getString("userName"));

        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // The tap opens the stored "url" field, which is separate from the vidId used for
                // the thumbnail.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseObject.getString("url")));
                mContext.startActivity(intent);
            }
        });
    }
}
