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

    MaterialSection section1;
    MaterialSection section2;
    MaterialSection section3;
    MaterialSection section4;
    MaterialSection section5;
    MaterialSection settingsSection;
    MaterialSection aboutSection;
    MaterialSection shareSection;
    MaterialSection section6;
    MaterialSection section7;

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

        section5 = this.newSection("Home", new HomeFragment());
        this.addSection(section5);

        section1 = this.newSection("Navigation", new NavigateFragment());
        section2 = this.newSection("Map", new VTMFragment());
        section3 = this.newSection("Zeen VR", new VrFragment());
        section4 = this.newSection("Free Drive", new FreeDriveFragment());
        section6 = this.newSection("Search", new SearchFragment());
        section7 = this.newSection("Favorites", new FavoritesFragment());

        // Sections appear in the order they are added, so Free Drive comes before Navigation under
        // this subheader.
        this.addSubheader("Zeen View");

        this.addSection(section4);
        this.addSection(section1);
        this.addSection(section2);
        this.addSection(section3);

        this.addSubheader("Extras");
        this.addSection(section6);
        this.addSection(section7);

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
            ((NavigateFragment) section1.getTargetFragment()).setNavModel(data.getStringExtra("nav_model"));
            this.setSection(section1);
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
