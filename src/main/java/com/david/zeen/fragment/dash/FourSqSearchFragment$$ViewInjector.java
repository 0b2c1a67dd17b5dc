/*
 * Binds the three view fields of a FourSqSearchFragment for ButterKnife: inject finds each id in
 * the source view and casts it to the field's widget type, and reset sets the fields back to null.
 */
package com.david.zeen.fragment.dash;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

public class FourSqSearchFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FourSqSearchFragment target, Object source) {
        // A missing id makes findRequiredView fail, naming this field description in its message.
        View view = finder.findRequiredView(source, R.id.search_view, "field \'searchView\'");
        target.searchView = (EditText)view;
        view = finder.findRequiredView(source, R.id.result_list, "field \'resultList\'");
        target.resultList = (ListView)view;
        view = finder.findRequiredView(source, R.id.clear_search, "field \'clearSearch\'");
        target.clearSearch = (ImageView)view;
    }

    public static void reset(FourSqSearchFragment target) {
        target.searchView = null;
        target.resultList = null;
        target.clearSearch = null;
    }
}
