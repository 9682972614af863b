/*
 * Lists the signed-in user's own properties as short summaries fetched from the server by
 * RealtyOperator, and opens RealtyViewSellActivity's investment view for the tapped entry.
 * onCreate reads the user from LongTermManager and starts the request only when a valid user
 * exists. A non-empty response is then shown through RealtyMinUserAdapter in a vertical list.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.main.RealtyMinUserAdapter;

import java.util.ArrayList;

public class SharesRealtyActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RealtyMinUserAdapter realtyMinUserAdapter;
    private UserModel userModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, SharesRealtyActivity.class);
        transitionTo((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realty_shares);
        initToolbarCreme(getString(R.string.my_proprty));
        // Must run before getMyMinRealtyArray, which reads userModel.getUserId(). With no signed-in
        // user there is nothing to ask for, and the list stays empty.
        getUserModelInfo();
        if (userModel != null) {
            getMyMinRealtyArray();
        }
        initViews();
    }

    @Override
    protected void initViews() {
        // initAdapter writes to this recyclerView, so the field must be assigned before a response
        // is shown.
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void getUserModelInfo() {
        try {
            // Only a stored user with an id above zero is accepted. A user with id 0 leaves
            // userModel null, and no request is sent.
            if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getUserId() > 0) {
                userModel = LongTermManager.getInstance().getUserModel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getMyMinRealtyArray() {
        // The user id is sent as a string, for example 42 becomes "42". The result comes back
        // through the listener below.
        RealtyOperator.getMyMiniRealtyArray(String.valueOf(userModel.getUserId()), new Operator.OnServerResponseListener<ArrayList<MiniRealtyModel>>() {
            @Override
            public void onSuccess(ArrayList<MiniRealtyModel> response) {
                try {
                    // A null or empty response sets no adapter, so the list stays blank.
                    if (response != null && response.size() > 0) initAdapter(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                try {
                    errorModel.getMessage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void initAdapter(ArrayList<MiniRealtyModel> modelArrayList) {
        // Each call builds a new adapter over the list it receives.
        realtyMinUserAdapter = new RealtyMinUserAdapter(context, modelArrayList, new RealtyMinUserAdapter.Clicks() {
            @Override
            public void click(MiniRealtyModel miniRealtyModel) {
                    RealtyViewSellActivity.startInvestment(context, miniRealtyModel);
            }
        });
        recyclerView.setAdapter(realtyMinUserAdapter);
    }
}
