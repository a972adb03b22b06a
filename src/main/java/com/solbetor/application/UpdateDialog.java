/*
 * A dialog without a title whose single button opens the app's store listing. onCreate inflates
 * the layout and registers the dialog itself as the button's click listener. onClick builds a view
 * intent for the listing, limits it to the store app package, and starts it through the
 * HomeActivity held in c.
 */
package com.solbetor.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.List;

public class UpdateDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Set only by the one-argument constructor; the other two constructors leave it null.
     */
    public Context c;
    public MaterialRippleLayout update;

    public UpdateDialog(Context context) {
        super(context);
        this.c=context;
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_diaolog);

        this.update= (MaterialRippleLayout) findViewById(R.id.update_btn);

        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Requires the dialog to have been created with the one-argument constructor and a
        // HomeActivity context, or this cast fails.
        HomeActivity ha = (HomeActivity) c;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solbetor.application"));
        intent.setPackage("com.android.vending");
        ha.startActivity(intent);


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }
}
