/*
 * Logs a user in, or skips the form when a user is already saved. A stored JSON user is turned
 * into a User and handed straight to MainActivity; otherwise the form is shown and GCM
 * registration starts when Play Services is available. Login goes through LoginService with the
 * stored GCM token, and its success callback saves the username and opens MainActivity on a
 * cleared task. A finished registration screen returns the credentials through onActivityResult
 * and triggers a login automatically.
 */
package org.zendatia.lectures.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.base.BaseActivity;
import org.zendatia.lectures.gcm.RegistrationIntentService;
import org.zendatia.lectures.model.User;
import org.zendatia.lectures.service.BaseService;
import org.zendatia.lectures.service.LoginService;
import org.zendatia.lectures.util.ValidateUtils;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    @Bind(R.id.edit_username)
    EditText editUsername;
    @Bind(R.id.edit_password)
    EditText editPassword;

    LoginService loginService;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty value under the User class's simple name is taken as an earlier login, and
        // Gson restores it from its JSON form.
        String user = getSharedPreferences("shared_preferences", MODE_PRIVATE).getString(User.class.getSimpleName(), "");
        if (!"".equals(user)) {
            Intent intent = new Intent(this, MainActivity.class);
            User savedUser = new Gson().fromJson(user, User.class);
            intent.putExtra(User.class.getSimpleName(), savedUser);
            // NEW_TASK with CLEAR_TASK removes this activity and any others from the back stack,
            // so Back does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            setTitle(R.string.login_title);
            setContentView(R.layout.activity_login);
            ButterKnife.bind(this);
            loginService = new LoginService(this, this);

            // The receiver reacts to nothing on receipt; onResume and onPause register and
            // unregister it for the "registrationComplete" action.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };

            if (checkPlayServices()) {
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Returns true only on SUCCESS. A recoverable problem shows the Play Services dialog with
        // request code 9000, and an unsupported device closes this screen.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    public void onRegisterClicked(View view) {
        // Request code 1000 is matched in onActivityResult to pick up the new account.
        startActivityForResult(new Intent(this, RegisterActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful registration, the returned "user_name" and "pass" extras fill the
        // form and login runs at once, with a null view as it does not read one.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            editUsername.setText(data.getStringExtra("user_name"));
            editPassword.setText(data.getStringExtra("pass"));
            onLoginClicked(null);
        }
    }

    public void onLoginClicked(View view) {

        // The username is checked before the password, so only the first empty field gets focus
        // and a dialog.
        if (!ValidateUtils.validateNotEmpty(editUsername)) {
            editUsername.requestFocus();
            showValidateDialog(R.string.validate_username);
            return;
        }
        if (!ValidateUtils.validateNotEmpty(editPassword)) {
            editPassword.requestFocus();
            showValidateDialog(R.string.validate_password);
            return;
        }
        SharedPreferences pref = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        // The GCM token saved under "gcm_token" is sent along, or an empty one when none is stored
        // yet.
        loginService.login(editUsername.getText().toString(), editPassword.getText().toString(), pref.getString("gcm_token", ""));
    }

    @Override
    public void onSuccess(BaseService service, JSONObject response) {
        super.onSuccess(service, response);
        // Success callbacks from other services are ignored, as are login responses that parser
        // rejects.
        if (service == loginService && loginService.parser(response)) {
            SharedPreferences pref = getSharedPreferences("shared_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("user_name", editUsername.getText().toString());
            // commit writes synchronously, so the username is stored before MainActivity starts.
            editor.commit();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(User.class.getSimpleName(), loginService.user);
            startActivity(intent);
        }
    }
}
