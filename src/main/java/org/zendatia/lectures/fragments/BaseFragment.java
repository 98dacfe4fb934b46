/*
 * Fragment counterpart of the activity base: it handles BaseService callbacks with a progress
 * dialog around each request and an error dialog showing the response's "msg", and offers the same
 * one-button dialogs. It keeps the host cast to MainActivity in mActivity, which subclasses use
 * for navigation. onActivityResult is left empty and onBackPressed returns false unless a subclass
 * overrides them.
 */
package org.zendatia.lectures.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.activities.MainActivity;
import org.zendatia.lectures.service.BaseService;

public class BaseFragment extends Fragment implements BaseService.ResponseHandler {

    public MainActivity mActivity;
    SpotsDialog spotsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built on the host activity, so onCreate needs the fragment attached for
        // getActivity to be non-null.
        spotsDialog = new SpotsDialog(getActivity());
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onSuccess(BaseService service, JSONObject response) {

    }

    @Override
    public void onFail(BaseService service, JSONObject response) {
        // isNull covers both a missing "msg" and a JSON null, and either case shows nothing.
        if(response.isNull("msg")){
            return;
        }
        try {
            showErrorDialog(response.getString("msg"));
        } catch (JSONException e) {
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
        // Dismisses only a dialog that is open, so repeated finishes are harmless.
        if (spotsDialog != null && spotsDialog.isShowing()) {
            spotsDialog.dismiss();
        }
    }

    protected void showErrorDialog(String msg) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.title_fail)
                .content(msg)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_fail)
                .show();
    }

    protected void showSuccessDialog(String msg) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.title_success)
                .content(msg)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_success)
                .show();
    }

    protected void showValidateDialog(int stringID) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.title_fail)
                .content(stringID)
                .positiveText(R.string.ok)
                .iconRes(R.drawable.ic_fail)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onBackPressed () {
        return false;
    }
}
