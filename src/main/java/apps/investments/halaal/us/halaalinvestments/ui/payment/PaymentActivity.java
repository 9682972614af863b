/*
 * Collects card details for an investment payment, turns the card into a Stripe token with the
 * Stripe SDK and registers it on the server for the signed-in user. On creation the activity reads
 * the stored user and the four launch extras, then wires the input watchers. It then asks the
 * server for saved cards: with one, it fills the fields masked and read-only and labels the
 * toolbar action Edit; with none, it focuses the number field. Watchers insert dashes and the
 * expiry slash, slide the number field aside to reveal expiry and CVV, and set the enabled state
 * of activateAccountLinearLayout. A Buy click runs this chain: email update, field check, Stripe
 * token, createStripeCustomer, then result 999 and finish.
 */
package apps.investments.halaal.us.halaalinvestments.ui.payment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.PaymentOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.payment.StripeCardModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.custom.UIUtil;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.ArrayList;

/**
 * Acts as the click listener for the toolbar action, the save button and iImageView; onClick
 * dispatches on the view id.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private TextView homeHeaderLogo;
    private ImageView iImageView;
    private EditText cardName, cardNumber, expDate, CVV, email;
    /**
     * Looked up in cardNumberPayment rather than initViews; when the layout has no such button, no
     * listener is attached.
     */
    private Button saveAndPay;
    private TextView saveTextView;
    /**
     * Starts as an empty model from initStripeCardModel and is replaced by the first saved card in
     * setCardData; getCurrentTopData compares the fields against it.
     */
    private StripeCardModel stripeCardModel;
    /**
     * Set to 1, 2 or 3 for the dash position last inserted into the card number, after the 4th,
     * 9th or 14th character.
     */
    private int dashCounts;
    private Stripe stripe;
    /**
     * Read in getStoredUser; card listing, card registration and the email calls use its id or
     * update its email.
     */
    private UserModel userModel;
    /**
     * validateAccount sets its colour and enabled state; a failed token or card registration
     * re-enables it.
     */
    private LinearLayout activateAccountLinearLayout;
    //Intents value
    private String valueOfPayment, realtyId, numberOfInitShares, propertyStatus;
    /**
     * Snapshots of the field texts taken by setCardData, with emailString also refreshed from the
     * server; textValidationCheck compares live text against them to choose Buy or Edit. They stay
     * null until a saved card loads.
     */
    private String nameString;
    private String cardNumberName;
    private String date;
    private String cvv;
    private String promoString;
    private String emailString;

    /**
     * This two boolean is for animating and edit the CardNumber edittext
     */
    boolean editState;
    /**
     * textState becomes true after the first reveal slide, so later reveals use the typed-number
     * offsets; editState is true while a change does not lengthen the text, which stops addDash
     * from appending during deletion.
     */
    boolean textState;


    int counter = 4;

    /**
     * Publishable key handed to the Stripe client in addStripeCard to create card tokens.
     */
    private String localOnlineStripeKey = "YOUR_STRIPE_LIVE_PUBLISHABLE_KEY";
    private String localTestStripeKey = "YOUR_STRIPE_TEST_PUBLISHABLE_KEY";


    /**
     * Packs the payment value, realty id, initial share count and property status as extras and
     * opens this screen for a result with request code 999, the same code call_add_card_operator
     * passes to setResult. context must be an Activity or the cast throws ClassCastException.
     */
    public static void start(Context context, String valueOfPayment, String realtyId,
                             String numberOfInitShares, String propertyStatus) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(IntentsKeys.PAYMENT_VALUE, valueOfPayment);
        intent.putExtra(IntentsKeys.REALTY_ID, realtyId);
        intent.putExtra(IntentsKeys.NUMBER_OF_INIT_SHARES, numberOfInitShares);
        intent.putExtra(IntentsKeys.PROPERTY_STATUS, propertyStatus);
        transitionToWithResult((Activity) context, intent, 999);
    }

    /**
     * Any exception from LongTermManager is swallowed and leaves userModel null.
     */
    private void getStoredUser() {
        try {
            this.userModel = LongTermManager.getInstance().getUserModel();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbarCreme(Util.getString(R.string.payment_info));
        // Order matters: the views must be bound before cardNumberPayment attaches listeners to
        // them, and getStoredUser must run before the card list call, which reads userModel's id.
        customToolBar();
        initStripeCardModel();
        initViews();
        getStoredUser();
        getIntents();
        cardNumberPayment();

        call_list_cards_operator_and_set_data();

    }

    @Override
    protected void initViews() {
        super.initViews();
        cardName = (EditText) findViewById(R.id.paymentCardName);
        cardNumber = (EditText) findViewById(R.id.paymentCardNumber);
        expDate = (EditText) findViewById(R.id.paymentExpDate);
        CVV = (EditText) findViewById(R.id.paymentCVV);
        email = (EditText) findViewById(R.id.paymentEmail);

        activateAccountLinearLayout = (LinearLayout) findViewById(R.id.activateAccountLinearLayout);
    }

    private void customToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        homeHeaderLogo = (TextView) toolbar.findViewById(R.id.toolbar_title);
        iImageView = (ImageView) findViewById(R.id.iImageView);
        saveTextView = (TextView) toolbar.findViewById(R.id.saveTextView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        saveTextView.setOnClickListener(this);
    }

    public void call_list_cards_operator_and_set_data() {
        try {
            // A null userModel throws here, and the catch below swallows it, so no card list is
            // requested. Only the first card returned is shown.
            PaymentOperator.getIndexCards(String.valueOf(userModel.getUserId()), new Operator.OnServerResponseListener<ArrayList<StripeCardModel>>() {
                @Override
                public void onSuccess(ArrayList<StripeCardModel> response) {

                    // With a saved card the fields are filled masked and locked; with none the
                    // keyboard opens on the number field for first entry.
                    if (response.size() > 0) {
                        saveTextView.setText("Edit");
                        setCardData(response.get(0));
                    }else {
                        openKeyBord();
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    // On failure the form stays empty and editable, and the keyboard is not
                    // opened.
                    Util.Trace(context, "ERROR:" + e.toString());
                    hideProgressDialog();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private void initStripeCardModel() {
       this.stripeCardModel=new StripeCardModel();
    }

    /**
     * Missing extras yield null strings; valueOfPayment and realtyId are later sent to
     * createStripeCustomer.
     */
    private void getIntents() {
        try {
            Intent intent = getIntent();
            this.valueOfPayment = intent.getStringExtra(IntentsKeys.PAYMENT_VALUE);
            this.realtyId = intent.getStringExtra(IntentsKeys.REALTY_ID);
            this.numberOfInitShares = intent.getStringExtra(IntentsKeys.NUMBER_OF_INIT_SHARES);
            this.propertyStatus = intent.getStringExtra(IntentsKeys.PROPERTY_STATUS);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Reached only after the email update succeeds. checkCardData ensures the expiry holds a slash
     * with two characters on each side, so both split parts exist: '12/34' gives '12' and '34'.
     */
    private void addStripeCard() {
        if(checkCardData()){
            String cardNameValue = cardName.getText().toString();
            String cardNumberValue = cardNumber.getText().toString();
            String expDateValue = expDate.getText().toString();
            String CVVValue = CVV.getText().toString();
            String expiryDay = expDateValue.split("/")[0];
            String expiryMonth = expDateValue.split("/")[1];
            try {
                // If construction throws, stripe keeps its previous value (null on first use), and
                // createToken below then throws into the outer catch, which hides the dialog and
                // re-enables the layout.
                stripe = new Stripe(context, localOnlineStripeKey);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // The text before the slash fills Card's expiry-month argument and the text after
                // it fills the expiry-year argument; a non-numeric part throws
                // NumberFormatException, which the catch below handles.
                Card card = new Card(cardNumberValue, Integer.valueOf(expiryDay), Integer.valueOf(expiryMonth), CVVValue);
                card.setName(cardNameValue);
                // createToken answers asynchronously; the progress dialog stays up until one of
                // these callbacks runs.
                stripe.createToken(card, new TokenCallback() {
                    public void onError(Exception error) {
                        Util.Toast(context, "Error " + error.getMessage());
                        error.printStackTrace();
                        hideProgressDialog();
                        // Re-enabling lets the user retry after a failed tokenization.
                        activateAccountLinearLayout.setEnabled(true);
                    }

                    public void onSuccess(Token token) {
                        // The token is passed on to register the card with this app's server.
                        call_add_card_operator(token);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                hideProgressDialog();
                activateAccountLinearLayout.setEnabled(true);
            }
        }
    }

    public void call_add_card_operator(Token stripeToken) {
        // Sends the Stripe token id with the user id, payment value and realty id. On success,
        // setResult(999) runs before finish so the caller that used start can see it.
        PaymentOperator.createStripeCustomer(stripeToken.getId(), String.valueOf(userModel.getUserId()), valueOfPayment, realtyId, new Operator.OnServerResponseListener<StripeCardModel>() {
            @Override
            public void onSuccess(StripeCardModel response) {
                hideProgressDialog();
                Util.Trace(context, response.getMessage());
                setResult(999);
                finish();
                Util.Toast(context, "Card has been submitted successfully");
            }

            @Override
            public void onError(ErrorModel e) {
                showAlertDialog("ERROR:" + e.toString());
                hideProgressDialog();
                activateAccountLinearLayout.setEnabled(true);
            }
        });

    }

    /**
     * Returns false, with a toast and a hidden progress dialog, when any of name, number, expiry
     * or CVV is empty or the expiry is not two characters, a slash and two characters.
     */
    private boolean checkCardData() {
        boolean checkStatus=true;
        String cardNameValue = cardName.getText().toString();
        String cardNumberValue = cardNumber.getText().toString();
        String expDateValue = expDate.getText().toString();
        String CVVValue = CVV.getText().toString();
        if (cardNameValue.isEmpty() || cardNumberValue.isEmpty() || expDateValue.isEmpty() || CVVValue.isEmpty()) {
            Util.Toast(context, "Please make sure that all fields are full");
            hideProgressDialog();
            checkStatus=false;
        }else{
            // The second part is split with limit -1 so a trailing empty part is kept: '12/' gives
            // ['12', ''] and fails on length 0, where the default split would give ['12'] and
            // index 1 would throw. '12/3/4' fails because its second part is '3', and '/34' fails
            // because its first part is empty.
            if (expDateValue.indexOf('/')==-1 || expDateValue.split("/")[0].length()!=2
                    ||expDateValue.split("/", -1)[1].length()!=2) {
                Util.Toast(context, "Please make sure that date format is DD/MM");
                hideProgressDialog();
                checkStatus=false;
            }
        }
        return checkStatus;
    }

    private void openKeyBord() {
        // Focus and keyboard are requested 100 ms later, run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(cardNumber!=null){
                            cardNumber.requestFocus();
                            UIUtil.showKeyboard(context,cardNumber);
                        }
                    }
                });
            }
        }, 100L);
    }


    /**
     * Attaches the input behaviour: dash insertion and reveal on the number, slash insertion on
     * the expiry, focus moves between fields, label and enable-state updates, and a fetch that
     * prefills the email.
     */
    private void cardNumberPayment() {
        if (cardNumber != null) {


            cardNumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // 19 characters is a full 16-digit number with three dashes, and also the
                    // masked '****-****-****-1234' written by setCardData.
                    if (s.length() == 19) {


                        // The first slide uses smaller offsets for a masked saved card than for a
                        // typed number; checkApiL picks the smaller value of each pair below
                        // Lollipop. Targets are absolute translations, so repeating a slide does
                        // not move the field further.
                        if (textState == false) {

                            if(s.toString().substring(0,1).equals("*")){
                                if(checkApiL())
                                    animateDiagonalPan(cardNumber, 0f, -185f); else animateDiagonalPan(cardNumber, 0f, -305f);
                            }else{
                                if(checkApiL())
                                    animateDiagonalPan(cardNumber, 0f, -210f); else animateDiagonalPan(cardNumber, 0f, -380f);
                            }
                            textState = true;
                        } else {
                            if(checkApiL())
                                animateDiagonalPan(cardNumber, 0f, -210f); else animateDiagonalPan(cardNumber, 0f, -380f);

                        }

                        // Expiry and CVV are revealed; after 500 ms focus moves to the view right
                        // of the number, and their hints are filled.
                        expDate.setVisibility(View.VISIBLE);
                        CVV.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if(cardNumber.focusSearch(View.FOCUS_RIGHT)!=null)
                                    cardNumber.focusSearch(View.FOCUS_RIGHT).requestFocus();
                                expDate.setHint(getResources().getString(R.string.txt_hint_card_exp_date));
                                CVV.setHint(getResources().getString(R.string.txt_hint_card_cvv));
                            }
                        }, 500);
                    } else if (s.length() > 0) {
                        textValidationCheck();
                    }

                    // editState is false while the text grows, so typing the 4th digit of '1234'
                    // makes addDash append '-', giving '1234-'. That setText re-enters this
                    // watcher with length 5, which addDash ignores.
                    if (!editState && (s.length() != 0)) {
                        addDash(s.length());
                    }
                    validateAccount();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // True for deletions and same-length replacements (after <= count); false when
                    // characters are added.
                    editState = after <= count;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Handles a dash that addDash did not add. Delete back to '1234' (editState is
                    // true then, so nothing is appended) and type '5': '12345' arrives here, and
                    // '-' is inserted before the last character, giving '1234-5'. The same applies
                    // at positions 9 and 14.
                    if (s.length() == 5) {
                        if (s.toString().charAt(4) != '-') {
                            String cast = s.toString();
                            cast = new StringBuffer(cast).insert(cast.length() - 1, "-").toString();
                            cardNumber.setText(cast);
                            cardNumber.setSelection(cardNumber.getText().length());
                            dashCounts = 1;
                        }
                    } else if (s.length() == 10) {
                        if (s.toString().charAt(9) != '-') {
                            String cast = s.toString();
                            cast = new StringBuffer(cast).insert(cast.length() - 1, "-").toString();
                            cardNumber.setText(cast);
                            cardNumber.setSelection(cardNumber.getText().length());
                            dashCounts = 2;
                        }
                    } else if (s.length() == 15) {
                        if (s.toString().charAt(14) != '-') {
                            String cast = s.toString();
                            cast = new StringBuffer(cast).insert(cast.length() - 1, "-").toString();
                            cardNumber.setText(cast);
                            cardNumber.setSelection(cardNumber.getText().length());
                            dashCounts = 3;
                        }
                    }
                }
            });

        }

        if (CVV != null) {
            CVV.setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode, KeyEvent e) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (CVV.getText().length() == 0)
                            if (cardNumber.focusSearch(View.FOCUS_LEFT) != null)
                                cardNumber.focusSearch(View.FOCUS_LEFT).requestFocus();

                    }
                    // Returning false lets the EditText still process the key, so deletion itself
                    // works as usual.
                    return false;
                }
            });
        }

        if (expDate != null) {
            expDate.setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode, KeyEvent e) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (expDate.getText().length() == 0)
                            if (expDate.focusSearch(View.FOCUS_LEFT) != null)
                                expDate.focusSearch(View.FOCUS_LEFT).requestFocus();
                    }
                    return false;
                }
            });
        }

        if (cardNumber != null) {

            cardNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId,
                                              KeyEvent keyEvent) {
                    // A Next action is consumed whatever the length, so the default focus move
                    // does not happen. With at least 10 characters (two full groups, such as
                    // '1234-5678-') the reveal runs as in the text watcher, with a smaller first
                    // offset for a masked number.
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (cardNumber.getText().length() >= 10) {
                            if (textState == false) {
                                if(checkApiL())
                                    animateDiagonalPan(cardNumber, 0f, -130f); else animateDiagonalPan(cardNumber, 0f, -305f);
                                textState = true;
                            } else {
                                if(checkApiL())
                                    animateDiagonalPan(cardNumber, 0f, -210f); else animateDiagonalPan(cardNumber, 0f, -380f);
                            }

                            expDate.setVisibility(View.VISIBLE);
                            CVV.setVisibility(View.VISIBLE);

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (cardNumber.focusSearch(View.FOCUS_RIGHT) != null)
                                        cardNumber.focusSearch(View.FOCUS_RIGHT).requestFocus();
                                    expDate.setHint(getResources().getString(R.string.txt_hint_card_exp_date));
                                    CVV.setHint(getResources().getString(R.string.txt_hint_card_cvv));
                                }
                            }, 500);
                        }

                        handled = true;
                    }
                    return handled;
                }
            });

        }


        if (cardNumber != null) {
            cardNumber.setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode, KeyEvent e) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Marks a hardware delete so the following onTextChanged does not append a
                        // dash; returning false keeps normal deletion.
                        editState = true;

                    }
                    return false;
                }
            });
        }


        if (CVV != null) {
            CVV.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Deleting the last CVV digit moves focus back to the view left of CVV.
                    if (s.length() == 0) {
                        if (CVV.focusSearch(View.FOCUS_LEFT) != null)
                            CVV.focusSearch(View.FOCUS_LEFT).requestFocus();
                    } else {
                        textValidationCheck();
                    }
                    validateAccount();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        if (email != null) {
            // Email changes update only the Buy/Edit label; validateAccount ignores the email
            // field.
            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        textValidationCheck();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (cardNumber != null) {
            cardName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Name changes update the label and the enabled state of the submit layout.
                    if (s.length() > 0) {
                        textValidationCheck();
                    }
                    validateAccount();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        saveAndPay = (Button) findViewById(R.id.paymentSaveBtn);

        // iImageView clicks reach onClick but match no case there.
        if (iImageView != null) {
            iImageView.setOnClickListener(this);
        }


        if (expDate != null) {
            expDate.addTextChangedListener(new TextWatcher() {
                int expDateBeforeLength = expDate.toString().length();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.d("Ds", "ds");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A full 'MM/YY' of 5 characters moves focus right. Emptying the field undoes
                    // the reveal: the number slides back and expiry and CVV are hidden.
                    if (s.length() == 5) {
                        if (expDate.focusSearch(View.FOCUS_RIGHT) != null)
                            expDate.focusSearch(View.FOCUS_RIGHT).requestFocus();
                    } else if (s.length() == 0) {
                        if (expDate.focusSearch(View.FOCUS_LEFT) != null)
                            expDate.focusSearch(View.FOCUS_LEFT).requestFocus();
                        // A target x of 0 returns the number field to its resting position.
                        animateDiagonalPan(cardNumber, 0f, 0f);

                        expDate.setVisibility(View.INVISIBLE);
                        CVV.setVisibility(View.INVISIBLE);
                    } else if (s.length() > 0) {
                        textValidationCheck();
                    }
                    validateAccount();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    // When the text grows, '12' gets '/' appended to make '12/', and '123' becomes
                    // '12/3'. When it shrinks to '12/', the slash is dropped, so backspacing from
                    // '12/3' lands on '12'. Edits to s re-enter this watcher; the nested run finds
                    // the slash already in place and changes nothing.
                    if (s.length() > expDateBeforeLength) {
                        if (s.length() == 2) {
                            s.append('/');
                        }
                        if (s.length() == 3 && s.charAt(2) != '/') {
                            s.insert(2, "/");
                        }

                    }
                    if (s.length() < expDateBeforeLength) {

                        if (s.length() == 3 && s.charAt(2) == '/') {
                            s.delete(2, 3);
                        }
                        if (s.length() == 3) {

                        }

                    }
                    // Stored so the next call can tell growth from deletion.
                    expDateBeforeLength = s.length();
                }
            });
        }


        if (saveAndPay != null) {
            saveAndPay.setOnClickListener(this);
        }



        try {
            // Fetches the full user record to prefill the email; skipped when no user is stored or
            // its id is 0.
            if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getUserId() != 0) {

                UserOperator.getUserInfo(LongTermManager.getInstance().getUserModel().getUserId(), new Operator.OnServerResponseListener<UserModel>() {
                    @Override
                    public void onSuccess(UserModel userFullModel) {

                        if (userFullModel != null && userFullModel.getEmail() != null) {
                            // Filling the field fires the email watcher, which recomputes the
                            // Buy/Edit label.
                            email.setText(userFullModel.getEmail());

                        }


                    }


                    @Override
                    public void onError(ErrorModel e) {
                        try {
                            Log.e("TAG", "TAG");


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }

                });



            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Enables activateAccountLinearLayout with a white background only when number, name, expiry
     * and CVV are all non-blank after trimming; otherwise it turns gray and disabled. The email
     * field plays no part.
     */
    private void validateAccount() {


        if (!TextUtils.isEmpty(cardNumber.getText().toString().trim())) {
            if (!TextUtils.isEmpty(cardName.getText().toString().trim())) {
                if (!TextUtils.isEmpty(expDate.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(CVV.getText().toString().trim())) {
                        activateAccountLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.White));
                        activateAccountLinearLayout.setEnabled(true);
                    } else {
                        activateAccountLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.app_gray_inside));
                        activateAccountLinearLayout.setEnabled(false);
                    }
                } else {
                    activateAccountLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.app_gray_inside));
                    activateAccountLinearLayout.setEnabled(false);
                }

            } else {
                activateAccountLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.app_gray_inside));
                activateAccountLinearLayout.setEnabled(false);
            }
        } else {
            activateAccountLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.app_gray_inside));
            activateAccountLinearLayout.setEnabled(false);

        }



    }


    /**
     * Fills the form from a saved card and locks it. Month '3' is padded to '03' and year '2027'
     * is cut to '27', giving '03/27'; the year needs at least two characters or substring throws.
     * The padded month is written back into the passed model.
     */
    public void setCardData(StripeCardModel stripeCard) {
        handelFunctionalityEdit(true);
        cardName.setText(stripeCard.getName());
        cardNumber.setText("****-****-****-" + stripeCard.getLast4());
        if(stripeCard.getExp_month().length()==1){
            stripeCard.setExp_month("0"+stripeCard.getExp_month());
        }
        expDate.setText(stripeCard.getExp_month() + "/" + stripeCard.getExp_year().substring(2));
        CVV.setText("***");
        // Snapshots are taken after the setText calls. During those calls the watchers compared
        // against older snapshots and set Buy, so the label is reset to Edit below.
        cardNumberName = cardNumber.getText().toString();
        date = expDate.getText().toString();
        cvv = CVV.getText().toString();
        nameString = cardName.getText().toString();
        emailString=email.getText().toString();


        // The server email may differ from the current field; when this call answers, it replaces
        // both the field and emailString.
        call_get_user_email_operator_and_set_email();
        // The passed card object itself becomes the model, and its CVC is set to the mask.
        stripeCardModel = stripeCard;
        stripeCardModel.setCvc("***");
        saveTextView.setText("Edit");
        cardNumber.setEnabled(false);
        expDate.setEnabled(false);
        CVV.setEnabled(false);
        cardName.setEnabled(false);
        email.setEnabled(false);

    }

    /**
     * true locks all five fields. false enters edit mode: number, expiry and CVV are cleared while
     * name and email are kept, and all fields are unlocked. Clearing the expiry fires its watcher
     * at length 0, which hides expiry and CVV and slides the number back; the cleared number makes
     * validateAccount disable the layout.
     */
    private void handelFunctionalityEdit(boolean b) {
        if(b){
            cardNumber.setEnabled(false);
            expDate.setEnabled(false);
            CVV.setEnabled(false);
            cardName.setEnabled(false);
            email.setEnabled(false);
        }else{
            cardNumber.getText().clear();
            expDate.getText().clear();
            CVV.getText().clear();
            cardNumber.setEnabled(true);
            expDate.setEnabled(true);
            CVV.setEnabled(true);
            cardName.setEnabled(true);
            email.setEnabled(true);
            // expDate slides left by 50 below Lollipop and by 100 otherwise; it stays hidden until
            // the number reaches 19 characters again.
            if(checkApiL())
            animateDiagonalPan(expDate, -50f); else animateDiagonalPan(expDate,-100f);
        }
    }


    /**
     * The saved email becomes the snapshot before it is set, so a saved card stays in Edit mode
     * whichever of the card and the email answers first.
     */
    public void call_get_user_email_operator_and_set_email() {
        // userModel must be non-null here; this is reached only through setCardData after the card
        // list call, which itself reads userModel.
        UserOperator.getUserInfo(userModel.getUserId(), new Operator.OnServerResponseListener<UserModel>() {
            @Override
            public void onSuccess(UserModel userFullModel) {
                if (userFullModel != null && userFullModel.getEmail() != null) {
                    emailString = userFullModel.getEmail();
                    email.setText(emailString);
                }
            }

            @Override
            public void onError(ErrorModel e) {
                Util.Trace(context, "ERROR:" + e.toString());
            }
        });
    }

    /**
     * Appends '-' after the 4th, 9th and 14th characters; other lengths do nothing. setText moves
     * the cursor to the start of an EditText, so setSelection puts it back at the end.
     */
    private void addDash(int number) {
        if (number == 4) {

            String cashText = cardNumber.getText().toString();
            cardNumber.setText(cashText + "-");
            cardNumber.setSelection(cardNumber.getText().length());
            dashCounts = 1;
        } else if (number == 9) {
            String cashText = cardNumber.getText().toString();
            cardNumber.setText(cashText + "-");
            cardNumber.setSelection(cardNumber.getText().length());
            dashCounts = 2;
        } else if (number == 14) {
            String cashText = cardNumber.getText().toString();
            cardNumber.setText(cashText + "-");
            cardNumber.setSelection(cardNumber.getText().length());
            dashCounts = 3;
        }
    }

    /**
     * Shows Buy when any of number, expiry, CVV, name or email differs from its snapshot, and Edit
     * otherwise. Before a saved card loads, the snapshots are null, so any typed text differs and
     * the label reads Buy.
     */
    private void textValidationCheck() {

        if (!(cardNumber.getText().toString().equals(cardNumberName))) {
            this.saveTextView.setText(Util.getString(R.string.buy));
        } else if (!(expDate.getText().toString().equals(date))) {
            this.saveTextView.setText(Util.getString(R.string.buy));
        } else if (!(CVV.getText().toString().equals(cvv))) {
            this.saveTextView.setText(Util.getString(R.string.buy));
        } else if (!(cardName.getText().toString().equals(nameString))) {
            this.saveTextView.setText(Util.getString(R.string.buy));
        } else if (!(email.getText().toString().equals(emailString))) {
            this.saveTextView.setText(Util.getString(R.string.buy));
        } else {
            this.saveTextView.setText("Edit");
        }
    }

    /**
     * True below API 21; callers then use the smaller slide offset of each pair.
     */
    private boolean checkApiL() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }


    /**
     * The arguments are view, Y target, X target. Every call passes 0 for Y and a negative X to
     * slide left. Start values are the view's current translation.
     */
    private void animateDiagonalPan(View v, float y, float x) {

        AnimatorSet animSetXY = new AnimatorSet();
        ObjectAnimator y1 = ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(), y);
        ObjectAnimator x1 = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), x);
        animSetXY.playTogether(x1, y1);
        animSetXY.setInterpolator(new LinearInterpolator());
        // Both axes run together with linear timing over 405 ms, the same timing as the one-axis
        // overload.
        animSetXY.setDuration(405);
        animSetXY.start();
    }
    /**
     * Returns true when name, masked number or expiry differs from stripeCardModel. Because
     * setCardData stored the padded month in that model, an unchanged '03/27' compares equal.
     */
    private boolean getCurrentTopData(){
        boolean sta;
        if(cardName.getText().toString().equals(stripeCardModel.getName())
                && cardNumber.getText().toString().equals("****-****-****-"+stripeCardModel.getLast4())
                && (expDate.getText().toString().equals(stripeCardModel.getExp_month()+"/"+stripeCardModel.getExp_year().substring(2)))){

            Log.e(":Tag","There is no change");
            sta=false;

        }else{
            Log.e("Tag","There is a change");
            sta=true;
        }
        return sta;
    }

    @Override
    public void onClick(View v) {
        // The save button and the toolbar action both branch on the toolbar label, not on which
        // one was clicked: Buy starts payment once the email is valid, and Edit unlocks the form.
        switch (v.getId()) {

            case R.id.paymentSaveBtn:
            case R.id.saveTextView: //Buy
                if (this.saveTextView.getText().equals(Util.getString(R.string.buy))) {

                    //UpdateEmail
                    if (Util.isValidEmail(email.getText().toString().trim())) {
                        emailOperator(email.getText().toString().trim());
                    }else {
                        Util.Toast(this, "Invalid Email Address");
                    }

                } else {// Edit
                    handelFunctionalityEdit(false);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Saves the email on the user record first. Card submission starts only when that succeeds and
     * the card name is non-blank. The progress dialog shown here stays up until a later step in
     * the chain hides it; with a null userModel nothing happens.
     */
    public void emailOperator(String email) {

        if(userModel!=null){
            // The email is set on the local model before the server confirms it.
            userModel.setEmail(email);
            showProgressDialog();
            UserOperator.editUserPayment(userModel, new Operator.OnServerResponseListener<UserModel>() {
                @Override
                public void onSuccess(UserModel response) {
                    try {
                        UIUtil.hideKeyboard(PaymentActivity.this);
                        if (!cardName.getText().toString().trim().isEmpty() && !TextUtils.isEmpty(cardName.getText())) {
                            addStripeCard();
                        } else {
                            hideProgressDialog();
                            Util.Toast(context, "Add a Card Name");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    hideProgressDialog();
                    Util.Trace(context, "ERROR:" + e.toString());
                    showAlertDialog(e.toString());
                }
            });
        }

    }

    /**
     * True only when the field is non-empty, userModel and its email are present, and the two
     * differ.
     */
    private boolean getCurrentEmailData() {
        boolean sta;
        if(TextUtils.isEmpty(email.getText())||userModel==null||userModel.getEmail()==null){
            sta=false;
        }else{

            if(email.getText().toString().equals(userModel.getEmail())){

                Log.e(":Tag","There is no change");
                sta=false;

            }else{
                Log.e("Tag","There is a change");
                sta=true;
            }
        }

        return sta;
    }



    /**
     * Works like emailOperator but without card submission; on success the response is stored in
     * LongTermManager and the local model takes the field's current text.
     */
    public void call_update_email_operator(String payEmail) {

        if(userModel!=null){
            userModel.setEmail(payEmail);
            UserOperator.editUserPayment(userModel, new Operator.OnServerResponseListener<UserModel>() {
                @Override
                public void onSuccess(UserModel response) {
                    try {
                            LongTermManager.getInstance().setUserModel(response);
                            userModel.setEmail(email.getText().toString());
                            Util.Trace(context,response.toString());
                            UIUtil.hideKeyboard(PaymentActivity.this);
                            Util.Toast(context,"Your email has been added");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    Util.Trace(context,"ERROR:"+e.toString());
                    hideProgressDialog();
                }
            });
        }

    }

    /**
     * X-only variant used for the expiry field, with the same 405 ms linear timing, starting from
     * the current translation.
     */
    private void animateDiagonalPan(View v, float x) {

        AnimatorSet animSetXY = new AnimatorSet();
        ObjectAnimator x1 = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), x);
        animSetXY.playTogether(x1);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(405);
        animSetXY.start();
    }

}
