/*
 * Lets the user ask for a password reset by phone number. The send view checks only that the field
 * is not empty. getPassword then normalises the number and calls UserOperator.fagotPassword behind
 * a progress dialog. A JSON status of 200 sets result 123 and closes the screen. Callers open it
 * through start with request code 123, so the opening screen can react to a successful reset in
 * onActivityResult.
 */
package apps.investments.halaal.us.halaalinvestments.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;

import java.util.Locale;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

    private EditText phoneNumberEditText, passwordEditText;
    private TextView loginTextView, phoneNumberTextView, passwordTextView;
    private boolean nameState, passwordState;


    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        // Request code 123 pairs with the result code 123 set in getPassword. The cast requires
        // the given context to be an Activity.
        transitionToWithResult((Activity) context, intent, 123);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initToolbarCreme(getString(R.string.get_password));
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reassigns the inherited context field on every resume. The click handler and both server
        // callbacks pass this field to Util.Toast.
        context = this;
    }


    @Override
    protected void initViews() {
        super.initViews();

        phoneNumberEditText = (EditText) findViewById(R.id.phoneNumberEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);

        phoneNumberTextView = (TextView) findViewById(R.id.phoneNumberTextView);
        passwordTextView = (TextView) findViewById(R.id.passwordTextView);

        loginTextView = findViewById(R.id.sendTextView);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. Length and format of the number are left to the
                // server.
                if (!TextUtils.isEmpty(phoneNumberEditText.getText())){
                    getPassword();
                }else {
                    Util.Toast(context, getString(R.string.add_phone));
                }
            }
        });
    }


    /**
     * Returns the number unchanged when it starts with 0, and otherwise prefixes 00962. For
     * example, 791234567 becomes 00962791234567 while 0791234567 stays as is. An empty string
     * makes charAt throw, and that exception is swallowed so the empty string is returned, but the
     * click handler never passes an empty one.
     */
    private String removeZeroFromStart(String num) {
        try {
            if (!String.valueOf(num.charAt(0)).equalsIgnoreCase("0")) {
                num = String.format(Locale.getDefault(), "00962%s", num);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return num;
    }


    private void getPassword() {
        showProgressDialog();
        // The progress dialog is shown before the call, and each callback hides it before doing
        // anything else.
        UserOperator.fagotPassword(removeZeroFromStart(phoneNumberEditText.getText().toString()), new Operator.OnServerResponseListener() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                try {
                    // The response is turned into a string and reparsed as JSON. A body without a
                    // status key, or one that is not JSON, throws into the catch, which only logs
                    // it and leaves the screen open with no message.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.getInt("status") == 200) {
                        setResult(123);
                        finish();
                    } else {
                        // Any status other than 200 keeps the screen open with the phone number
                        // message, so the user can correct the number and send again.
                        Util.Toast(context, getString(R.string.this_phone_number));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel e) {
                hideProgressDialog();
                showAlertDialog(e.getMessage());
            }
        });
    }

}
