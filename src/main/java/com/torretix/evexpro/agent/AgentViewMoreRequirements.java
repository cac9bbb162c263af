/*
 * Requirements screen with the view_more_requirement title. Both the back image and the Submit
 * text only call onBackPressed, so nothing on this screen is read or sent.
 */
package com.torretix.evexpro.agent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretix.evexpro.R;

public class AgentViewMoreRequirements extends AppCompatActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agent_view_more_requirements);
        ImageView ivBack = (ImageView) findViewById(R.id.ivback);
        titleView = (TextView) findViewById(R.id.tvHead);
        titleView.setText(getResources().getString(R.string.view_more_requirement));

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        TextView txtSubmit = (TextView) findViewById(R.id.txtSubmit);

        // Submit behaves exactly like back: it closes the screen without collecting any input.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });


    }

    /**
     * super is not called. finish closes the activity, and the transition that follows sets the
     * right-in and right-out exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

    }

}
