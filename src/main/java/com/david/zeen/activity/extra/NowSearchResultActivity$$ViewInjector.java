package com.david.zeen.activity.extra;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

// Generated code from Butter Knife. Do not modify!
public class NowSearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NowSearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = (EditText) view;
    view = finder.findRequiredView(source, R.id.result_list, "field 'resultList'");
    target.resultList = (ListView) view;
    view = finder.findRequiredView(source, R.id.clear_search, "field 'clearSearch'");
    target.clearSearch = (ImageView) view;
  }

  public static void reset(NowSearchResultActivity target) {
    target.searchView = null;
    target.resultList = null;
    target.clearSearch = null;
  }
}
