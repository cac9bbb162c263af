package com.torretix.evexpro.fabricator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretix.evexpro.R;

/**
 * Drawer page with a header title and a back arrow. It reuses AboutUs_agent's layout.
 */
public class AboutUsFabricator extends AppCompatActivity {
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aboutus_agent);
        final ImageView ivBack = (ImageView) findViewById(R.id.imgBack);
        titleView = (TextView) findViewById(R.id.tvHead);
        titleView.setText(getResources().getString(R.string.aboutus));

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

    }


    @Override
    public void onBackPressed() {
        // Relies on Home_Fabricators's static navigationView being set; re-checks the first menu item
        // before closing.
        Home_Fabricators.navigationView.getMenu().getItem(0).setChecked(true);
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
