/*
 * Stand-in for the MaterialNavigationDrawer library: a drawer activity on AppCompat. Fragment
 * sections show their fragment (the first at start), intent sections start their intent,
 * subheaders are labels, bottom sections sit under the list, the account header calls
 * onAccountOpening.
 */
package it.neokree.materialnavigationdrawer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialAccountListener;

/**
 * Rows in this stub are plain text labels in a bare DrawerLayout, with none of the toolbar,
 * section icons, account photo or account background that the library's drawer shows, so only the
 * order of rows and what a tap does match the library.
 */
public abstract class MaterialNavigationDrawer extends AppCompatActivity {
    private DrawerLayout mDrawer;
    private LinearLayout mList;
    private LinearLayout mBottomList;
    private int mContentId;
    private MaterialAccount mAccount;
    private MaterialAccountListener mAccountListener;
    private MaterialSection mCurrentSection;
    private int mBackPattern;

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawer = new DrawerLayout(this);
        FrameLayout content = new FrameLayout(this);
        mContentId = View.generateViewId();
        content.setId(mContentId);
        mDrawer.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(0xFFFFFFFF);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        mBottomList = new LinearLayout(this);
        mBottomList.setOrientation(LinearLayout.VERTICAL);
        drawer.addView(mList);
        drawer.addView(mBottomList);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                (int) (280 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START;
        mDrawer.addView(drawer, params);
        setContentView(mDrawer);
        init(savedInstanceState);
    }

    public void addAccount(MaterialAccount account) {
        mAccount = account;
        TextView header = label(account.getTitle() + "\n" + account.getSubTitle());
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAccountListener != null) {
                    mAccountListener.onAccountOpening(mAccount);
                }
            }
        });
        mList.addView(header, 0);
    }

    public void setAccountListener(MaterialAccountListener listener) {
        mAccountListener = listener;
    }

    public MaterialSection newSection(String title, Fragment target) {
        return new MaterialSection(title, target, null);
    }

    /**
     * The icon is dropped here, while the library shows it beside the section title.
     */
    public MaterialSection newSection(String title, Drawable icon, Intent target) {
        return new MaterialSection(title, null, target);
    }

    public void addSection(MaterialSection section) {
        mList.addView(sectionView(section));
        if (mCurrentSection == null && section.getTargetFragment() != null) {
            setSection(section);
        }
    }

    public void addBottomSection(MaterialSection section) {
        mBottomList.addView(sectionView(section));
    }

    public void addSubheader(String title) {
        mList.addView(label(title));
    }

    /**
     * The pattern is only stored and nothing reads it, so back presses get AppCompatActivity's
     * usual handling instead of the library's back-pattern behaviour.
     */
    public void setBackPattern(int backPattern) {
        mBackPattern = backPattern;
    }

    public MaterialSection getCurrentSection() {
        return mCurrentSection;
    }

    /** A fragment section replaces the content; an intent section starts its intent. */
    public void setSection(MaterialSection section) {
        if (section.getTargetIntent() != null) {
            startActivity(section.getTargetIntent());
            return;
        }
        if (section == mCurrentSection) {
            return;
        }
        mCurrentSection = section;
        setTitle(section.getTitle());
        getSupportFragmentManager().beginTransaction().replace(mContentId, section.getTargetFragment()).commit();
        mDrawer.closeDrawers();
    }

    private TextView sectionView(final MaterialSection section) {
        TextView view = label(section.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSection(section);
            }
        });
        return view;
    }

    private TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
