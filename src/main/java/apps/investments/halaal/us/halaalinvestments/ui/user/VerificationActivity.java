/*
 * Receives a user model and userLogType through start, asks for a verification code, and sends the
 * model and code to UserOperator.sendVerificationCode behind a progress dialog. A success body
 * with reg_id stores the auth token and user in LongTermManager, starts the socket and clears to
 * the main screen. An error with code 300 shows a wrong code message, and other errors show the
 * server's message.
 */
package apps.investments.halaal.us.halaalinvestments.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.communicator.SocketsCommunicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

import org.json.JSONObject;

public class VerificationActivity extends BaseActivity {

    private TextView logInTextView, verTextView;
    private EditText verEditText;
    private boolean verState;
    private UserModel userModel;
    private int userLogType;


    public static void start(Context context, UserModel userModel, int userLogType) {
        Intent intent = new Intent(context, VerificationActivity.class);
        // The UserModel travels as a Parcelable extra under USER_MODEL, and getIntents reads it
        // back under the same key.
        intent.putExtra(IntentsKeys.USER_MODEL, userModel);
        intent.putExtra(IntentsKeys.USER_LOG_TYPE, userLogType);
        transitionTo((Activity) context, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfication);
        initToolbarCreme(getString(R.string.verf));
        // getIntents runs before initListeners, so userModel is set before the send button can use
        // it.
        getIntents();
        initViews();
        initListeners();
    }


    private void getIntents() {
        Intent intent = getIntent();
        userModel = intent.getParcelableExtra(IntentsKeys.USER_MODEL);
        // Defaults to 0 when the extra is absent, which matches neither LOG_IN nor CREATE.
        userLogType = intent.getIntExtra(IntentsKeys.USER_LOG_TYPE, 0);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        logInTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. The code is sent as typed, with no length limit.
                if (!TextUtils.isEmpty(verEditText.getText())) {
                    sendVerificationCodeApi(userModel, verEditText.getText().toString());
                } else {
                    Util.Toast(context, "add verification code");
                }
            }
        });
    }


    @Override
    protected void initViews() {
        super.initViews();
        verTextView = (TextView) findViewById(R.id.verTextView);
        logInTextView = findViewById(R.id.sendTextView);
        verEditText = (EditText) findViewById(R.id.verEditText);
    }


    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }


    private void sendVerificationCodeApi(UserModel userModel, String verificationCode) {
        showProgressDialog();
        UserOperator.sendVerificationCode(userModel, verificationCode, new Operator.OnServerResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgressDialog();
                try {
                    // Only a body with reg_id logs the user in and clears the stack to the main
                    // screen. Any other success body leaves the screen as it is with no message,
                    // and a parse failure shows the generic error.
                    if (response.has("reg_id")) {
                        UserModel loggedInUser = UserModel.parse(response);
                        LongTermManager.getInstance().setAuthToken(loggedInUser.getAuthentication());
                        LongTermManager.getInstance().setUserModel(loggedInUser);
                        SocketsCommunicator.getInstance().initializeSocket();
                        NavigationMainActivity.clearAndStart(context);
                    }
                } catch (Exception e) {
                    showAlertDialog(getString(R.string.som));
                }
            }


            @Override
            public void onError(ErrorModel e) {
                hideProgressDialog();
                try {
                    // The code is compared as the string "300", ignoring case. A null code throws
                    // into the catch, which only logs, so no dialog appears then.
                    if (e.getCode().equalsIgnoreCase("300")) {
                        showAlertDialog("wrong verification code");
                    } else {
                        showAlertDialog(e.getMessage());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * Focuses the code field and then runs the slide and colour change on the label.
     */
    private void verAnimation() {
        verEditText.requestFocus();
        translate(verTextView);
    }


    /**
     * Moves the label by the two offsets given by Util.convertPixelsToDp over 300 ms. setFillAfter
     * keeps it at the end position instead of jumping back.
     */
    private void translate(final TextView textView) {
        Animation animation = new TranslateAnimation(
                0,          // fromXDelta
                Util.convertPixelsToDp(-35, context),                // toXDelta
                0,          // fromYDelta
                Util.convertPixelsToDp(-310, context));              // toYDelta
        animation.setDuration(300);
        animation.setFillAfter(true);
        textView.startAnimation(animation);

        Handler handler = new Handler();
        // The delay equals the 300 ms animation duration, so the colour changes as the move
        // finishes.
        handler.postDelayed(new Runnable() {
            public void run() {
                textView.setTextColor(context.getResources().getColor(R.color.app_main_blue));
            }
        }, 300);
    }
}
