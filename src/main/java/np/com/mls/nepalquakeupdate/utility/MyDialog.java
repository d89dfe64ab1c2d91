/*
 * Wraps a MaterialDialog to show two fixed dialogs. The Context passed to the constructor serves
 * both the dialog and every toast, so it has to outlive any dialog shown.
 */
package np.com.mls.nepalquakeupdate.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import me.drakeet.materialdialog.MaterialDialog;

import np.com.mls.nepalquakeupdate.R;

/**
 * Holds a MaterialDialog per instance. showDialogOkCancel configures and reuses it;
 * showDialogNoTitle starts a new one, so nothing set for the other dialog carries over.
 */
public class MyDialog {
    /**
     * Replaced by showDialogNoTitle, so later calls to showDialogOkCancel configure that newer
     * object.
     */
    private MaterialDialog materialDialog;
    private Context context;

    public MyDialog(Context context) {
        materialDialog = new MaterialDialog(context);
        this.context = context;
    }
    public void MyDialog() {
        new MyDialog(this.context);
    }

    //Material Design Dialog with OK/CANCEL Options
    public void showDialogOkCancel(String title) {
        // Both the constructor and showDialogNoTitle assign a new dialog, so this check passes on
        // any constructed instance.
        if (materialDialog != null) {
            materialDialog.setTitle(title)
                    .setMessage("Hi! This is a MaterialDialog. It's very easy to use, you just new and show() it then the beautiful AlertDialog will show automatedly. It is artistic, conforms to Google Material Design. I hope that you will like it, and enjoy it. ^ ^")
                    .setPositiveButton("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads the field when clicked, so it dismisses whatever
                            // dialog the field holds at that moment, not necessarily the one this
                            // listener was set on.
                            materialDialog.dismiss();
                            Toast.makeText(context, "Ok", Toast.LENGTH_LONG).show();

                        }
                    }).setNegativeButton("CANCLE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    Toast.makeText(context, "Cancle", Toast.LENGTH_LONG).show();
                }
            })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The listener stays on this dialog object, so it also fires when that
                            // same object is shown and dismissed again.
                            Toast.makeText(context, "onDismiss", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();

        } else {
            // Shown with the stored Context, the same one every other toast here uses.
            Toast.makeText(context, "You should init firstly!", Toast.LENGTH_SHORT).show();
        }
    }

    //Material Design Popup Dialog with OK Option
    public void showDialogNoTitle() {
        // Sets only the message and the positive button, on a new dialog without a title.
        materialDialog = new MaterialDialog(context);
        // Passes a string resource id rather than text, so the message comes from the app's
        // resources.
        materialDialog.setMessage(R.string.about)
                .setPositiveButton(android.R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
        // Shows the newly created dialog only after its button is set, and the button's listener
        // dismisses it through the field.
        materialDialog.show();
    }
}
