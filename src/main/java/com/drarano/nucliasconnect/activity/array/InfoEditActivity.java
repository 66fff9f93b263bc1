/*
 * Lets the user edit a device name and returns it to the caller. The text starts as the TYPE
 * extra, and input is limited to 15 characters that pass NetworkValidator.isAlnumHyphen. The done
 * button becomes usable only when the text is non-empty and differs from the starting value.
 * Pressing done rejects the name none in any letter case with an alert dialog; otherwise it sets
 * RESULT_OK with the new name under the same extra key and finishes.
 */
package com.drarano.nucliasconnect.activity.array;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.model.DeviceEntry;

public class InfoEditActivity extends BaseActivity implements View.OnClickListener {
    private Button doneButton;
    private EditText nameEdit;

    /**
     * Checks each inserted chunk as a whole. If isAlnumHyphen rejects it, returning an empty
     * string drops the entire chunk, so a paste with one bad character inserts nothing. Returning
     * null keeps the input as typed.
     */
    private InputFilter nameFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && !NetworkValidator.isAlnumHyphen(source.toString())) {
                return "";
            }
            return null;
        }
    };

    private void submitName()
    {
        // The comparison runs after toLowerCase, so None and NONE are refused as well.
        if (String.valueOf(nameEdit.getText()).toLowerCase().equals( "none"))
            showAlert(R.string.alert_disallow_name);
        else
        {
            Intent intent = new Intent();
            intent.putExtra("com.drarano.nucliasconnect.TYPE", nameEdit.getText().toString());

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showAlert(int messageId)
    {
        // Builds a popup entry with the message and an OK button; request code 5 makes showDialog
        // start it for a result.
        DeviceEntry entry = new DeviceEntry(0, messageId, 0, R.string.alert_ok);
        showDialog(5, entry);
    }

    protected void showDialog( int requestCode, DeviceEntry entry)
    {
        Intent intent = new Intent(this, MessageHorizontalDialog.class);
        intent.putExtra( "POPUP_MESSAGE", entry);

        // A request code of 0 starts the dialog without expecting a result, and any other code
        // goes to startActivityForResult, though onActivityResult here only calls super.
        if (requestCode != 0)
            startActivityForResult(intent, requestCode);
        else
            startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.option_done: {
                submitName();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);

        doneButton = (Button) findViewById(R.id.option_done);
        doneButton.setOnClickListener(this);
        // Clickable is cleared after the listener is set because setOnClickListener makes the view
        // clickable again; swapping the two lines would leave done clickable before any edit.
        doneButton.setClickable(false);

        nameEdit = (EditText) findViewById(R.id.info_edit_name);
        final String currentName = getIntent().getStringExtra( "com.drarano.nucliasconnect.TYPE");
        // setText runs before the watcher is added, so loading the current name does not enable
        // the button.
        nameEdit.setText(currentName);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and text equal to the starting name both disable the button and grey
                // it out. Any other text, for example changing AP-1 to AP-2, enables it with white
                // text.
                if (String.valueOf(s).isEmpty()) {
                    doneButton.setEnabled(false);
                    doneButton.setTextColor( getResources().getColor(R.color.slide_list_menu_item));
                    doneButton.setClickable(false);
                } else if (String.valueOf(s).equals(currentName)) {
                    doneButton.setEnabled(false);
                    doneButton.setTextColor( getResources().getColor(R.color.slide_list_menu_item));
                    doneButton.setClickable(false);
                } else {
                    doneButton.setTextColor( getResources().getColor(R.color.colorWhite));
                    doneButton.setEnabled(true);
                    doneButton.setClickable(true);
                }
            }
        });

        // Filters apply in array order, so LengthFilter trims input past 15 characters before
        // nameFilter checks what is left.
        nameEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15),
                nameFilter
        });
    }
}
