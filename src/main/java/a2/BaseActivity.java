/*
 * showProgress makes one non-cancelable dialog on first use and shows that same dialog on every
 * later call. hideProgress only dismisses it, so it can be shown again.
 */
package a2;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Activity base with a progress dialog for work the player waits on.
 */
public class BaseActivity extends Activity {
    public ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Without cancel, Back cannot close the dialog; only hideProgress does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
