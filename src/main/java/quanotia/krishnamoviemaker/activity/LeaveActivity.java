/*
 * Shows a confirmation dialog as soon as the activity is created and closes the activity on every
 * answer. The caller learns the choice only from the result code.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether to leave the app: yes finishes with RESULT_OK, no or back without it.
 */
public class LeaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Do you want to leave the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setResult must come before finish so the caller's onActivityResult sees
                        // RESULT_OK. The other two paths leave the default, RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside cancels the dialog. Without this finish, the
                        // dialog would close and leave an empty activity open.
                        finish();
                    }
                })
                .show();
    }
}
