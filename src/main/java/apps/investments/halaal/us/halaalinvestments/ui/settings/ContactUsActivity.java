/*
 * Shows a fixed phone line and a fixed email line, and turns taps on them into a send chooser or a
 * direct phone call. onCreate sets the layout, initViews finds both text views, and calls() then
 * fills them and attaches the listeners. When the CALL_PHONE prompt comes back granted,
 * onRequestPermissionsResult replays the phone tap so the call still happens.
 */
package apps.investments.halaal.us.halaalinvestments.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;

/**
 * Static contact screen. Tapping the email opens a send chooser; tapping the phone number places a
 * call once CALL_PHONE is granted, asking for it first.
 */
public class ContactUsActivity extends BaseActivity {
    /**
     * Request code for the CALL_PHONE prompt, matched in onRequestPermissionsResult.
     */
    private static final int CALL_US = 8;

    private TextView phoneNumberTextView, emailTextView ;

    /**
     * The cast to Activity means callers must pass an Activity context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ContactUsActivity.class);
        transitionTo((Activity) context,starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initToolbar(getString(R.string.contact_us));
        initViews();
        // calls() dereferences the views found by initViews, so it has to come after it.
        calls();
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneNumberTextView=findViewById(R.id.phoneNumberTextView);
        emailTextView=findViewById(R.id.emailTextView);

    }

    /**
     * The HTML only colours and breaks the text. The taps work through the click listeners set
     * below, not through links in the markup.
     */
    private void calls(){
        phoneNumberTextView.setText(Html.fromHtml("Text or Call us on <font color=\"#0c24ff\">1-800-555-0100</font>  <br>or"));
        phoneNumberTextView.setMovementMethod(LinkMovementMethod.getInstance());
        phoneNumberTextView.setTextSize(20);
        emailTextView.setText(Html.fromHtml("Email us on <br> <font color=\"#30bdb8\">info@company.example\n </font></a>"));
        emailTextView.setMovementMethod(LinkMovementMethod.getInstance());
        emailTextView.setTextSize(20);

        emailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // EXTRA_EMAIL expects a String array of recipients; the subject and body start
                // empty for the user to fill in.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                // ACTION_SEND with text/plain matches any app that accepts shared text, so the
                // chooser can list more than mail apps.
                startActivity(Intent.createChooser(intent, ""));
            }
        });

        phoneNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials without user confirmation, hence the permission check below.
                Intent sIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "1-800-555-0100"));
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The call is only placed when the permission has already been granted
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(sIntent);
                } else {
                    // On this tap no call is made; the answer to the system prompt arrives in
                    // onRequestPermissionsResult tagged with CALL_US.
                    ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_US);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the tap that asked for it goes through.
        if (requestCode == CALL_US && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // performClick reruns the phone listener, which now passes the permission check and
            // starts the call.
            phoneNumberTextView.performClick();
        }
    }
}
