/*
 * Generic alert activity whose title, message and button labels all come from intent extras. A
 * missing extra hides its view, so callers choose a one- or two-button layout by which extras they
 * pass. Confirm finishes with RESULT_OK, cancel finishes without setting a result, and the back
 * key does nothing.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarano.nucliasconnect.R;

public class HorizontalAlert extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onBackPressed() {
        // Do nothing, force user to choose button
    }

    @Override
    public void onClick(View view) {
        // Cancel leaves the result unset, so the caller receives the default RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.alert_confirm:
                setResult(Activity.RESULT_OK);
                // falls through: close after setting the result
            case R.id.alert_cancel:
                // Calls the inherited back handling directly to finish the activity, since the
                // overridden onBackPressed above does nothing.
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_horizontal);
        TextView title = findViewById(R.id.alert_title);
        TextView message = findViewById(R.id.alert_message);
        Button confirm = findViewById(R.id.alert_confirm);
        Button cancel = findViewById(R.id.alert_cancel);
        String text = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // For example, extras carrying only EXTRA_TEXT and "CONFIRM" show a message and a single
        // confirm button.
        if (text == null) {
            title.setVisibility(View.GONE);
        } else title.setText(text);
        text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text == null) {
            message.setVisibility(View.GONE);
        } else message.setText(text);
        text = getIntent().getStringExtra("CONFIRM");
        if (text == null) {
            confirm.setVisibility(View.GONE);
        } else confirm.setText(text);
        text = getIntent().getStringExtra("CANCEL");
        if (text == null) {
            cancel.setVisibility(View.GONE);
        } else cancel.setText(text);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
}
