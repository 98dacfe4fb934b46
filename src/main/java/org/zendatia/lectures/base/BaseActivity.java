/*
 * Gives activities one handler for BaseService callbacks: a progress dialog shown when a request
 * starts and dismissed when it finishes, and an error dialog with the response's "msg" on failure.
 * onSuccess does nothing here, so subclasses override it to use responses. Small helpers build
 * one-button MaterialDialogs for error, success, titled and validation messages.
 */
package org.zendatia.lectures.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.service.BaseService;

public class BaseActivity extends AppCompatActivity implements BaseService.ResponseHandler{

    /**
     * Created in onCreate; the null checks below cover callbacks that arrive before it exists.
     */
    protected SpotsDialog spotsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spotsDialog = new SpotsDialog(this);
    }

    @Override
    public void onSuccess(BaseService service, JSONObject response) {

    }

    @Override
    public void onFail(BaseService service, JSONObject response) {
        // isNull is true both when "msg" is absent and when it holds JSON null, so such failures
        // show no dialog.
        if(response.isNull("msg")){
            return;
        }
        try {
            showErrorDialog(response.getString("msg"));
        } catch (JSONException e) {
            // On a parse error the stack trace is printed and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(BaseService service) {
        if (spotsDialog != null) {
            spotsDialog.show();
        }
    }

    @Override
    public void onFinish(BaseService service) {
        // The isShowing check makes a finish without an open dialog do nothing.
        if (spotsDialog != null && spotsDialog.isShowing()) {
            spotsDialog.dismiss();
        }
    }

    protected void showErrorDialog(String msg) {
        new MaterialDialog.Builder(this)
                .title(R.string.title_fail)
                .content(msg)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_fail)
                .show();
    }

    protected void showSuccessDialog(String msg) {
        new MaterialDialog.Builder(this)
                .title(R.string.title_success)
                .content(msg)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_success)
                .show();
    }

    /**
     * Same as the success dialog but with a caller-chosen title.
     */
    protected void showsDialog(String title, String msg) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(msg)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_success)
                .show();
    }

    /**
     * Takes a string resource id rather than text, so callers pass a message such as a validation
     * rule's id.
     */
    protected void showValidateDialog(int stringID) {
        new MaterialDialog.Builder(this)
                .title(R.string.title_fail)
                .content(stringID)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_fail)
                .show();
    }
}
