/*
 * Shows a two-column grid of property categories under a rent tab and a sale tab, and opens
 * RealtyActivity for the tapped category. The chosen tab is saved through
 * LongTermManager.setSellBuy, and onSelection reads it back so the screen reopens on the same tab.
 * Either tab rebuilds the grid from fixed parallel arrays and installs a new RealtyMainAdapter.
 * Building the rent grid also triggers a one-time tooltip tutorial. When a child screen reports
 * ADD_REALTY, a dialog appears after a short delay and the same result is passed on to this
 * screen's caller.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.user.RealtyMainModel;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;

public class RealtyMainActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RealtyMainAdapter realtyMainAdapter;
    private TextView forRentTextView;
    private TextView forSaleTextView;
    private View rentView;
    private View saleView;
    private Handler tutorialHandler;

    /**
     * The context is cast to Activity, so it must be one. The screen is started for a result with
     * request code FROM_REALTY, which onActivityResult reuses to recognise returns from the realty
     * flow.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RealtyMainActivity.class);
        transitionToWithResult((Activity) context, intent, RealtyViewSellActivity.FROM_REALTY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rent grid is built first and onSelection then restores the saved tab. For example,
        // if isSellBuy() is true, the rent grid is replaced right away by the sale grid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_realty);
        initToolbarBlue(getString(R.string.add_realty));
        initViews();
        initRentAdapter();
        onSelection();
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The grid has two columns, so the eight rent categories fill four rows and the seven sale
        // categories fill four rows, with one cell left empty on the last row.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        forRentTextView = (TextView) findViewById(R.id.forRentTextView);
        forSaleTextView = (TextView) findViewById(R.id.forSaleTextView);
        rentView = findViewById(R.id.rentView);
        saleView = findViewById(R.id.saleView);
    }

    /**
     * Each tab listener recolours both labels, swaps which indicator view is visible, rebuilds the
     * grid and saves the choice. The block below applies the same steps once for the saved value.
     */
    private void onSelection() {
        rentView.setVisibility(View.VISIBLE);
        saleView.setVisibility(View.INVISIBLE);
        forRentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forRentTextView.setTextColor(context.getResources().getColor(R.color.black));
                forSaleTextView.setTextColor(context.getResources().getColor(R.color.app_gray));
                rentView.setVisibility(View.VISIBLE);
                saleView.setVisibility(View.INVISIBLE);
                initRentAdapter();
                // false means rent and true means sale, the same meaning isSellBuy() has in the
                // branch below.
                LongTermManager.getInstance().setSellBuy(false);
            }
        });

        forSaleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forRentTextView.setTextColor(context.getResources().getColor(R.color.app_gray));
                forSaleTextView.setTextColor(context.getResources().getColor(R.color.black));
                rentView.setVisibility(View.INVISIBLE);
                saleView.setVisibility(View.VISIBLE);
                initSaleAdapter();
                LongTermManager.getInstance().setSellBuy(true);
            }
        });

        try {
            if (LongTermManager.getInstance().isSellBuy()) {
                forRentTextView.setTextColor(context.getResources().getColor(R.color.app_gray));
                forSaleTextView.setTextColor(context.getResources().getColor(R.color.black));
                rentView.setVisibility(View.INVISIBLE);
                saleView.setVisibility(View.VISIBLE);
                initSaleAdapter();
            } else {
                forRentTextView.setTextColor(context.getResources().getColor(R.color.black));
                forSaleTextView.setTextColor(context.getResources().getColor(R.color.app_gray));
                rentView.setVisibility(View.VISIBLE);
                saleView.setVisibility(View.INVISIBLE);
                initRentAdapter();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the pair FROM_REALTY with ADD_REALTY triggers the dialog. Any other request or
            // result code falls through without action.
            if (requestCode == RealtyViewSellActivity.FROM_REALTY && resultCode == RealtyViewSellActivity.ADD_REALTY) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Handler handler = new Handler();
                        // The dialog appears 1000 ms after the result arrives.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                showAlertDialog(Util.getString(R.string.result_msg), new Click() {
                                    @Override
                                    public void onClick(View v, Dialog mDialog) {
                                        // Once confirmed, this screen carries ADD_REALTY as its
                                        // own result, so its caller gets it when the screen
                                        // finishes.
                                        setResult(RealtyViewSellActivity.ADD_REALTY);
                                    }
                                });
                            }
                        }, 1000);

                    }
                });
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * initRentAdapter calls this on every build of the rent grid. The stored flag is set before
     * anything is shown, so after the first run later calls skip the whole block.
     */
    private void tutorialToolTip() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!LongTermManager.getInstance().isToolTipStateTow()) {
                        LongTermManager.getInstance().setToolTipStateTow(true);
                        // All three tooltips use id 101. Each one activates after 8000 ms and
                        // closes on its own after 6000 ms, and touches inside or outside do not
                        // close it.
                        Tooltip.make(context,
                                new Tooltip.Builder(101)
                                        .anchor(forRentTextView, Tooltip.Gravity.BOTTOM)
                                        .closePolicy(new Tooltip.ClosePolicy()
                                                .insidePolicy(false, false)
                                                .outsidePolicy(false, false), 6000)
                                        .activateDelay(8000)
                                        .showDelay(3)
                                        .text(Util.getString(R.string.rent))
                                        .maxWidth(500)
                                        .withArrow(true)
                                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                        .withOverlay(true)
                                        .floatingAnimation(Tooltip.AnimationBuilder.SLOW)
                                        .build()
                        ).show();

                        Tooltip.make(context,
                                new Tooltip.Builder(101)
                                        .anchor(forSaleTextView, Tooltip.Gravity.BOTTOM)
                                        .closePolicy(new Tooltip.ClosePolicy()
                                                .insidePolicy(false, false)
                                                .outsidePolicy(false, false), 6000)
                                        .activateDelay(8000)
                                        .showDelay(3)
                                        .text(Util.getString(R.string.sel))
                                        .maxWidth(500)
                                        .withArrow(true)
                                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                        .withOverlay(true)
                                        .floatingAnimation(Tooltip.AnimationBuilder.SLOW)
                                        .build()
                        ).show();

                        // The grid tooltip is posted 6000 ms after the two tab tooltips. The
                        // handler is kept in a field so onDestroy can drop the pending post.
                        tutorialHandler = new Handler();
                        tutorialHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Tooltip.make(context,
                                        new Tooltip.Builder(101)
                                                .anchor(recyclerView, Tooltip.Gravity.BOTTOM)
                                                .closePolicy(new Tooltip.ClosePolicy()
                                                        .insidePolicy(false, false)
                                                        .outsidePolicy(false, false), 6000)
                                                .activateDelay(8000)
                                                .showDelay(3)
                                                .text(Util.getString(R.string.sels))
                                                .maxWidth(500)
                                                .withArrow(true)
                                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                                .withOverlay(true)
                                                .floatingAnimation(Tooltip.AnimationBuilder.SLOW)
                                                .build()
                                ).show();
                            }
                        }, 6000);
                    }
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the inherited context field to this activity. The tab listeners, the adapters,
        // the click callbacks and the tooltips all read that field.
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The grid tooltip is not shown once the screen is gone.
        if (tutorialHandler != null) {
            tutorialHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initRentAdapter() {
        // The four arrays are parallel and indexed by x, with the loop bound taken from nameArr.
        // They must keep the same length and order; a shorter array would throw
        // ArrayIndexOutOfBoundsException. For example, index 2 gives rooms_for_accommodation with
        // ic_rooms_apartment and id 502.
        ArrayList<RealtyMainModel> modelArrayList = new ArrayList<>();
        String[] nameArr = {getString(R.string.apartments), getString(R.string.villas), getString(R.string.rooms_for_accommodation), getString(R.string.commercial_buildings), getString(R.string.buildings), getString(R.string.farms_land), getString(R.string.chalets_resorts), getString(R.string.other_real_estate)};
        String[] nameArrId = {getString(R.string.apartments_id), getString(R.string.villas_id), getString(R.string.rooms_for_accommodation_id), getString(R.string.commercial_buildings_id), getString(R.string.buildings_id), getString(R.string.farms_land_id), getString(R.string.chalets_resorts_id), getString(R.string.other_real_estate_id)};
        int[] imageArr = {R.drawable.ic_tall_apartment, R.drawable.ic_flats, R.drawable.ic_rooms_apartment, R.drawable.ic_cms, R.drawable.ic_main_apartment, R.drawable.ic_farms, R.drawable.ic_beach, R.drawable.ic_dollar_symbol};
        int[] realtyMainId = {500, 501, 502, 503, 504, 505, 506, 507};
        RealtyMainModel realtyMainModel;
        for (int x = 0; x < nameArr.length; x++) {
            realtyMainModel = new RealtyMainModel();
            realtyMainModel.setImage(imageArr[x]);
            realtyMainModel.setName(nameArr[x]);
            realtyMainModel.setType(nameArrId[x]);
            realtyMainModel.setCategoryType("Rent");
            realtyMainModel.setId(realtyMainId[x]);
            modelArrayList.add(realtyMainModel);
        }

        // Each call builds a new adapter, which replaces the grid contents completely.
        realtyMainAdapter = new RealtyMainAdapter(context, modelArrayList, new RealtyMainAdapter.Clicks() {
            @Override
            public void click(RealtyMainModel realtyMainModel) {
                RealtyActivity.start(context, realtyMainModel);
            }
        });
        recyclerView.setAdapter(realtyMainAdapter);
        tutorialToolTip();
    }

    private void initSaleAdapter() {
        // The sale list is the rent list without the rooms entry, so 502 is absent from the ids.
        // Index 2 here gives commercial_buildings with id 503, the same id that category has in
        // the rent list.
        ArrayList<RealtyMainModel> modelArrayList = new ArrayList<>();
        String[] nameArr = {getString(R.string.apartments), getString(R.string.villas), getString(R.string.commercial_buildings), getString(R.string.buildings), getString(R.string.farms_land), getString(R.string.chalets_resorts), getString(R.string.other_real_estate)};
        String[] nameArrId = {getString(R.string.apartments_id), getString(R.string.villas_id), getString(R.string.commercial_buildings_id), getString(R.string.buildings_id), getString(R.string.farms_land_id), getString(R.string.chalets_resorts_id), getString(R.string.other_real_estate_id)};
        int[] imageArr = {R.drawable.ic_tall_apartment, R.drawable.ic_flats, R.drawable.ic_cms, R.drawable.ic_main_apartment, R.drawable.ic_farms, R.drawable.ic_beach, R.drawable.ic_dollar_symbol};
        int[] realtyMainId = {500, 501, 503, 504, 505, 506, 507};
        RealtyMainModel realtyMainModel;
        for (int x = 0; x < nameArr.length; x++) {
            realtyMainModel = new RealtyMainModel();
            realtyMainModel.setImage(imageArr[x]);
            realtyMainModel.setName(nameArr[x]);
            realtyMainModel.setType(nameArrId[x]);
            realtyMainModel.setCategoryType("Sale");
            realtyMainModel.setId(realtyMainId[x]);
            modelArrayList.add(realtyMainModel);
        }

        realtyMainAdapter = new RealtyMainAdapter(context, modelArrayList, new RealtyMainAdapter.Clicks() {
            @Override
            public void click(RealtyMainModel realtyMainModel) {
                RealtyActivity.start(context, realtyMainModel);
            }
        });
        recyclerView.setAdapter(realtyMainAdapter);
    }
}
