/*
 * A settings hub whose buttons open the profile editor, web pages, the contact screen and the
 * shares list, or sign the user out. onCreate finds the views and routes their clicks to this
 * activity's onClick. It then fills in the version label, shows sign-out only when a user is
 * stored, and asks the server for the user's realties to decide whether the payment section
 * appears. Sign-out deletes the Firebase instance ID on a background thread. On the calling thread
 * it closes the socket, clears LongTermManager and restarts from the splash screen.
 */
package apps.investments.halaal.us.halaalinvestments.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.communicator.SocketsCommunicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.SharesRealtyActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private Button
            nameButton,
            ownerDescriptionButton,
            phoneNumberButton,
            privacyButton,
            termsButton,
            contactUsButton,
            settingsAbout,
            signOutButton, mySharesButton;
    private TextView settingsVersionTextView;
    private LinearLayout paymentLinearLayout;

    /**
     * The context is cast to Activity for transitionTo, so it must be an Activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        transitionTo((Activity) context, starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbarBlue(getString(R.string.settings));
        initViews();
        initVnumber();
        showSignOutIfSignedIn();
        // The payment section's visibility changes only inside the listener callbacks, whenever
        // RealtyOperator calls them.
        payment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        nameButton = (Button) findViewById(R.id.nameButton);
        ownerDescriptionButton = findViewById(R.id.ownerDescriptionButton);
        phoneNumberButton = (Button) findViewById(R.id.phoneNumberButton);
        privacyButton = (Button) findViewById(R.id.privacyButton);
        termsButton = (Button) findViewById(R.id.termsButton);
        contactUsButton = (Button) findViewById(R.id.contactUsButton);
        settingsAbout = (Button) findViewById(R.id.settingsAbout);
        signOutButton = (Button) findViewById(R.id.signOutButton);
        mySharesButton = (Button) findViewById(R.id.mySharesButton);
        settingsVersionTextView = findViewById(R.id.settingsVersionTextView);
        paymentLinearLayout = findViewById(R.id.paymentLinearLayout);

        nameButton.setOnClickListener(this);
        ownerDescriptionButton.setOnClickListener(this);
        phoneNumberButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        contactUsButton.setOnClickListener(this);
        settingsAbout.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        settingsVersionTextView.setOnClickListener(this);
        mySharesButton.setOnClickListener(this);
    }

    // Shows the payment section only when the user owns at least one realty
    private void payment() {
        try {
            // The user id becomes a String by concatenating it with an empty string. If
            // getUserModel() returns null, the NullPointerException is caught by the outer catch,
            // and the section keeps the visibility set in the layout.
            RealtyOperator.getMyMiniRealtyArray("" + LongTermManager.getInstance().getUserModel().getUserId(), new Operator.OnServerResponseListener<ArrayList<MiniRealtyModel>>() {
                @Override
                public void onSuccess(ArrayList<MiniRealtyModel> response) {
                    try {
                        // A null response counts the same as an empty list.
                        if (response != null && response.size() > 0) {
                            paymentLinearLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            paymentLinearLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    try {
                        paymentLinearLayout.setVisibility(View.GONE);
                        e.getMessage();
                    } catch (Exception ea) {
                        ea.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Runs once from onCreate, so a change in sign-in state is reflected only after the activity
     * is recreated.
     */
    private void showSignOutIfSignedIn() {
        if (LongTermManager.getInstance().getUserModel() != null) {
            signOutButton.setVisibility(View.VISIBLE);
        } else {
            signOutButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the inherited context field that onClick and signOut pass to the screens they
        // start.
        context = this;
    }

    /**
     * The anonymous AsyncTask keeps a reference to this activity; the lint warning about that is
     * suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private void signOut() {
        // deleteInstanceId blocks on network I/O and must stay off the main thread. The steps
        // after execute() do not wait for it to finish.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
        FirebaseInstanceId.getInstance().getToken();
        // The signed-out app gets no more pushes.
        SocketsCommunicator.getInstance().closeSocket();
        // Local state is cleared before SplashActivity.clearAndStart runs with the context field.
        LongTermManager.getInstance().clearAll();
        SplashActivity.clearAndStart(context);
    }

    private void initVnumber() {
        // The staging backend is marked next to the version
        if (LongTermManager.getInstance().getCurrentApi().equalsIgnoreCase("invest.example/staging/admin/services/"))
            settingsVersionTextView.setText(String.format(Locale.getDefault(), "%s\n(%s) Staging", getString(R.string.beta_v), "0.1"));
        else {
            // The label is the beta_v string, a newline, then "(0.1)"; with the staging API, "
            // Staging" is appended after the closing parenthesis. The match against the API is
            // case-insensitive.
            settingsVersionTextView.setText(String.format(Locale.getDefault(), "%s\n(%s)", getString(R.string.beta_v), "0.1"));
        }
    }

    /**
     * Three buttons open ChangeNameActivity with different type constants. These decide what that
     * screen shows: the name alone, the title with the description, or the phone number.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nameButton:
                ChangeNameActivity.start(context, IntentsKeys.changeNameType);
                break;

            case R.id.ownerDescriptionButton:
                ChangeNameActivity.start(context, IntentsKeys.changetitleType);
                break;

            case R.id.phoneNumberButton:
                ChangeNameActivity.start(context, IntentsKeys.changePhoneNumberType);
                break;

            case R.id.privacyButton:
                WebViewActivity.start(context, "Privacy & Policy", " ");
                break;

            case R.id.termsButton:
                WebViewActivity.start(context, "Terms", " ");
                break;

            case R.id.contactUsButton:
                ContactUsActivity.start(context);
                break;

            // signOut starts the splash screen, so this screen is left behind.
            case R.id.signOutButton:
                signOut();
                break;

            case R.id.mySharesButton:
                SharesRealtyActivity.start(context);
                break;

            default:
                break;
        }
    }
}
