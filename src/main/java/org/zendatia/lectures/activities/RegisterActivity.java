/*
 * Takes a user name, an email and a password, and checks them in a fixed order. The first failing
 * check focuses its field, shows its dialog and stops. Only fully valid input goes to
 * RegisterService. When the server's answer arrives through onSuccess and parses, the activity
 * returns RESULT_OK with the user name and password from the fields, and LoginActivity can sign in
 * with them.
 */
package org.zendatia.lectures.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.base.BaseActivity;
import org.zendatia.lectures.service.BaseService;
import org.zendatia.lectures.service.RegisterService;
import org.zendatia.lectures.util.Constant;
import org.zendatia.lectures.util.ValidateUtils;

/**
 * Registers a new user and hands the user name and password back to LoginActivity.
 */
public class RegisterActivity extends BaseActivity {
    EditText editUsername;
    EditText editEmail;
    EditText editPassword;

    /**
     * Also the identity onSuccess compares against, to tell this service's answers from any
     * others.
     */
    RegisterService registerService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register);
        setContentView(R.layout.activity_register);
        editUsername = findViewById(R.id.edit_username);
        editEmail = findViewById(R.id.edit_email);
        editPassword = findViewById(R.id.edit_password);
        registerService = new RegisterService(this, this);
    }

    public void onRegisterClicked(View view) {
        // Read once for the length and format checks; the empty check reads the field itself.
        String password = editPassword.getText().toString();
        if (!ValidateUtils.validateNotEmpty(editUsername)) {
            editUsername.requestFocus();
            showValidateDialog(R.string.validate_username);
            return;
        }
        if (!ValidateUtils.validateEmail(editEmail.getText().toString())) {
            editEmail.requestFocus();
            showValidateDialog(R.string.validate_email);
            return;
        }
        if (!ValidateUtils.validateNotEmpty(editPassword)) {
            editPassword.requestFocus();
            showValidateDialog(R.string.validate_password);
            return;
        }
        // Bounds come from ValidateUtils; "short" (5 characters) fails here with the "7 to 15
        // characters" message.
        if (!ValidateUtils.validateLength(password, ValidateUtils.MIN_LENGTH_PASSWORD, ValidateUtils.MAX_LENGTH_PASSWORD)) {
            editPassword.requestFocus();
            showValidateDialog(R.string.validate_password_length);
            return;
        }
        // Runs only after the length has passed, so a short password never reaches the format
        // message.
        if (!ValidateUtils.validatePassword(password)) {
            editPassword.requestFocus();
            showValidateDialog(R.string.validate_password_format);
            return;
        }
        // Nothing is returned until the server answers; the result arrives asynchronously in
        // onSuccess.
        registerService.register(editUsername.getText().toString(), editEmail.getText().toString(), password);
    }

    @Override
    public void onSuccess(BaseService service, JSONObject response) {
        super.onSuccess(service, response);
        // parser is true only when the response carries a non-null "info". Any other answer leaves
        // the activity open.
        if (service == registerService && registerService.parser(response)) {
            Intent data = new Intent();
            // The fields are read again at answer time, so edits made while the request was
            // pending are what gets returned.
            data.putExtra(Constant.USER, editUsername.getText().toString());
            data.putExtra(Constant.PASS, editPassword.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
