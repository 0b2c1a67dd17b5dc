package com.david.zeen.activity.extra;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.activity.BaseActivity;
import com.david.zeen.adapter.PeliasResultAdapter;
import com.mapzen.pelias.Pelias;
import com.mapzen.pelias.gson.Feature;
import com.mapzen.pelias.gson.Result;
import com.zeen.android.tv.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NowSearchResultActivity extends BaseActivity {

    @InjectView(R.id.search_view)
    EditText searchView;
    @InjectView(R.id.result_list)
    ListView resultList;
    @InjectView(R.id.clear_search)
    ImageView clearSearch;
    PeliasResultAdapter peliasResultAdapter;
    List<Feature> features;
    Context mContext;

    private static String GMS_SEARCH_ACTION = "com.google.android.gms.actions.SEARCH_ACTION";

    private String mQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext=this;

        setContentView(R.layout.fragment_search);
        ButterKnife.inject(this);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // The list is cleared on every change so results for older text are not left
                // showing.
                resultList.setAdapter(null);
                // Suggestions are requested only from the third character on. Shorter text leaves
                // the list empty.
                if (s.length() > 2) {
                    final String searchText = s.toString();
                    // Query Pelias for suggestions matching the typed text
                    Pelias.getPelias().suggest(searchText, new Callback<Result>() {
                        @Override
                        public void success(Result result, Response response) {
                            // A reply for text that has changed since is dropped.
                            if (!TextUtils.equals(searchText, searchView.getText())) {
                                return;
                            }
                            // The field is replaced by each response, and the click handler reads
                            // whatever it holds at click time.
                            features = result.getFeatures();
                            peliasResultAdapter = null;
                            peliasResultAdapter = new PeliasResultAdapter(mContext, features);
                            resultList.setAdapter(peliasResultAdapter);

                        }
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Log.e("error", retrofitError.toString());
                            Toast.makeText(mContext, "Error searching!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Replaced on every text change. Positions index into the features list from the
                // latest successful response.
                resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Open the feature as a "geo:latitude,longitude" uri; coordinates are stored as [longitude, latitude]
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + String.valueOf(features.get(position).getGeometry().getCoordinates().get(1)) + "," + String.valueOf(features.get(position).getGeometry().getCoordinates().get(0))));
                        mContext.startActivity(intent);
                    }
                });
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which empties the list
                // without a request.
                searchView.setText("");

            }
        });

        onNewIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        // Accepts both the platform search action and the Play Services search action.
        if (Intent.ACTION_SEARCH.equals(action) || GMS_SEARCH_ACTION.equals(action)) {
            mQuery = intent.getStringExtra(SearchManager.QUERY);
            Log.d("query", mQuery);
            // Setting the text fires the watcher, which starts the suggestion request.
            searchView.setText(mQuery);


        }
    }
}
