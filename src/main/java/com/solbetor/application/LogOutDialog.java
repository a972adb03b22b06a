/*
 * Shows a confirmation dialog for logging out. Yes clears four stored profile strings, commits
 * them and starts LoginActivity. No only closes the dialog. Every click dismisses the dialog at
 * the end. Only the constructor that takes preferences sets them, so Yes needs that constructor.
 */
package com.solbetor.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

//Dialog
public class LogOutDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * This activity starts LoginActivity when Yes is pressed.
     */
    public Activity c;
    public Dialog d;

    public Button yes, no;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    public LogOutDialog(Activity activity) {
        super(activity);
        this.c = activity;
    }

        /**
         * This is the only constructor that sets preferences, which onClick needs for Yes.
         */
        public LogOutDialog(Activity activity,SharedPreferences.Editor editor,SharedPreferences preferences) {
        super(activity);
        this.c = activity;
        this.editor = editor;
        this.preferences = preferences;
    }

    public LogOutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LogOutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_out_confirm_dialog);

        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);


        // Both buttons route to onClick, which tells them apart by view id.
        yes.setOnClickListener((View.OnClickListener) this);
        no.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_yes) {
            // Builds a new editor from preferences and replaces the one that was passed in.
            // Putting null for a key removes it.
            editor = preferences.edit();
            editor.putString("username",null);
            editor.putString("bankName",null);
            editor.putString("accountNumber",null);
            editor.putString("ifscCode",null);
            editor.commit();
            c.startActivity(new Intent(getContext(),LoginActivity.class));
        } else if (id == R.id.btn_no) {
            dismiss();
        }
        // Runs for every click, so Yes also closes the dialog. For No this second dismiss has no
        // further effect.
        dismiss();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(@NonNull List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
