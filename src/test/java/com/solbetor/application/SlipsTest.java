package com.solbetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The jobs that the slips in first-commit files stopped. */
public class SlipsTest extends AppTest {
    @Test
    public void plansOpenWithoutACoin() {
        loggedIn();
        PlansActivity plans = start(PlansActivity.class);
        RecyclerView list = plans.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Gold Hold", text(row(list, 1), R.id.plan_name));
        assertNull(PlansActivity.coinName);
    }

    @Test
    public void coinsListScreenShowsItsRows() {
        loggedIn();
        CoinsListActivity coins = start(CoinsListActivity.class);
        RecyclerView list = coins.findViewById(R.id.coin_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("BITCOIN", text(row(list, 0), R.id.coin_name));
    }

    @Test
    public void withdrawalWithoutSavedBanksOpensNeftWithTheBankStatus() {
        loggedIn();
        WithdrawalActivity withdrawal = start(new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", "2"), WithdrawalActivity.class);
        click(withdrawal.findViewById(R.id.select_bank_details));
        Intent next = shadowOf(withdrawal).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("bankStatus"));
        NEFTActivity neft = start(next, NEFTActivity.class);
        assertEquals("Approved", text(neft, R.id.edit_profile_bank_status));
    }

    @Test
    public void newBankAccountIsSavedForWithdrawal() {
        loggedIn();
        NEFTActivity neft = start(new Intent(context, NEFTActivity.class).putExtra("bankStatus", "2"), NEFTActivity.class);
        waitFor(() -> neft.findViewById(R.id.neft_pb).getVisibility() == View.GONE);
        type(neft, R.id.neft_account_name, "Asha Rao");
        type(neft, R.id.neft_account, "123456789012");
        type(neft, R.id.neft_bank_name, "Canara Bank");
        type(neft, R.id.neft_ifsc_code, "CNRB0001234");
        click(neft.findViewById(R.id.add_new_bank_details_btn));
        assertTrue(pref("bankDetailsJsonList101").contains("Canara Bank"));

        WithdrawalActivity withdrawal = start(new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", "2"), WithdrawalActivity.class);
        click(withdrawal.findViewById(R.id.select_bank_details));
        RecyclerView banks = withdrawal.findViewById(R.id.address_recyclerview);
        waitFor(() -> banks.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Asha Rao", text(row(banks, 0), R.id.bank_holder_name));
        assertNull(shadowOf(withdrawal).getNextStartedActivity());
    }

    @Test
    public void aSecondSellWithinFiveMinutesMustWait() {
        loggedIn();
        SellCoinsActivity sell = start(SellCoinsActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RecyclerView list = sell.findViewById(R.id.sell_coin_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(row(list, 0).findViewById(R.id.sell_coin_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        waitFor(() -> shadowOf(sell).getNextStartedActivity() != null);

        SellCoinsActivity again = start(SellCoinsActivity.class);
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Wait!", shadowOf(wait).getTitle().toString());
        click(wait.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(again.isFinishing());

        ShadowAlertDialog.reset();
        String sixMinutesAgo = String.valueOf(System.currentTimeMillis() - 360000);
        context.getSharedPreferences("MLM", 0).edit().putString("sellCoinTime", sixMinutesAgo).commit();
        start(SellCoinsActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void selectPlanSpinnerFillsWithThePlans() {
        loggedIn();
        SelectPlanActivity select = start(SelectPlanActivity.class);
        Spinner spinner = select.findViewById(R.id.plans_spinner);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        assertEquals("Hold for 90 days", spinner.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, select.findViewById(R.id.plan_amount).getVisibility());
    }
}
