/*
 * Serves as one screen for both signing in and creating an account, switched by userLogType and by
 * the visible name row. On send, logInValuesCheck validates the fields, copies them into the
 * shared userModel and calls either loginUserApi or createUserApi. Depending on the reply, a login
 * either stores the user and clears to the main screen, or routes by status to
 * ForgotPasswordActivity or create mode. A create reply routes by status to ForgotPasswordActivity
 * or VerificationActivity. Tapping the toolbar title seven times opens a dialog that can change
 * the stored server address.
 */
package apps.investments.halaal.us.halaalinvestments.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.communicator.SocketsCommunicator;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.custom.UIUtil;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

import java.util.Locale;

import org.json.JSONObject;

public class LogInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * LOG_IN and CREATE are the two values userLogType takes. The current value is also handed to
     * VerificationActivity.
     */
    public static int LOG_IN = 1;
    public static int CREATE = 2;
    private int userLogType = LOG_IN;
    private TextView logInTextView, mobileTextView, nameTextView, passwordTextView, forgetPasswordTextView, termsTextView, createTextView;
    private EditText mobileEditText, nameEditText, passwordEditText;
    private Dialog dialogAndroidAppCus;
    /**
     * Holds the phone, password, name, device id and reg id that are sent to the server. It is
     * filled in place by setUserModelInfo and logInValuesCheck.
     */
    private UserModel userModel;
    private LinearLayout firstNameLinearLayout;
    /**
     * Counts taps on the toolbar title. It is reset to zero on the seventh tap.
     */
    private int counter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LogInActivity.class);
        transitionTo((Activity) context, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // The activity itself is passed as listener, and its onClick handles the toolbar_title id.
        initToolbarCreme(getString(R.string.log_in), this);

        // initViews must run first, because it creates userModel, which setUserModelInfo writes
        // into. It also looks up the views that initListeners and terms use.
        initViews();
        setUserModelInfo();
        initListeners();
        terms();
    }


    @Override
    protected void initViews() {
        super.initViews();
        mobileTextView = (TextView) findViewById(R.id.mobileTextView);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);

        firstNameLinearLayout = (LinearLayout) findViewById(R.id.firstNameLinearLayout);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        nameEditText = (EditText) findViewById(R.id.nameEditText);

        passwordTextView = (TextView) findViewById(R.id.passwordTextView);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);

        forgetPasswordTextView = (TextView) findViewById(R.id.forgetPasswordTextView);
        logInTextView = findViewById(R.id.sendTextView);
        termsTextView = findViewById(R.id.termsTextView);
        createTextView = findViewById(R.id.createTextView);

        // Reuses the stored user model so any values it already holds go along with the request. A
        // new empty model is used when none is stored.
        userModel = LongTermManager.getInstance().getUserModel();
        if (userModel == null) {
            userModel = new UserModel();
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        forgetPasswordTextView.setOnClickListener(this);
        logInTextView.setOnClickListener(this);
        createTextView.setOnClickListener(this);
    }


    /**
     * Copies the notifications token as reg id, and the Android id as device id, only when a token
     * is stored. Any exception is logged and the screen carries on.
     */
    private void setUserModelInfo() {
        try {
            if (LongTermManager.getInstance().getNotificationsToken() != null) {
                userModel.setRegId(LongTermManager.getInstance().getNotificationsToken());
                userModel.setDeviceId(getAndroidId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }


    private void terms() {
        // Builds the terms text with two links, security and privacy, each inside a coloured font
        // tag.
        String value = "<html>" + "By using this app you are agreed on" + " \n <font>" + "all information about" + "</font>"
                + ", <font color=\"#3C599F\" >" + "<a href=\" \">" + "security" + "</a>" + "</font>"
                + " and <font color=\"#3C599F\" >" + "<a href=\" \">" + "privacy" + "</a>" + "</font>" + "</html>";

        Spannable s = (Spannable) Html.fromHtml(value);
        // Each URLSpan is removed and replaced by a new URLSpan with the same URL over the same
        // start and end, with flags 0.
        for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
            final int start = s.getSpanStart(u);
            final int end = s.getSpanEnd(u);
            s.removeSpan(u);

            URLSpan clickOnLink = new URLSpan(u.getURL());
            s.setSpan(clickOnLink, start, end, 0);
        }

        termsTextView.setText(s);
        // LinkMovementMethod is what makes the link spans respond to taps inside the TextView.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The labels are set for login mode to match the initial userLogType of LOG_IN.
        createTextView.setText(R.string.create);
        logInTextView.setText(R.string.login);
    }


    /**
     * Waits 100 ms, then on the UI thread focuses the given field and shows the keyboard for it. A
     * null field is ignored.
     */
    private void openKeyBord(final EditText editText) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (editText != null) {
                            editText.requestFocus();
                            UIUtil.showKeyboard(context, editText);
                        }
                    }
                });
            }
        }, 100);
    }


    /**
     * The mode is chosen from the visibility of the name row, not from userLogType. Both branches
     * set the row and the field together so they stay in step.
     */
    private void toggleCreateMode() {
        if (firstNameLinearLayout.getVisibility() == View.VISIBLE) {
            firstNameLinearLayout.setVisibility(View.GONE);
            forgetPasswordTextView.setVisibility(View.VISIBLE);
            createTextView.setText(R.string.create);
            logInTextView.setText(R.string.login);
            userLogType = LOG_IN;
        } else {
            firstNameLinearLayout.setVisibility(View.VISIBLE);
            forgetPasswordTextView.setVisibility(View.GONE);
            createTextView.setText(R.string.log);
            logInTextView.setText(R.string.create_account);
            userLogType = CREATE;
            nameEditText.requestFocus();
        }
    }


    /**
     * Checks run in a fixed order: phone not empty, password not empty, password at least 4
     * characters, then name in create mode. The first failure shows its own toast and nothing is
     * sent; for example, a phone with password "abc" gets the min_pass toast. If userLogType is
     * neither value, nothing happens.
     */
    private void logInValuesCheck() {
        if (userLogType == LOG_IN) {
            if (!TextUtils.isEmpty(mobileEditText.getText())) {
                if (!TextUtils.isEmpty(passwordEditText.getText())) {
                    if (passwordEditText.getText().toString().length() >= 4) {
                        // The phone is normalised with removeZeroFromStart before being stored.
                        // The device id is set again here even if setUserModelInfo skipped it.
                        userModel.setPhoneNumber(removeZeroFromStart(mobileEditText.getText().toString()));
                        userModel.setUserPassword(passwordEditText.getText().toString());
                        userModel.setDeviceId(getAndroidId());

                        loginUserApi(userModel);
                    } else {
                        Util.Toast(context, getString(R.string.min_pass));
                    }
                } else {
                    Util.Toast(context, getString(R.string.add_pass));
                }
            } else {
                Util.Toast(context, getString(R.string.add_phone));
            }
        } else if (userLogType == CREATE) {
            if (!TextUtils.isEmpty(mobileEditText.getText())) {
                if (!TextUtils.isEmpty(passwordEditText.getText())) {
                    if (passwordEditText.getText().toString().length() >= 4) {
                        if (!TextUtils.isEmpty(nameEditText.getText())) {
                            userModel.setPhoneNumber(removeZeroFromStart(mobileEditText.getText().toString()));
                            userModel.setUserPassword(passwordEditText.getText().toString());
                            userModel.setUserName(nameEditText.getText().toString());
                            userModel.setDeviceId(getAndroidId());

                            createUserApi(userModel);
                        } else {
                            Util.Toast(context, getString(R.string.add_name));
                        }
                    } else {
                        Util.Toast(context, getString(R.string.min_pass));
                    }
                } else {
                    Util.Toast(context, getString(R.string.add_pass));
                }
            } else {
                Util.Toast(context, getString(R.string.add_phone));
            }
        }
    }


    /**
     * Always prefixes 1 and drops a single leading 0 when present. For example, 5551234 and
     * 05551234 both become 15551234, while 005 becomes 105. An empty string throws inside the try
     * and is returned unchanged, but logInValuesCheck never passes one.
     */
    private String removeZeroFromStart(String num) {
        try {
            if (!String.valueOf(num.charAt(0)).equalsIgnoreCase("0")) {
                num = String.format(Locale.getDefault(), "1%s", num);
            } else {
                num = String.format(Locale.getDefault(), "1%s", num.substring(1));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return num;
    }


    /**
     * Status 100 opens ForgotPasswordActivity. Status 200 and status 400 both open
     * VerificationActivity with this model and the current userLogType. Any other status does
     * nothing beyond hiding the progress dialog.
     */
    private void createUserApi(final UserModel userModel) {
        showProgressDialog();
        UserOperator.createUser(userModel, new Operator.OnServerResponseListener<StartModel>() {
            @Override
            public void onSuccess(StartModel response) {
                hideProgressDialog();
                try {
                    if (response.getStatus() == 100) {
                        ForgotPasswordActivity.start(context);
                    } else if (response.getStatus() == 200) {
                        VerificationActivity.start(context, userModel, userLogType);
                    } else if (response.getStatus() == 400) {
                        VerificationActivity.start(context, userModel, userLogType);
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


    private void loginUserApi(UserModel userModel) {
        showProgressDialog();

        UserOperator.loginUser(userModel, new Operator.OnServerResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgressDialog();
                try {
                    // The presence of reg_id alone marks a logged in user. The token and user are
                    // stored before initializeSocket and before the stack is cleared to the main
                    // screen.
                    if (response.has("reg_id")) {
                        UserModel loggedInUser = UserModel.parse(response);
                        LongTermManager.getInstance().setAuthToken(loggedInUser.getAuthentication());
                        LongTermManager.getInstance().setUserModel(loggedInUser);
                        SocketsCommunicator.getInstance().initializeSocket();
                        NavigationMainActivity.clearAndStart(context);

                        // Both tooltip flags are set to false after the navigation call.
                        LongTermManager.getInstance().setToolTipStateTow(false);
                        LongTermManager.getInstance().setToolTipStateThree(false);
                    } else if (response.has("status")) {
                        StartModel startModel = StartModel.parse(response);
                        if (startModel.getStatus() == 100) {
                            ForgotPasswordActivity.start(context);
                        } else if (startModel.getStatus() == 300) {
                            firstNameLinearLayout.setVisibility(View.VISIBLE);
                            forgetPasswordTextView.setVisibility(View.GONE);
                            createTextView.setText(R.string.log);
                            logInTextView.setText(R.string.create_account);
                            userLogType = CREATE;
                            nameEditText.requestFocus();
                            Util.Toast(context, getString(R.string.add_name));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel e) {
                hideProgressDialog();
                try {
                    // Every error shows the same fixed message, whatever the ErrorModel holds.
                    showAlertDialog("account is not registered");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * Request and result code 123 come from ForgotPasswordActivity. After a successful reset, the
     * old password is cleared and its field is focused for the new one.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == 123) {
            passwordEditText.getText().clear();
            passwordEditText.requestFocus();
        }
    }

    /**
     * Shows a dialog with a text field. Entering 1000 or 3000, compared ignoring case, stores one
     * of two server addresses and shows a toast. Any other text just closes the dialog. It is not
     * cancelable, so only the button dismisses it.
     */
    protected void showServerDialog() {
        dialogAndroidAppCus = new Dialog(context);
        dialogAndroidAppCus.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAndroidAppCus.setContentView(R.layout.view_edits);

        Button yesButton = (Button) dialogAndroidAppCus.findViewById(R.id.noButton);
        final EditText mainEditText = (EditText) dialogAndroidAppCus.findViewById(R.id.mainEditText);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainEditText.getText().toString().equalsIgnoreCase("1000")) {
                    LongTermManager.getInstance().setServerAddress("service-host.example/staging/admin/services/");
                    Util.Toast(context, "You are staging");
                } else if (mainEditText.getText().toString().equalsIgnoreCase("3000")) {
                    LongTermManager.getInstance().setServerAddress("service-host.example/reality/admin/services/");
                    Util.Toast(context, "You are online");
                }
                dialogAndroidAppCus.dismiss();
            }
        });
        dialogAndroidAppCus.setCancelable(false);
        dialogAndroidAppCus.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_title:
                // The count persists across taps. Only the seventh tap resets it and opens the
                // server dialog, so tapping 14 times opens it twice.
                counter++;
                if (counter == 7) {
                    counter = 0;
                    showServerDialog();
                }
                break;

            case R.id.sendTextView:
                logInValuesCheck();
                break;

            case R.id.forgetPasswordTextView:
                ForgotPasswordActivity.start(context);
                break;

            case R.id.createTextView:
                toggleCreateMode();
                break;
        }
    }
}
