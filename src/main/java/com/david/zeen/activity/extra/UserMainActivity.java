package com.david.zeen.activity.extra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.david.zeen.MainApp;
import com.david.zeen.activity.settings.AboutActivity;
import com.david.zeen.activity.settings.AccountActivity;
import com.david.zeen.activity.settings.SettingsActivity;
import com.david.zeen.fragment.HomeFragment;
import com.david.zeen.fragment.extra.FavoritesFragment;
import com.david.zeen.fragment.extra.SearchFragment;
import com.david.zeen.fragment.map.FreeDriveFragment;
import com.david.zeen.fragment.map.NavigateFragment;
import com.david.zeen.fragment.map.VTMFragment;
import com.david.zeen.fragment.map.VrFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zeen.android.tv.R;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialAccountListener;

public class UserMainActivity extends MaterialNavigationDrawer implements MaterialAccountListener {

    MaterialSection navigationSection;
    MaterialSection mapSection;
    MaterialSection zeenVrSection;
    MaterialSection freeDriveSection;
    MaterialSection homeSection;
    MaterialSection settingsSection;
    MaterialSection aboutSection;
    MaterialSection shareSection;
    MaterialSection searchSection;
    MaterialSection favoritesSection;

    Handler handler;
    Runnable runnable;


    @Override
    public void init(Bundle savedInstanceState) {
        // Google Analytics tracker
        ((MainApp) getApplication()).getTracker(MainApp.TrackerName.APP_TRACKER);



        // Both account text fields are a single space, so the header shows no name or email.
        MaterialAccount account = new MaterialAccount(this.getResources(),
                " "," ", R.mipmap.ic_launcher, R.drawable.ic_blur);

        this.addAccount(account);

        this.setAccountListener(this);

        homeSection = this.newSection("Home", new HomeFragment());
        this.addSection(homeSection);

        navigationSection = this.newSection("Navigation", new NavigateFragment());
        mapSection = this.newSection("Map", new VTMFragment());
        zeenVrSection = this.newSection("Zeen VR", new VrFragment());
        freeDriveSection = this.newSection("Free Drive", new FreeDriveFragment());
        searchSection = this.newSection("Search", new SearchFragment());
        favoritesSection = this.newSection("Favorites", new FavoritesFragment());

        // Sections appear in the order they are added, so Free Drive comes before Navigation under
        // this subheader.
        this.addSubheader("Zeen View");

        this.addSection(freeDriveSection);
        this.addSection(navigationSection);
        this.addSection(mapSection);
        this.addSection(zeenVrSection);

        this.addSubheader("Extras");
        this.addSection(searchSection);
        this.addSection(favoritesSection);

        Intent settings = new Intent(this, SettingsActivity.class);
        Intent about = new Intent(this, AboutActivity.class);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Zeen");
        shareIntent.putExtra(Intent.EXTRA_TEXT,"I'm using Zeen for Android!");


        settingsSection = this.newSection("Settings", this.getResources().getDrawable(android.R.drawable.ic_dialog_info), settings);
        aboutSection = this.newSection("About", this.getResources().getDrawable(android.R.drawable.ic_dialog_info), about);
        shareSection = this.newSection("Share", this.getResources().getDrawable(android.R.drawable.ic_menu_share), shareIntent);


        // Bottom sections open the given intents instead of fragments.
        this.addBottomSection(settingsSection);
        this.addBottomSection(aboutSection);


        this.setBackPattern(0);


    }

    /**
     * A trip planned from the Navigation section or a venue (request code 999) opens the
     * Navigation section on its route.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            ((NavigateFragment) navigationSection.getTargetFragment()).setNavModel(data.getStringExtra("nav_model"));
            this.setSection(navigationSection);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler may never have been created, so it is checked before removing callbacks.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics records each visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }



    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onAccountOpening(MaterialAccount materialAccount) {
        startActivity(new Intent(this, AccountActivity.class));

    }

    @Override
    public void onChangeAccount(MaterialAccount materialAccount) {

    }
}
