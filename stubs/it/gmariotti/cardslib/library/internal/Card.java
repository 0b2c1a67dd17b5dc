/*
 * Stand-in for cardslib's Card: it inflates its inner layout, lets the subclass set up the views,
 * and hands a tap on the card to its click listener.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Card {
    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    protected Context mContext;
    protected int mInnerLayout;
    private OnCardClickListener mOnClickListener;

    public Card(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public void setOnClickListener(OnCardClickListener listener) {
        mOnClickListener = listener;
    }

    /** Inflates the inner layout into parent's context and sets it up; taps reach the listener. */
    public View getInnerView(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(mInnerLayout, parent, false);
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : parent;
        setupInnerViewElements(group, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(Card.this, v);
                }
            }
        });
        return view;
    }
}
