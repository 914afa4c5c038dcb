/*
 * Builds a ProgressDialog that cannot be cancelled, returned as an AlertDialog; the caller shows
 * and dismisses it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import android.app.ProgressDialog;

public class ProgressDialogFactory {
    public static AlertDialog createProgressDialog(Context ctx){
        AlertDialog dialog = new ProgressDialog(ctx);
        dialog.setCancelable(false);
        return dialog;
    }
}
