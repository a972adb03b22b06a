/*
 * Drives the money screens under Robolectric against the in-memory server whose state sits in
 * server.db: adding funds, UPI payment, manual UPI deposit with a receipt, withdrawal, bank
 * account entry and wallet history. Each test logs in through the @Before hook, starts an
 * activity, feeds input through the shared helpers, then checks both the screen (toasts,
 * visibility, started activities) and the rows the server stored. Gallery picks and UPI app
 * answers are delivered by hand through the shadow activity, so the order is always click, read
 * the started Intent, then receive its result. The assertions expect a seeded wallet of 5000,
 * three walletHistory rows and two withdrawals.
 */
package com.solbetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class FundsTest extends AppTest {
    /**
     * Bytes of a file name rather than picture data, so a real decode fails; used to check that a
     * pick which is not an image is refused.
     */
    private static final byte[] NOT_AN_IMAGE = "receipt.pdf".getBytes();

    /**
     * Runs before every test so each screen opens with a logged-in user.
     */
    @Before
    public void login() {
        loggedIn();
    }

    /**
     * Reads the wallet straight from server state, bypassing the app, so a credit or debit can be
     * checked as a plain number.
     */
    private double wallet() {
        return server.db.getAsJsonObject("user").get("wallet").getAsDouble();
    }

    /**
     * Returns one field of the list's last row, the one most recently appended by a request; an
     * empty list would make the index -1 and throw.
     */
    private String last(String list, String key) {
        JsonArray rows = server.db.getAsJsonArray(list);
        return rows.get(rows.size() - 1).getAsJsonObject().get(key).getAsString();
    }

    /**
     * Clears earlier toasts first so the assertion sees only what this click raised; if the click
     * raises none, the latest toast text is null and the comparison fails.
     */
    private void toastAfterClick(Activity activity, int id, String toast) {
        ShadowToast.reset();
        click(activity.findViewById(id));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // Answers the gallery pick with a small PNG behind a content Uri.
    private void pickImage(Activity activity, int buttonId) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x40 bitmap compressed to PNG gives genuine image bytes that the screen can
        // decode.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pickImage(activity, buttonId, png.toByteArray());
    }

    // Answers the gallery pick with the given file content behind a content Uri.
    private void pickImage(Activity activity, int buttonId, byte[] content) {
        // Permission is granted before the click because the next started activity is expected to
        // be the pick intent itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity.findViewById(buttonId));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The bytes must be served for this Uri before the result is delivered, since the result
        // carries only the Uri and the screen reads the content from it.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the main-looper work posted while the result was handled, so the caller's
        // assertions see the finished state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addFundShowsBalanceAndOpensPaymentWithAmount() {
        AddFundActivity addFund = start(AddFundActivity.class);
        // The seeded wallet of 5000 shown with two decimals.
        waitFor(() -> text(addFund, R.id.add_fund_wallet_balance).equals("5000.00"));
        type(addFund, R.id.add_fund_amount, "250");
        click(addFund.findViewById(R.id.add_fund_btn));
        Intent next = shadowOf(addFund).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // The typed "250" travels to the payment screen as a double extra named "amount".
        assertEquals(250.0, next.getDoubleExtra("amount", 0), 0);
        click(addFund.findViewById(R.id.go_to_upi));
        assertEquals(AdminUPIDetailActivity.class, nextStarted(addFund));
    }

    @Test
    public void addFundNeedsAmountAndEnabledUpi() {
        AddFundActivity addFund = start(AddFundActivity.class);
        // An empty amount is refused first; then 75 passes the empty check but is under the 100
        // minimum, so the second toast is the minimum message and nothing is started.
        toastAfterClick(addFund, R.id.add_fund_btn, "Please Enter Amount");
        type(addFund, R.id.add_fund_amount, "75");
        toastAfterClick(addFund, R.id.add_fund_btn, "Amount must be at least ₹100! ");
        assertNull(nextStarted(addFund));
        assertEquals(View.GONE, addFund.findViewById(R.id.upi_disable_text).getVisibility());

        // With "upiEnable" stored as "0" and the server unreachable, a fresh screen must disable
        // the button and show the notice, and its balance spinner must still stop.
        context.getSharedPreferences("MLM", 0).edit().putString("upiEnable", "0").commit();
        serverDown();
        AddFundActivity disabled = start(AddFundActivity.class);
        assertFalse(disabled.findViewById(R.id.add_fund_btn).isEnabled());
        assertEquals(View.VISIBLE, disabled.findViewById(R.id.upi_disable_text).getVisibility());
        waitFor(() -> disabled.findViewById(R.id.add_fund_balance_pb).getVisibility() == View.GONE); // no balance
    }

    /**
     * Opens the payment screen for 250.0, which must show "₹250.00", and waits until the payee UPI
     * id has arrived from the server.
     */
    private PaymentActivity payment() {
        PaymentActivity payment = start(new Intent(context, PaymentActivity.class).putExtra("amount", 250.0), PaymentActivity.class);
        assertEquals("₹250.00", text(payment, R.id.payment_amount));
        waitFor(() -> text(payment, R.id.payment_upi_id).equals("cryptowallet@upi"));
        return payment;
    }

    /**
     * Clicks pay, takes the chooser the screen started and answers it with the given code; a null
     * response sends no data Intent at all, as a cancelled app would.
     */
    private Intent pay(PaymentActivity payment, int resultCode, String response) {
        click(payment.findViewById(R.id.pay_btn));
        Intent chooser = shadowOf(payment).getNextStartedActivity();
        shadowOf(payment).receiveResult(chooser, resultCode, response == null ? null : new Intent().putExtra("response", response));
        return chooser;
    }

    @Test
    public void successfulUpiPaymentCreditsWallet() {
        PaymentActivity payment = payment();
        // The response uses the UPI key=value&key=value form; Status=SUCCESS with responseCode 00
        // counts as paid.
        Intent chooser = pay(payment, Activity.RESULT_OK, "txnId=TXN555&responseCode=00&Status=SUCCESS&txnRef=R1");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri upi = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi://pay", upi.getScheme() + "://" + upi.getAuthority());
        assertEquals("cryptowallet@upi", upi.getQueryParameter("pa"));
        assertEquals("250.00", upi.getQueryParameter("am"));
        assertEquals("INR", upi.getQueryParameter("cu"));
        waitForToast("Fund Added Successfully!");
        assertEquals(HomeActivity.class, nextStarted(payment));
        // 5000 seeded plus 250 paid gives 5250.
        assertEquals(5250.0, wallet(), 0.001);
        assertEquals("TXN555", last("walletHistory", "transaction_id"));
        // A credited deposit is stored with status "1", unlike the manual request below, which
        // stays "0".
        assertEquals("1", last("walletHistory", "status"));
    }

    @Test
    public void cancelledOrFailedPaymentCreditsNothing() {
        PaymentActivity payment = payment();
        // A cancel with no data and, below, an OK result whose Status is FAILURE must both end in
        // the same failure toast.
        pay(payment, Activity.RESULT_CANCELED, null);
        assertEquals("Payment Failed!", ShadowToast.getTextOfLatestToast());
        // Reset between the two answers so the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        pay(payment, Activity.RESULT_OK, "txnId=TXN556&responseCode=ZD&Status=FAILURE");
        assertEquals("Payment Failed!", ShadowToast.getTextOfLatestToast());
        // Lets any posted work run before checking that no screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(payment));
        assertEquals(5000.0, wallet(), 0.001);
        // Still the three seeded rows: neither failure wrote history.
        assertEquals(3, server.db.getAsJsonArray("walletHistory").size());
    }

    private AdminUPIDetailActivity manualUpi() {
        AdminUPIDetailActivity upi = start(AdminUPIDetailActivity.class);
        // Waits until the admin UPI id has been fetched, the sign that the screen is ready for
        // input.
        waitFor(() -> text(upi, R.id.admin_upi_code_text).equals("coinportal.admin@upi"));
        return upi;
    }

    @Test
    public void manualUpiDepositWithReceiptIsPending() {
        AdminUPIDetailActivity upi = manualUpi();
        pickImage(upi, R.id.upload_image_btn);
        // The label changes once a decodable picture was picked.
        assertEquals("Image Added", text(upi, R.id.upload_image_text));
        type(upi, R.id.upi_amount_text, "750");
        type(upi, R.id.upi_tid_text, "UTR777");
        click(upi.findViewById(R.id.send_upi_btn));
        waitForToast("Request Submitted! Amount will be added after verification.");
        assertEquals(HomeActivity.class, nextStarted(upi));
        assertEquals("UTR777", last("walletHistory", "transaction_id"));
        // A manual deposit is stored as pending, status "0", under the typed transaction id.
        assertEquals("0", last("walletHistory", "status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does, refusing what isn't one
    public void manualUpiChecksFieldsInOrder() {
        // Checks run in a fixed order: amount, transaction id, receipt, and only then the 100
        // minimum, so 99 passes the empty check but fails last.
        AdminUPIDetailActivity upi = manualUpi();
        toastAfterClick(upi, R.id.send_upi_btn, "Please Enter Amount!");
        type(upi, R.id.upi_amount_text, "99");
        toastAfterClick(upi, R.id.send_upi_btn, "Please Enter Transaction ID!");
        type(upi, R.id.upi_tid_text, "UTR778");
        toastAfterClick(upi, R.id.send_upi_btn, "Please Select a Receipt!");
        // Reset so the toast read after the pick comes from the refused picture, not from the
        // earlier click.
        ShadowToast.reset();
        pickImage(upi, R.id.upload_image_btn, NOT_AN_IMAGE);
        assertEquals("Please Select a Receipt!", ShadowToast.getTextOfLatestToast());
        // The refused file leaves the receipt preview hidden; the valid PNG picked next lets the
        // check go on to the amount.
        assertEquals(View.GONE, upi.findViewById(R.id.receipt_image).getVisibility());
        pickImage(upi, R.id.upload_image_btn);
        toastAfterClick(upi, R.id.send_upi_btn, "Amount must be at least ₹100! ");
        assertNull(nextStarted(upi));
        // No history row was added by any refused submit.
        assertEquals(3, server.db.getAsJsonArray("walletHistory").size());
    }

    @Test
    public void manualUpiWithoutServerLetsItsDialogBeCancelled() {
        // With the server unreachable, the loading dialog must turn cancelable and show an error
        // text, so it can be dismissed.
        serverDown();
        start(AdminUPIDetailActivity.class);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(dialog).isCancelable());
        assertEquals("Can't Get The Details. Try Again Later", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void manualUpiSpinnerSwitchesInput() {
        AdminUPIDetailActivity upi = manualUpi();
        Spinner spinner = upi.findViewById(R.id.admin_upi_spinner);
        // Position 2 shows the image upload card and hides the transaction id field; position 1
        // below reverses that.
        spinner.setSelection(2);
        // The selection listener runs through the main looper, so it is idled before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, upi.findViewById(R.id.upload_image_card).getVisibility());
        assertEquals(View.GONE, upi.findViewById(R.id.upi_tid_text).getVisibility());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, upi.findViewById(R.id.upload_image_card).getVisibility());
        assertEquals(View.VISIBLE, upi.findViewById(R.id.upi_tid_text).getVisibility());
    }

    /**
     * Keeps the controller so a test can fetch the activity again through controller.get() after a
     * row click.
     */
    private ActivityController<WithdrawalActivity> withdrawal(String bankStatus) {
        Intent intent = new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", bankStatus);
        ActivityController<WithdrawalActivity> controller = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup();
        waitFor(() -> text(controller.get(), R.id.withdrawal_wallet_balance).equals("5000.00"));
        return controller;
    }

    @Test
    public void withdrawalFromServerFilledForm() {
        WithdrawalActivity w = withdrawal("2").get();
        // The bank fields are filled from the server's stored account for status "2".
        waitFor(() -> text(w, R.id.withdrawal_account_number).equals("50100234567890"));
        assertEquals("State Bank of India", text(w, R.id.withdrawal_bank_name));
        assertEquals("SBIN0004321", text(w, R.id.withdrawal_swift_code));
        type(w, R.id.withdrawal_amount, "1200");
        click(w.findViewById(R.id.withdrawal_request_btn));
        waitForToast("Withdrawal Request Sent!");
        assertEquals(HomeActivity.class, nextStarted(w));
        // The wallet is debited at request time: 5000 minus 1200 leaves 3800.
        assertEquals(3800.0, wallet(), 0.001);
        assertEquals("1200.00", last("withdrawals", "amount"));
        // The request is stored with two decimals and pending status "0".
        assertEquals("0", last("withdrawals", "status"));
    }

    @Test
    public void withdrawalWithoutBalanceSaysSoInsteadOfCrashing() {
        serverDown();
        WithdrawalActivity w = start(new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", "2"), WithdrawalActivity.class);
        // Both fetches fail, so two error toasts are expected before typing.
        waitFor(() -> ShadowToast.shownToastCount() == 2); // the balance's and the bank's
        type(w, R.id.withdrawal_amount, "500");
        type(w, R.id.withdrawal_bank_name, "State Bank of India");
        type(w, R.id.withdrawal_account_number, "50100234567890");
        type(w, R.id.withdrawal_swift_code, "SBIN0004321");
        // Even with every field filled, a submit without a known balance must end in the generic
        // error toast.
        toastAfterClick(w, R.id.withdrawal_request_btn, "Something Went Wrong!");
    }

    @Test
    public void withdrawalAmountRulesAndBankStatus() {
        WithdrawalActivity w = withdrawal("2").get();
        // Waits for the server's bank code so the form is fully loaded before the checks start.
        waitFor(() -> !text(w, R.id.withdrawal_swift_code).isEmpty());
        // Order of checks: empty amount, then over balance (5000.01 against 5000), then under the
        // 100 minimum.
        toastAfterClick(w, R.id.withdrawal_request_btn, "Please Enter Amount.");
        type(w, R.id.withdrawal_amount, "5000.01");
        toastAfterClick(w, R.id.withdrawal_request_btn, "Insufficient Balance!");
        type(w, R.id.withdrawal_amount, "99");
        toastAfterClick(w, R.id.withdrawal_request_btn, "Minimum Withdrawal Amount Is ₹ 100!");
        // Still the two seeded withdrawals: no refused submit reached the server.
        assertEquals(2, server.db.getAsJsonArray("withdrawals").size());

        // Status "0" means the account is not approved, so the request button is disabled and a
        // snackbar explains why.
        WithdrawalActivity pending = withdrawal("0").get();
        assertFalse(pending.findViewById(R.id.withdrawal_request_btn).isEnabled());
        assertEquals("Your Bank Account Is Not Approved Yet!! Please Try Later.", snackbar(pending));
    }

    @Test
    public void savedBankRowFillsWithdrawalForm() throws InterruptedException {
        // Seeds the saved-bank list for this user in preferences with one full entry and one empty
        // object; only the first row is read.
        context.getSharedPreferences("MLM", 0).edit().putString("bankDetailsJsonList101", "[{\"holderName\":\"Asha R\","
                + "\"accountNumber\":\"99887766\",\"bankName\":\"HDFC Bank\",\"ifscCode\":\"HDFC0000123\"},{}]").commit();
        ActivityController<WithdrawalActivity> controller = withdrawal("2");
        WithdrawalActivity w = controller.get();
        waitFor(() -> text(w, R.id.withdrawal_account_number).equals("50100234567890"));
        // With saved banks present, the button shows the list instead of starting another screen.
        click(w.findViewById(R.id.select_bank_details));
        RecyclerView banks = w.findViewById(R.id.address_recyclerview);
        assertEquals(View.VISIBLE, banks.getVisibility());
        View row = row(banks, 0);
        assertEquals("HDFC Bank", text(row, R.id.bank_name));
        click(row);
        WithdrawalActivity again = controller.get();
        waitFor(() -> text(again, R.id.withdrawal_wallet_balance).equals("5000.00"));
        Thread.sleep(300); // time for a bank answer, which must not overwrite the pick
        shadowOf(Looper.getMainLooper()).idle();
        // After the pick, each form field holds the saved entry rather than the server's account.
        assertEquals("HDFC Bank", text(again, R.id.withdrawal_bank_name));
        assertEquals("Asha R", text(again, R.id.withdrawal_account_name));
        assertEquals("99887766", text(again, R.id.withdrawal_account_number));
        assertEquals("HDFC0000123", text(again, R.id.withdrawal_swift_code));
    }

    @Test
    public void withdrawalWithoutSavedBanksOpensNeftWithTheBankStatus() {
        loggedIn();
        // The user has no saved banks here, so the select button must start the bank entry screen.
        WithdrawalActivity withdrawal = start(new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", "2"), WithdrawalActivity.class);
        click(withdrawal.findViewById(R.id.select_bank_details));
        Intent next = shadowOf(withdrawal).getNextStartedActivity();
        // The bank status is passed on unchanged; "2" is then shown as Approved.
        assertEquals("2", next.getStringExtra("bankStatus"));
        NEFTActivity neft = start(next, NEFTActivity.class);
        assertEquals("Approved", text(neft, R.id.edit_profile_bank_status));
    }

    @Test
    public void newBankAccountIsSavedForWithdrawal() {
        loggedIn();
        // Waits for the progress bar to go so the server's data cannot overwrite the typed fields.
        NEFTActivity neft = start(new Intent(context, NEFTActivity.class).putExtra("bankStatus", "2"), NEFTActivity.class);
        waitFor(() -> neft.findViewById(R.id.neft_pb).getVisibility() == View.GONE);
        type(neft, R.id.neft_account_name, "Asha Rao");
        type(neft, R.id.neft_account, "123456789012");
        type(neft, R.id.neft_bank_name, "Canara Bank");
        type(neft, R.id.neft_ifsc_code, "CNRB0001234");
        click(neft.findViewById(R.id.add_new_bank_details_btn));
        // Adding a bank on this screen stores it in the same preference key the withdrawal screen
        // reads.
        assertTrue(pref("bankDetailsJsonList101").contains("Canara Bank"));

        WithdrawalActivity withdrawal = start(new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", "2"), WithdrawalActivity.class);
        click(withdrawal.findViewById(R.id.select_bank_details));
        RecyclerView banks = withdrawal.findViewById(R.id.address_recyclerview);
        waitFor(() -> banks.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Asha Rao", text(row(banks, 0), R.id.bank_holder_name));
        // The saved bank is listed, so no further screen is started.
        assertNull(shadowOf(withdrawal).getNextStartedActivity());
    }

    private NEFTActivity neft(String bankStatus) {
        NEFTActivity neft = start(new Intent(context, NEFTActivity.class).putExtra("bankStatus", bankStatus), NEFTActivity.class);
        // Waits for the server's account number as the sign that the form has loaded.
        waitFor(() -> text(neft, R.id.neft_account).equals("50100234567890"));
        return neft;
    }

    @Test
    public void neftShowsStatusPerBankStatus() {
        // Status values 0 to 3 map to these words by array index.
        String[] words = {"Pending", "Rejected", "Approved", "Not Submitted"};
        for (int status = 0; status < 4; status++) {
            assertEquals(words[status], text(neft(String.valueOf(status)), R.id.edit_profile_bank_status));
        }
    }

    @Test
    public void neftSubmitsNewAccountForVerification() {
        NEFTActivity neft = neft("2");
        assertEquals("Asha Rao", text(neft, R.id.neft_account_name));
        assertEquals("State Bank of India", text(neft, R.id.neft_bank_name));
        // The screen needs a decodable picture of the bank document before it will submit.
        pickImage(neft, R.id.bank_details_upload_image_btn);
        type(neft, R.id.neft_account, "11223344");
        type(neft, R.id.neft_bank_name, "Axis Bank");
        type(neft, R.id.neft_ifsc_code, "UTIB0000042");
        type(neft, R.id.neft_account_name, "Asha K Rao");
        click(neft.findViewById(R.id.neft_submit_btn));
        waitForToast("Bank Details Submitted! Verification is pending.");
        assertEquals(HomeActivity.class, nextStarted(neft));
        // The submit replaces the server's bank record with the typed values.
        JsonObject bank = server.db.getAsJsonObject("bank");
        assertEquals("11223344", bank.get("account_no").getAsString());
        assertEquals("Asha K Rao", bank.get("account_holder_name").getAsString());
        // A new account resets the user's bank status to "0", pending verification.
        assertEquals("0", server.db.getAsJsonObject("user").get("bankStatus").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void neftNeedsEveryFieldAndImage() {
        // Status "3" form; the fields are cleared so each check below can be reached in turn.
        NEFTActivity neft = neft("3");
        int[] fields = {R.id.neft_account, R.id.neft_bank_name, R.id.neft_ifsc_code, R.id.neft_account_name};
        String[] toasts = {"Please Enter Your Account Number!", "Please Enter Your Bank Name!",
                "Please Enter Your IFSC Code!", "Please Enter Your Account Holder Name!", "Please Select a Image!"};
        for (int id : fields) type(neft, id, "");
        // Each click raises the toast for the first empty field, then that field is filled; for
        // example i=0 shows the account-number toast and types "X0" into the account field, so the
        // next click reaches the bank-name check; the fifth toast is for the image.
        for (int i = 0; i < toasts.length; i++) {
            toastAfterClick(neft, R.id.neft_submit_btn, toasts[i]);
            if (i < fields.length) type(neft, fields[i], "X" + i);
        }
        // Reset so the toast read next comes from the refused picture itself.
        ShadowToast.reset();
        pickImage(neft, R.id.bank_details_upload_image_btn, NOT_AN_IMAGE);
        assertEquals("Please Select a Image!", ShadowToast.getTextOfLatestToast());
        toastAfterClick(neft, R.id.neft_submit_btn, "Please Select a Image!");
        // The server's bank record is unchanged since no submit passed every check.
        assertEquals("50100234567890", server.db.getAsJsonObject("bank").get("account_no").getAsString());
    }

    @Test
    public void walletHistoryListsRowsAndChartsDoneOnes() {
        WalletHistoryActivity history = start(WalletHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.wallet_history_list);
        // Waits for the three seeded rows before reading any of them.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        String[] statuses = {"Done", "Pending", "Rejected"};
        // Rows show their status as a word, in server order.
        for (int i = 0; i < 3; i++) assertEquals(statuses[i], text(row(list, i), R.id.wallet_status));
        assertEquals("₹3000.00", text(row(list, 0), R.id.wallet_history_amount));
        IBarDataSet bars = ((BarChart) history.findViewById(R.id.wallet_bar_chart)).getData().getDataSetByIndex(0);
        // Only the "Done" row is charted, so the chart has one bar, of 3000.
        assertEquals(1, bars.getEntryCount());
        assertEquals(3000f, bars.getEntryForIndex(0).getY(), 0.01);
    }
}
