/*
 * Creates a ProgressDialog with cancelling turned off and returns it through its AlertDialog
 * supertype.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import android.app.ProgressDialog;

public class DialogUtils {
   
    public static AlertDialog createProgressDialog(Context context) {
        ProgressDialog AlertDialog = new ProgressDialog(context);
        AlertDialog.setCancelable(false);
        return  AlertDialog;
    }
}
