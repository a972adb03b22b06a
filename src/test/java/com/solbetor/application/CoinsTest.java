package com.solbetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CoinsTest extends AppTest {
    /**
     * Holds a quantity of 0.0008, which the transfer tests rely on: 0.0005 fits and 0.0009 does
     * not. The price string is "2500000.0", shown as "₹2500000.0".
     */
    private static Coins bitcoin(String activeStatus) {
        Coins coin = new Coins();
        coin.setCoinName("Bitcoin");
        coin.setCoinSymbol("btc");
        coin.setCoinPrice(String.valueOf(2500000.0));
        coin.setCoinImage("https://coinportal.example/icons/btc.png");
        coin.setCoinUserAmount("2000.00");
        coin.setCoinQuantity("0.0008");
        // An activeStatus of "1" shows the normal deposit card and "0" hides it, as the two
        // details tests check.
        coin.setCoinActiveStatus(activeStatus);
        coin.setCoinGraphWidgets("https://coinportal.example/widgets/btc.html");
        return coin;
    }

    private CoinDetailsActivity details(String activeStatus) {
        loggedIn();
        // The coin travels as the serializable coinObject extra, the same extra a dashboard tap
        // sends.
        return start(new Intent(context, CoinDetailsActivity.class).putExtra("coinObject", bitcoin(activeStatus)),
                CoinDetailsActivity.class);
    }

    private BuyPlanActivity buyPlan(String planId, String min, String max, String coinName) {
        loggedIn();
        // The extras match those PlanListAdapter puts on its intent; planName is empty and no
        // check here reads it.
        return start(new Intent(context, BuyPlanActivity.class).putExtra("planId", planId).putExtra("planName", "")
                .putExtra("minAmount", min).putExtra("maxAmount", max).putExtra("coinName", coinName), BuyPlanActivity.class);
    }

    /** Waits for the list to hold count rows, lays it out and returns row i. */
    private View row(RecyclerView list, int count, int i) {
        // The count must be reached first because the list fills only after its request returns;
        // laying it out earlier would find no holder at position i.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return row(list, i);
    }

    private Intent next(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        // It fails with a NullPointerException if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void demoListShowsCoinsAndEveryTapOpensLogin() {
        // With walkThrough done, LoginActivity stays on screen instead of moving on to the
        // walkthrough shown on a first start.
        context.getSharedPreferences("MLM", 0).edit().putString("walkThrough", "done").commit();
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.demo_coins_btn));
        DemoCoinListActivity demo = start(next(login, DemoCoinListActivity.class), DemoCoinListActivity.class);
        View first = row(demo.findViewById(R.id.demo_coin_list), 5, 0);
        assertEquals("BITCOIN", text(first, R.id.coin_name));
        assertEquals("₹2500000.0", text(first, R.id.coin_price));
        click(first);
        assertEquals(LoginActivity.class, nextStarted(demo));
        // nextStarted pops each intent, so every button is checked against its own start.
        for (int id : new int[]{R.id.demo_btn1, R.id.demo_btn2, R.id.demo_btn3}) {
            click(demo.findViewById(id));
            assertEquals(LoginActivity.class, nextStarted(demo));
        }
    }

    @Test
    public void reusedDemoRowShowsItsOwnChangeAndNewTag() {
        RecyclerView list = start(DemoCoinListActivity.class).findViewById(R.id.demo_coin_list);
        // Waits for all five rows and lays out row 3 before it is rebound.
        row(list, 5, 3);
        // Solana's row (falling, not new) bound to Dogecoin (rising, new)
        View reused = rebind(list, 3, 4);
        // These checks fail if binding sets a visibility in only one branch, because the reused
        // holder would keep Solana's falling state.
        assertEquals(View.GONE, reused.findViewById(R.id.coin_price_negative_changes).getVisibility());
        assertEquals("0.85%", text(reused, R.id.coin_price_positive_changes));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.coin_price_positive_changes).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.new_coin_tag).getVisibility());
    }

    @Test
    public void demoCoinWithoutPriceChangeEndsTheListWithoutCrash() {
        // Nulls the 24-hour change of the fifth coin; the list then holds four rows, ending with
        // Solana at position 3.
        server.db.getAsJsonArray("coins").get(4).getAsJsonObject().add("price_change_percentage_24h", JsonNull.INSTANCE);
        RecyclerView list = start(DemoCoinListActivity.class).findViewById(R.id.demo_coin_list);
        assertEquals("SOLANA", text(row(list, 4, 3), R.id.coin_name));
    }

    @Test
    public void coinAndPlanListsWithoutServerStopLoading() {
        loggedIn();
        // The app points at a closed port before any screen starts, so the first request of each
        // screen fails.
        serverDown();
        CoinsListActivity coins = start(CoinsListActivity.class);
        waitForToast("Something Went Wrong!");
        // The progress bar ends INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, coins.findViewById(R.id.coin_list_pb).getVisibility());
        // Clears the first toast so the second waitForToast cannot pass on the coin list's
        // message.
        ShadowToast.reset();
        PlansActivity plans = start(PlansActivity.class);
        waitForToast("Something Went Wrong!");
        assertEquals(View.INVISIBLE, plans.findViewById(R.id.progressbar).getVisibility());
    }

    private HomeActivity homeWithKyc(String kycStatus) {
        loggedIn();
        // Overrides the kycStatus that loggedIn stored before HomeActivity starts, so the tap sees
        // the chosen state.
        context.getSharedPreferences("MLM", 0).edit().putString("kycStatus", kycStatus).commit();
        HomeActivity home = start(HomeActivity.class);
        // Waits for the five dashboard rows and taps the first, which is Bitcoin.
        click(row(home.findViewById(R.id.dashboard_coin_list), 5, 0));
        return home;
    }

    @Test
    public void coinTapFollowsKycState() {
        HomeActivity verified = homeWithKyc("1");
        Coins coin = (Coins) next(verified, CoinDetailsActivity.class).getSerializableExtra("coinObject");
        assertEquals("Bitcoin", coin.getCoinName());
        assertEquals("0.0008", coin.getCoinQuantity());

        HomeActivity pending = homeWithKyc("2");
        // Statuses "2" and "0" give the same snackbar text; only "0" adds a KYC action, which
        // opens KYCActivity.
        assertEquals("Your KYC is Pending!!", snackbar(pending));
        View decor = pending.getWindow().getDecorView();
        assertEquals(View.GONE, decor.findViewById(com.google.android.material.R.id.snackbar_action).getVisibility());
        // With status "2", nothing is started.
        assertNull(nextStarted(pending));

        HomeActivity none = homeWithKyc("0");
        assertEquals("Your KYC is Pending!!", snackbar(none));
        decor = none.getWindow().getDecorView();
        assertEquals("KYC", text(decor, com.google.android.material.R.id.snackbar_action));
        click(decor.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(KYCActivity.class, nextStarted(none));
    }

    @Test
    public void coinsMenuListsCoinsAndRowOpensDetails() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        // Robolectric's clickMenuItem passes the item to the activity's menu handling without
        // drawing a menu.
        shadowOf(home).clickMenuItem(R.id.menu_coins);
        CoinsListActivity coins = start(next(home, CoinsListActivity.class), CoinsListActivity.class);
        click(row(coins.findViewById(R.id.coin_list), 5, 4));
        CoinDetailsActivity details = start(next(coins, CoinDetailsActivity.class), CoinDetailsActivity.class);
        // Details do not change the name's case, unlike the upper-cased list rows, so the fifth
        // coin's lower-case name shows as is.
        assertEquals("dogecoin", text(details.findViewById(android.R.id.content), R.id.sheet_coin_name));
        assertEquals(View.GONE, details.findViewById(R.id.normal_deposit_card).getVisibility());
    }

    @Test
    public void coinsListScreenShowsItsRows() {
        loggedIn();
        CoinsListActivity coins = start(CoinsListActivity.class);
        RecyclerView list = coins.findViewById(R.id.coin_list);
        // Waits for the first holder to exist rather than for a row count.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("BITCOIN", text(row(list, 0), R.id.coin_name));
    }

    @Test
    public void kycSubmitMarksKycPending() {
        loggedIn();
        KYCActivity kyc = start(KYCActivity.class);
        type(kyc, R.id.kyc_id_number, "ABCDE1234F");
        click(kyc.findViewById(R.id.kyc_submit_btn));
        waitFor(kyc::isFinishing);
        assertEquals("KYC Submitted! Verification is pending.", ShadowToast.getTextOfLatestToast());
        // Submitting moves kycVerified from the seed's "1" to "2", and the app stores "2" locally
        // too, the value homeWithKyc uses for pending.
        assertEquals("2", server.db.getAsJsonObject("user").get("kycVerified").getAsString());
        assertEquals("ABCDE1234F", server.db.getAsJsonObject("user").get("kycIdNumber").getAsString());
        assertEquals("2", pref("kycStatus"));
    }

    @Test
    public void kycNeedsIdNumber() {
        loggedIn();
        KYCActivity kyc = start(KYCActivity.class);
        click(kyc.findViewById(R.id.kyc_submit_btn));
        assertEquals("Please Enter Your ID Number!", ShadowToast.getTextOfLatestToast());
        assertFalse(kyc.isFinishing());
        assertEquals("1", server.db.getAsJsonObject("user").get("kycVerified").getAsString());
    }

    @Test
    public void coinDetailsShowsCoinAndOpensItsScreens() {
        CoinDetailsActivity details = details("1");
        assertEquals("Bitcoin", text(details.findViewById(android.R.id.content), R.id.sheet_coin_name));
        assertEquals("₹2500000.0", text(details.findViewById(android.R.id.content), R.id.sheet_coin_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.normal_deposit_card).getVisibility());

        // The buy button opens BuyPlanActivity for plan 1 with bounds of 100.00 to 1000000.00, the
        // same extras buyOverWalletBalanceIsRefused uses.
        click(details.findViewById(R.id.sheet_buy_btn));
        Intent buy = next(details, BuyPlanActivity.class);
        assertEquals("1", buy.getStringExtra("planId"));
        assertEquals("100.00", buy.getStringExtra("minAmount"));
        assertEquals("1000000.00", buy.getStringExtra("maxAmount"));
        assertEquals("Bitcoin", buy.getStringExtra("coinName"));
        click(details.findViewById(R.id.sheet_hold_deposit_btn));
        assertEquals("Bitcoin", next(details, PlansActivity.class).getStringExtra("coinName"));
        click(details.findViewById(R.id.sheet_sell_btn));
        next(details, SellCoinsActivity.class);
        ArrayList<View> history = new ArrayList<>();
        // The history entry is found by its visible text, and the first match is clicked.
        details.getWindow().getDecorView().findViewsWithText(history, "Transfer History", View.FIND_VIEWS_WITH_TEXT);
        click(history.get(0));
        next(details, TransferHistoryActivity.class);
    }

    @Test
    public void inactiveCoinHidesNormalDeposit() {
        CoinDetailsActivity details = details("0");
        assertEquals(View.GONE, details.findViewById(R.id.normal_deposit_card).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.or_septarer).getVisibility());
    }

    private Dialog transferDialog(CoinDetailsActivity details, String address, String amount) {
        click(details.findViewById(R.id.transfer_coin_btn));
        // Each call opens a new dialog, so getLatestDialog returns the one just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.transfer_to_address)).setText(address);
        ((TextView) dialog.findViewById(R.id.transfer_amount)).setText(amount);
        click(dialog.findViewById(R.id.transfer_coin_amount_btn));
        return dialog;
    }

    @Test
    public void transferSendsPendingRequest() {
        CoinDetailsActivity details = details("1");
        Dialog dialog = transferDialog(details, "bc1qfriendwallet0042", "0.0005");
        // The available balance is the coin quantity with the symbol upper-cased: "0.0008" and
        // "btc" give "0.0008 BTC".
        assertEquals("0.0008 BTC", text(dialog.findViewById(android.R.id.content), R.id.coin_amount_available));
        waitForToast("Transfer Request Submitted!");
        // The seed holds one transfer, so the new request sits at index 1. It is stored with
        // status "0", which the history screen shows as Pending.
        JsonObject sent = server.db.getAsJsonArray("transfers").get(1).getAsJsonObject();
        assertEquals("bc1qfriendwallet0042", sent.get("address").getAsString());
        assertEquals("0.0005", sent.get("amount").getAsString());
        assertEquals("0", sent.get("status").getAsString());
    }

    @Test
    public void transferChecksAddressAmountAndBalance() {
        CoinDetailsActivity details = details("1");
        transferDialog(details, "", "0.0005");
        assertEquals("Please Enter Address!!", ShadowToast.getTextOfLatestToast());
        transferDialog(details, "bc1qfriendwallet0042", "");
        assertEquals("Please Enter Amount!!", ShadowToast.getTextOfLatestToast());
        transferDialog(details, "bc1qfriendwallet0042", "0.0009");
        assertEquals("Not Enough Balance!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db.getAsJsonArray("transfers").size());
    }

    @Test
    public void transferHistoryShowsEachStatus() {
        loggedIn();
        // Copies the seed transfer twice, with statuses "0" and "2", so the three rows cover each
        // shown status.
        JsonObject pending = server.db.getAsJsonArray("transfers").get(0).getAsJsonObject().deepCopy();
        pending.addProperty("status", "0");
        JsonObject rejected = pending.deepCopy();
        rejected.addProperty("status", "2");
        server.db.getAsJsonArray("transfers").add(pending);
        server.db.getAsJsonArray("transfers").add(rejected);
        TransferHistoryActivity history = start(TransferHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.transfer_history_list);
        View done = row(list, 3, 0);
        assertEquals("bc1qcoinportalexample0001", text(done, R.id.transfer_address));
        assertEquals("0.0002BTC", text(done, R.id.transfer_history_amount));
        assertEquals("Done", text(done, R.id.transfer_status));
        assertEquals("Pending", text(row(list, 3, 1), R.id.transfer_status));
        assertEquals("Rejected", text(row(list, 3, 2), R.id.transfer_status));
    }

    @Test
    public void plansListAndRowTapOpensBuyPlan() {
        loggedIn();
        // coinName goes into the static PlansActivity.coinName, which PlanListAdapter reads on a
        // tap.
        PlansActivity plans = start(new Intent(context, PlansActivity.class).putExtra("coinName", "Ethereum"), PlansActivity.class);
        View gold = row(plans.findViewById(R.id.recyclerView), 3, 1);
        assertEquals("Gold Hold", text(gold, R.id.plan_name));
        assertEquals("₹1000.00 - ₹200000.00", text(gold, R.id.plan_investment));
        click(gold);
        Intent buy = next(plans, BuyPlanActivity.class);
        // Row 1, Gold Hold, is plan 3, so planId is not the row position.
        assertEquals("3", buy.getStringExtra("planId"));
        assertEquals("1000.00", buy.getStringExtra("minAmount"));
        assertEquals("200000.00", buy.getStringExtra("maxAmount"));
        assertEquals("Ethereum", buy.getStringExtra("coinName"));
    }

    @Test
    public void plansOpenWithoutACoin() {
        loggedIn();
        PlansActivity plans = start(PlansActivity.class);
        RecyclerView list = plans.findViewById(R.id.recyclerView);
        // Waits for the third holder, so all three plans are bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Gold Hold", text(row(list, 1), R.id.plan_name));
        // Starting without the extra leaves the static at null rather than holding the coin from
        // an earlier start.
        assertNull(PlansActivity.coinName);
    }

    @Test
    public void selectDepositTypeRoutesToPlansOrDirectBuy() {
        loggedIn();
        SelectDepositTypeActivity select = start(new Intent(context, SelectDepositTypeActivity.class)
                .putExtra("coinName", "Solana").putExtra("coinPrice", "12500.0"), SelectDepositTypeActivity.class);
        // The name shows upper-cased and the price with a rupee sign, both taken from the extras.
        assertEquals("SOLANA", text(select.findViewById(android.R.id.content), R.id.select_deposit_coin_name));
        assertEquals("₹12500.0", text(select.findViewById(android.R.id.content), R.id.select_deposit_coin_price));
        click(select.findViewById(R.id.hold_deposit));
        assertEquals("Solana", next(select, PlansActivity.class).getStringExtra("coinName"));
        // Both direct routes open plan 1 for the coin and skip the plan list.
        for (int id : new int[]{R.id.normal_deposit, R.id.buy_btn}) {
            click(select.findViewById(id));
            Intent buy = next(select, BuyPlanActivity.class);
            assertEquals("1", buy.getStringExtra("planId"));
            assertEquals("Solana", buy.getStringExtra("coinName"));
        }
    }

    @Test
    public void selectPlanSpinnerFillsWithThePlans() {
        loggedIn();
        SelectPlanActivity select = start(SelectPlanActivity.class);
        Spinner spinner = select.findViewById(R.id.plans_spinner);
        // The spinner gets its adapter only after the plans arrive, so both the null check and the
        // count are needed.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        assertEquals("Hold for 90 days", spinner.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, select.findViewById(R.id.plan_amount).getVisibility());
    }

    @Test
    public void buyPlanPaysFromWalletAndHoldsDeposit() {
        BuyPlanActivity buy = buyPlan("2", "500.00", "50000.00", "Solana");
        // 1250 lies inside plan 2's range of 500.00 to 50000.00 and under the seed wallet of 5000.
        type(buy, R.id.buy_plan_amount, "1250");
        click(buy.findViewById(R.id.buy_plan_btn));
        waitFor(buy::isFinishing);
        assertEquals("Deposit Successful!", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes and starts HomeActivity.
        assertEquals(HomeActivity.class, nextStarted(buy));
        // 5000 less 1250 leaves 3750.
        assertEquals(3750.0, server.db.getAsJsonObject("user").get("wallet").getAsDouble(), 0.001);
        // The seed holds four deposits, so the new one is at index 4. Its amount is stored as
        // "1250.00" although "1250" was typed, and plan 2 marks it "Hold".
        JsonObject deposit = server.db.getAsJsonArray("deposits").get(4).getAsJsonObject();
        assertEquals("Solana", deposit.get("coinName").getAsString());
        assertEquals("1250.00", deposit.get("amount").getAsString());
        assertEquals("0.1", deposit.get("qty").getAsString());
        assertEquals("Hold", deposit.get("extra").getAsString());
    }

    @Test
    public void buyPlanChecksAmountRange() {
        BuyPlanActivity buy = buyPlan("2", "500.00", "50000.00", "Solana");
        click(buy.findViewById(R.id.buy_plan_btn));
        // With no amount, the check fails before the range is read.
        assertEquals("Please Enter Amount!", ShadowToast.getTextOfLatestToast());
        // Each value lies 0.01 outside one bound; the message quotes the bounds as the extras gave
        // them.
        for (String amount : new String[]{"499.99", "50000.01"}) {
            type(buy, R.id.buy_plan_amount, amount);
            click(buy.findViewById(R.id.buy_plan_btn));
            assertEquals("Amount must be between ₹500.00 and ₹50000.00!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(4, server.db.getAsJsonArray("deposits").size());
    }

    @Test
    public void buyOverWalletBalanceIsRefused() {
        BuyPlanActivity buy = buyPlan("1", "100.00", "1000000.00", "Bitcoin");
        // 6000 is inside plan 1's range but above the seed wallet of 5000; the toast is awaited
        // rather than read at once.
        type(buy, R.id.buy_plan_amount, "6000");
        click(buy.findViewById(R.id.buy_plan_btn));
        waitForToast("Insufficient Wallet Balance!");
        // A refused buy keeps the screen open and leaves the wallet and the deposits unchanged.
        assertFalse(buy.isFinishing());
        assertEquals(5000.0, server.db.getAsJsonObject("user").get("wallet").getAsDouble(), 0.001);
        assertEquals(4, server.db.getAsJsonArray("deposits").size());
    }
}
