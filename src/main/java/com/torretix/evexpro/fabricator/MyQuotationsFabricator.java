package com.torretix.evexpro.fabricator;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.e;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.fabricator.adapter.QuotationsPagerAdapter;

/**
 * Two-tab quotations screen. Tabs and pager are linked both ways: pager swipes update the tabs
 * through TabLayout.f, and tab selection moves the pager.
 */
public class MyQuotationsFabricator extends e implements TabLayout.b, View.OnClickListener {

    private TabLayout                   tabLayout;
    private ImageView                   backImage;
    private ViewPager                   pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_quotations_fabricator);
        initialize();
    }

    private void initialize() {
        bindViews();
        setupTabs();
        setupListeners();
    }

    private void bindViews() {
        tabLayout           =       findViewById(R.id.tabLayout);
        pager               =       findViewById(R.id.pager);
        backImage           =       findViewById(R.id.imgBack);
    }

    private void setupTabs() {
        tabLayout.a(tabLayout.a().a("Events"));
        tabLayout.a(tabLayout.a().a("Exhibitions"));
        // 0: tabs fill the available width
        tabLayout.setTabGravity(0);

        // The page count comes from the tab count, here 2, which matches the two positions
        // QuotationsPagerAdapter can build.
        QuotationsPagerAdapter adapter = new QuotationsPagerAdapter(f(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        pager.a(new TabLayout.f(tabLayout));
        tabLayout.a(this);
    }

    private void setupListeners() {
        backImage.setOnClickListener(this);
    }

    /**
     * Moves the pager to the selected tab's position. The other two tab callbacks do nothing.
     */
    @Override
    public void a(TabLayout.e tab) {
        pager.setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {
    }

    @Override
    public void c(TabLayout.e tab) {
    }

    /**
     * Relies on a Home_Fabricators instance having been created so its static navigationView is
     * set. Re-checks the first drawer item before closing.
     */
    @Override
    public void onBackPressed() {
        Home_Fabricators.navigationView.getMenu().getItem(0).setChecked(true);
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
