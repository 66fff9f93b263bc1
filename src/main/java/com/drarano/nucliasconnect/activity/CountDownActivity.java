package com.drarano.nucliasconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.model.DeviceEntry;

/**
 * Subclasses can track down counts with this.
 * They need to override {@link #startCountDown()} and {@link #readArguments(Bundle)}.
 */
public abstract class CountDownActivity extends FragmentActivity {

    protected TextView countDownSeconds;
    protected TextView countDownMessage;
    protected ProgressBar countDownWheel;

    /**
     * The default transition is replaced with a fade, and the views fade out as the activity
     * closes.
     */
    @Override
    public void finish ()
    {
        super.finish ();
        hideViews ();
        overridePendingTransition (android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void hideViews ()
    {
        ViewAnimations.hideView (countDownWheel);
        ViewAnimations.hideView (countDownMessage);
        ViewAnimations.hideView (countDownSeconds);
    }

    /**
     * Back is ignored, so the countdown cannot be left early.
     */
    @Override
    public void onBackPressed ()
    {
        // no back pressed operation on this one.
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_count_down);

        countDownSeconds = (TextView) findViewById (R.id.countDownSeconds);
        countDownMessage = (TextView) findViewById (R.id.countDownMessage);
        countDownWheel   = (ProgressBar) findViewById (R.id.countDownWheel);

        // A missing TYPE reads as 0 and gets the waiting message. Types 3 to 5 keep the layout's
        // message.
        int dialogType = getIntent ().getIntExtra ("com.drarano.nucliasconnect.TYPE", 0);
        switch (dialogType)
        {
            case 3:
            case 4:
            case 5:
                // keep the layout's message
                break;

            case 6:
                countDownMessage.setText (getString (R.string.dap_setting_ip));
                break;

            default:
                countDownMessage.setText (getString (R.string.waiting_message));
                break;
        }

        // Arguments are read before the countdown starts. getExtras() is null when the intent has
        // no extras.
        readArguments (getIntent ().getExtras ());

        startCountDown ();
    }

    /**
     * Reads the arguments passed in with the intent.
     */
    protected abstract void readArguments (Bundle savedInstanceState);

    /**
     * Starts the countdown.
     */
    protected abstract void startCountDown ();

    /**
     * Returns the popup message as result and finishes.
     */
    protected void finishWithPopup (DeviceEntry message)
    {
        Intent intent = new Intent ();

        intent.putExtra ("POPUP_MESSAGE", message);

        // Result code 0 equals Activity.RESULT_CANCELED.
        setResult (0, intent);

        finish ();
    }

    /**
     * Updates the message TextView
     */
    protected void setMessage (String message)
    {
        countDownMessage.setText (message);
    }

    /**
     * Shows the seconds left, or clears the text for -1.
     */
    protected void showSecondsLeft (int seconds)
    {
        // 5 fills R.string.seconds with "5"; -1 clears the text.
        String secondsLeft = seconds == -1 ? "" : getString (R.string.seconds, String.valueOf (seconds));
        countDownSeconds.setText (secondsLeft);
    }
}
