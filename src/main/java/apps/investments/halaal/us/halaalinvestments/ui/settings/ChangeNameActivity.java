/*
 * Lets the user edit one part of the stored owner profile, or shows contact text, depending on an
 * int type passed in the launching intent. getIntents reads that type and loads the owner model
 * from LongTermManager. onCreate then picks the toolbar title, initViews looks up the views, and
 * showRowsForType decides which rows are visible, prefills and focuses the field, and wires the
 * listeners. Text watchers copy each change into the ownerModel field, and save hands that model
 * to LongTermManager.setOwnerModel before closing the screen.
 */
package apps.investments.halaal.us.halaalinvestments.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.user.OwnerModel;
import apps.investments.halaal.us.halaalinvestments.custom.UIUtil;

public class ChangeNameActivity extends BaseActivity {

    /**
     * Screen mode from the intent extra, compared with the IntentsKeys type constants in onCreate
     * and showRowsForType.
     */
    private int type;

    private LinearLayout changeNameLinearLayout, changetitleLinearLayout,
            changeDescriptionLinearLayout, changePhoneNumberLinearLayout;

    /**
     * Profile being edited. It is non-null after getIntents, which is what lets the text watchers
     * call its setters without checks.
     */
    private OwnerModel ownerModel;

    private EditText changeNameTextView, changetitleTextView,
            changeDescriptionTextView, changePhoneNumberTextView;

    private TextView txtTextView, saveTextView;

    /**
     * The context is cast to Activity for transitionTo, so callers must pass an Activity; any
     * other Context throws ClassCastException.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, ChangeNameActivity.class);
        starter.putExtra(IntentsKeys.Type, type);
        transitionTo((Activity) context, starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name_activity);
        // Must run first, because the type it sets chooses both the toolbar title and the rows
        // shown below.
        getIntents();
        if (type == IntentsKeys.contactUsType) {
            initToolbar(getString(R.string.contact_us));
        } else {
            initToolbar(getString(R.string.change_info));
        }
        // Views must be looked up before showRowsForType, which dereferences every view field.
        initViews();
        showRowsForType();
    }

    @Override
    protected void initViews() {
        super.initViews();
        changeNameTextView = (EditText) findViewById(R.id.changeNameTextView);
        changetitleTextView = (EditText) findViewById(R.id.changetitleTextView);
        changeDescriptionTextView = (EditText) findViewById(R.id.changeDescriptionTextView);
        changePhoneNumberTextView = (EditText) findViewById(R.id.changePhoneNumberTextView);
        saveTextView = (TextView) findViewById(R.id.saveTextView);
        changeNameLinearLayout = (LinearLayout) findViewById(R.id.changeNameLinearLayout);
        changetitleLinearLayout = (LinearLayout) findViewById(R.id.changetitleLinearLayout);
        changeDescriptionLinearLayout = (LinearLayout) findViewById(R.id.changeDescriptionLinearLayout);
        changePhoneNumberLinearLayout = (LinearLayout) findViewById(R.id.changePhoneNumberLinearLayout);
        txtTextView = (TextView) findViewById(R.id.txtTextView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on every resume; save's toast reads this field.
        context = this;
    }

    private void getIntents() {
        Intent intent = getIntent();
        // A missing extra yields 0. That selects a branch in showRowsForType only if a type constant
        // equals 0; otherwise the layouts keep the visibility from the layout file.
        type = intent.getIntExtra(IntentsKeys.Type, 0);

        // A null stored owner is replaced by an empty OwnerModel, so every later setter call has
        // an object to write to.
        ownerModel = LongTermManager.getInstance().getOwnerModel();
        if (ownerModel == null) {
            ownerModel = new OwnerModel();
        }
    }

    /**
     * Configures the screen for the current type. Each edit branch shows its row or rows, puts a
     * prompt string in txtTextView, prefills the field when the stored value is non-null, and
     * opens the keyboard on that field. The title branch also shows the description row, but it
     * prefills and focuses only the title.
     */
    private void showRowsForType() {
        if (type == IntentsKeys.changeNameType) {
            changeNameLinearLayout.setVisibility(View.VISIBLE);
            changetitleLinearLayout.setVisibility(View.GONE);
            changeDescriptionLinearLayout.setVisibility(View.GONE);
            changePhoneNumberLinearLayout.setVisibility(View.GONE);
            txtTextView.setText(R.string.ons);
            // onCreate runs on the main thread, so runOnUiThread executes this Runnable at once
            // rather than queuing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.showKeyboard(context, changeNameTextView);
                }
            });
            if (ownerModel != null) {
                if (ownerModel.getOwnerName() != null)
                    changeNameTextView.setText(ownerModel.getOwnerName());
            }
        } else if (type == IntentsKeys.changetitleType) {
            changeNameLinearLayout.setVisibility(View.GONE);
            changetitleLinearLayout.setVisibility(View.VISIBLE);
            changeDescriptionLinearLayout.setVisibility(View.VISIBLE);
            changePhoneNumberLinearLayout.setVisibility(View.GONE);
            txtTextView.setText(R.string.can);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.showKeyboard(context, changetitleTextView);
                }
            });
            if (ownerModel != null) {
                if (ownerModel.getOwnerTitle() != null)
                    changetitleTextView.setText(ownerModel.getOwnerTitle());
            }
        } else if (type == IntentsKeys.changePhoneNumberType) {
            changeNameLinearLayout.setVisibility(View.GONE);
            changetitleLinearLayout.setVisibility(View.GONE);
            changeDescriptionLinearLayout.setVisibility(View.GONE);
            changePhoneNumberLinearLayout.setVisibility(View.VISIBLE);
            txtTextView.setText(R.string.you);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.showKeyboard(context, changePhoneNumberTextView);
                }
            });
            if (ownerModel != null) {
                if (ownerModel.getOwnerPhoneNumber() != null)
                    changePhoneNumberTextView.setText(ownerModel.getOwnerPhoneNumber());
            }
        } else if (type == IntentsKeys.contactUsType) {
            changeNameLinearLayout.setVisibility(View.GONE);
            changetitleLinearLayout.setVisibility(View.GONE);
            changeDescriptionLinearLayout.setVisibility(View.GONE);
            changePhoneNumberLinearLayout.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);

            txtTextView.setText(Html.fromHtml("Text us on <font color=\"#0c24ff\">0700000000</font>  or <br> <br>Email us on <br> <br> <a href=\"mailto:support@contact.example\"><font color=\"#0c24ff\"> support@contact.example </font></a>"));
            txtTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // The single-argument setTextSize takes scaled pixels, so 20 here is 20sp.
            txtTextView.setTextSize(20);
            UIUtil.hideKeyboard(this);
        }

        // All four watchers are attached whatever the type, and only after any prefill, so the
        // setText calls above do not fire them. Each change overwrites the matching ownerModel
        // field with the whole current text; typing "Al" sets the name to "A" and then to "Al".
        changeNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ownerModel.setOwnerName(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        changetitleTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ownerModel.setOwnerTitle(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The description field is never prefilled, so the model's description changes only if the
        // user types in that row, which is visible only in title mode.
        changeDescriptionTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ownerModel.setOwnerDescription(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        changePhoneNumberTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ownerModel.setOwnerPhoneNumber(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // save is reached only through this button, which is hidden in contact mode.
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    /**
     * Stores the edited model through LongTermManager and then finishes. The toast can still be
     * shown after finish() because finish only schedules the teardown; it uses the context field
     * that onResume set.
     */
    private void save() {
        LongTermManager.getInstance().setOwnerModel(ownerModel);
        finish();
        Util.Toast(context, getString(R.string.data_is));
    }
}
