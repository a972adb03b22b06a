/*
 * Shows a dialog with no title whose single button opens the login screen through the context kept
 * at construction; the dialog itself serves as the button's click listener.
 */
package com.solbetor.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class VerifyLinkDialog extends Dialog implements android.view.View.OnClickListener {

    Button loginRedirect;
    Context c;



    /**
     * onClick starts the activity with c, which each constructor sets.
     */
    public VerifyLinkDialog(@NonNull Context context) {
        super(context);
        this.c = context;

    }

    public VerifyLinkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.c = context;
    }

    protected VerifyLinkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView; a window feature requested after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verify_link_sent_dialog);

        loginRedirect = (Button) findViewById(R.id.dialog_login_btn);

        // Registers this dialog as the listener, so onClick below handles the button.
        loginRedirect.setOnClickListener(this);

    }

    @Override
    public void onClick(android.view.View v) {
        // Starts LoginActivity with a plain intent; nothing here calls dismiss, so the dialog
        // stays as it is.
        c.startActivity(new Intent(c,LoginActivity.class));

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(@NonNull List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
