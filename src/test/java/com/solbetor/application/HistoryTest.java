/*
 * Drives the history and support screens under Robolectric against the in-memory server in
 * server.db: deposit and withdrawal history tabs on the home screen, coin selling, earnings,
 * tickets with their chat, the support web page and the nominee form. Tab tests open the home
 * screen, switch menu items and read the fragment shown in home_container; list tests wait until
 * an adapter reaches an expected row count before reading rows. Server rows are edited before a
 * screen starts, to seed cases such as a declined withdrawal or extra tickets, and read back
 * afterwards to check what the app sent. The three NOMINEE arrays run in parallel: field id,
 * server key and sample value share an index.
 */
package com.solbetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

public class HistoryTest extends AppTest {
    private static final int[] NOMINEE_FIELDS = {R.id.nominee_name, R.id.nominee_number, R.id.nominee_relation,
            R.id.nominee_address, R.id.nominee_id_number};
    private static final String[] NOMINEE_KEYS = {"nomineeName", "nomineeMobile", "nomineeRelation", "nomineeAddress",
            "nomineePan"};
    private static final String[] NOMINEE_VALUES = {"Meena Rao", "9123456780", "Mother", "4 Lake View, Pune", "PQRSX6789K"};

    /**
     * Logs in, starts the home screen and waits until the invest button is enabled, so every tab
     * is opened on a screen that has finished loading.
     */
    private HomeActivity home() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.invest_btn).isEnabled());
        return home;
    }

    /**
     * Clicking the menu item swaps the fragment; idling runs that transaction before the new
     * fragment's view is read from the container.
     */
    private View tab(HomeActivity home, int menuId) {
        shadowOf(home).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
    }

    private View homeTab(int menuId) {
        return tab(home(), menuId);
    }

    /** Detaches and attaches the shown tab's fragment, which makes its view anew, and waits for its answer. */
    private View shownAgain(HomeActivity home, int progressId) {
        FragmentManager manager = home.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.home_container);
        // commitNow on both steps makes the view be rebuilt before it is read.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        View view = fragment.getView();
        // These tabs hide their progress bar as INVISIBLE, not GONE, once an answer arrives.
        waitFor(() -> view.findViewById(progressId).getVisibility() == View.INVISIBLE);
        return view;
    }

    private static int rows(View tab, int listId) {
        return ((RecyclerView) tab.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Searches from the decor view so lists anywhere in the window are found.
     */
    private RecyclerView loaded(Activity activity, int id, int rows) {
        return loaded(activity.getWindow().getDecorView(), id, rows);
    }

    private RecyclerView loaded(View root, int id, int rows) {
        return loaded((RecyclerView) root.findViewById(id), rows);
    }

    /**
     * All overloads end here, waiting until the adapter holds exactly the expected count.
     */
    private RecyclerView loaded(RecyclerView list, int rows) {
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Finds the first view whose text contains the title under the content view and returns its
     * parent, the clickable banner; returns null when nothing matches.
     */
    private static View banner(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    /** Row of a server list whose ids run "1", "2", ... */
    private JsonObject stored(String list, String id) {
        // Id "1" maps to index 0, so this throws for ids outside the list.
        return server.db.getAsJsonArray(list).get(Integer.parseInt(id) - 1).getAsJsonObject();
    }

    /**
     * Reads the default colour of the card's background state list.
     */
    private int cardColor(View item) {
        return ((CardView) item.findViewById(R.id.ticket_background_card)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void depositHistoryShowsTotalsChartAndLabelledRows() {
        View tab = homeTab(R.id.menu_deposits);
        // Four seeded deposits; the totals, the two chart bars and the row labels below all come
        // from them.
        RecyclerView list = loaded(tab, R.id.deposit_recycler_view, 4);
        assertEquals("₹4500.00", text(tab, R.id.deposit_active));
        assertEquals("₹500.00", text(tab, R.id.deposit_inactive));
        IBarDataSet bars = ((BarChart) tab.findViewById(R.id.deposit_bar_chart)).getData().getDataSetByIndex(0);
        assertEquals(2, bars.getEntryCount());
        assertEquals(2000f, bars.getEntryForIndex(0).getY(), 0);
        // The second bar is negative, so the chart carries losses as well as gains.
        assertEquals(-500f, bars.getEntryForIndex(1).getY(), 0);
        String[] labels = {"Buy", "Matured", "Hold", "Sell"};
        for (int i = 0; i < 4; i++) assertEquals(labels[i], text(row(list, i), R.id.deposit_logo_text));
        // the Normal Buy row, which hides the maturity date, reused for a Hold
        assertEquals(View.VISIBLE, rebind(list, 0, 1).findViewById(R.id.maturity_date_layout).getVisibility());
    }

    @Test
    public void historyTabsShownAgainListEachEntryOnce() {
        HomeActivity home = home();
        // Waits for the first load of the deposit tab before rebuilding it.
        loaded(tab(home, R.id.menu_deposits), R.id.deposit_recycler_view, 4);
        View deposits = shownAgain(home, R.id.progressbar_deposit);
        // After the view is rebuilt, the list still holds four rows and the chart two bars, so a
        // second load must not append to the first.
        assertEquals(4, rows(deposits, R.id.deposit_recycler_view));
        assertEquals(2, ((BarChart) deposits.findViewById(R.id.deposit_bar_chart)).getData().getDataSetByIndex(0).getEntryCount());
        loaded(tab(home, R.id.menu_withdrawals), R.id.withdrawal_history_list, 2);
        assertEquals(2, rows(shownAgain(home, R.id.withdrawal_history_pg), R.id.withdrawal_history_list));
    }

    @Test
    public void historyTabsWithoutServerStopLoadingAndSaySo() {
        HomeActivity home = home();
        // The server is cut only after the home screen has loaded, so just the tab requests fail.
        serverDown();
        for (int[] t : new int[][]{{R.id.menu_deposits, R.id.progressbar_deposit}, {R.id.menu_withdrawals, R.id.withdrawal_history_pg}}) {
            // Reset per tab so the second tab cannot pass on the first tab's toast.
            ShadowToast.reset();
            View tab = tab(home, t[0]);
            waitForToast("Can't Connect To the Server! Try Again Later.");
            assertEquals(View.INVISIBLE, tab.findViewById(t[1]).getVisibility());
        }
    }

    @Test
    public void depositDetailsToggleOpensAndCloses() {
        // Row 2 is a Hold deposit, whose details can be toggled.
        View item = row(loaded(homeTab(R.id.menu_deposits), R.id.deposit_recycler_view, 4), 2);
        TextView toggle = item.findViewById(R.id.deposit_history_open_details);
        View details = item.findViewById(R.id.deposit_history_card_details);
        click(toggle);
        assertEquals("Close Details", toggle.getText().toString());
        assertEquals(View.VISIBLE, details.getVisibility());
        click(toggle);
        assertEquals("Open Details", toggle.getText().toString());
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void noDepositsShowNoRecordImageAndZeroTotals() {
        // Gson's add replaces the existing "deposits" member with an empty array.
        server.db.add("deposits", new JsonArray());
        View tab = homeTab(R.id.menu_deposits);
        waitFor(() -> tab.findViewById(R.id.deposit_no_record_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.deposit_bar_chart).getVisibility());
        // Zero totals use a spaced format that differs from the one for non-zero amounts.
        assertEquals("₹ 00.00", text(tab, R.id.deposit_active));
        assertEquals("₹ 00.00", text(tab, R.id.deposit_inactive));
    }

    @Test
    public void investmentBannerOpensSelectPlan() {
        View tab = homeTab(R.id.menu_deposits);
        Activity home = (Activity) tab.getContext();
        click(tab.findViewById(R.id.deposit_investment_btn));
        // The investment button shows a banner; clicking that banner must open plan selection.
        click(banner(home, "You Have Not Done Your KYC!!"));
        assertEquals(SelectPlanActivity.class, nextStarted(home));
    }

    @Test
    public void withdrawalHistoryShowsTotalsAndStatuses() {
        // A copy of withdrawal 1 with status "2" is appended as a third, declined row.
        JsonObject declined = stored("withdrawals", "1").deepCopy();
        declined.addProperty("status", "2");
        server.db.getAsJsonArray("withdrawals").add(declined);
        View tab = homeTab(R.id.menu_withdrawals);
        RecyclerView list = loaded(tab, R.id.withdrawal_history_list, 3);
        assertEquals("₹1200.00", text(tab, R.id.total_withdrawal));
        assertEquals("₹800.00", text(tab, R.id.pending_withdrawal));
        // Rows name their status by server order.
        String[] statuses = {"Approved", "Pending", "Declined"};
        for (int i = 0; i < 3; i++) assertEquals(statuses[i], text(row(list, i), R.id.withdrawal_status));
    }

    @Test
    public void noWithdrawalsShowNoRecordImage() {
        server.db.add("withdrawals", new JsonArray());
        View tab = homeTab(R.id.menu_withdrawals);
        waitFor(() -> tab.findViewById(R.id.withdrawal_no_transaction_image).getVisibility() == View.VISIBLE);
        assertEquals("₹ 00.00", text(tab, R.id.total_withdrawal));
    }

    private Dialog sellDialog(SellCoinsActivity sell, int position) {
        // Waits for the three sellable coins, then clicks sell on the given row.
        click(row(loaded(sell, R.id.sell_coin_list, 3), position).findViewById(R.id.sell_coin_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sale prompt must be the app's own dialog class and must already be showing.
        assertTrue(dialog instanceof CustomDialogClass && dialog.isShowing());
        return dialog;
    }

    @Test
    public void sellingACoinCreditsWalletAndGoesHome() {
        loggedIn();
        SellCoinsActivity sell = start(SellCoinsActivity.class);
        View first = row(loaded(sell, R.id.sell_coin_list, 3), 0);
        assertEquals("BITCOIN", text(first, R.id.sell_coin_name));
        assertEquals("₹2000.00", text(first, R.id.sell_coin_price));
        // Confirms the sale of the coin in row 1, stored as deposit "2".
        click(sellDialog(sell, 1).findViewById(R.id.btn_yes));
        waitForToast("Coin Sold Successfully!");
        // A sold deposit is marked "Sell" in its extra field.
        assertEquals("Sell", stored("deposits", "2").get("extra").getAsString());
        assertEquals(6500.0, server.db.getAsJsonObject("user").get("wallet").getAsDouble(), 0.001);
        // The sale time is saved, which is what later blocks a quick second sale.
        assertNotNull(pref("sellCoinTime"));
        assertEquals(HomeActivity.class, nextStarted(sell));
    }

    @Test
    public void sellDialogNoDismissesWithoutSale() {
        loggedIn();
        SellCoinsActivity sell = start(SellCoinsActivity.class);
        Dialog dialog = sellDialog(sell, 0);
        assertShowsText(dialog.findViewById(R.id.btn_yes));
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        // Saying no leaves no sale time and the deposit still active.
        assertNull(pref("sellCoinTime"));
        assertEquals("Active", stored("deposits", "1").get("status").getAsString());
    }

    @Test
    public void aSecondSellWithinFiveMinutesMustWait() {
        loggedIn();
        SellCoinsActivity sell = start(SellCoinsActivity.class);
        // No sale time is stored yet, so the first start shows no wait alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RecyclerView list = sell.findViewById(R.id.sell_coin_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(row(list, 0).findViewById(R.id.sell_coin_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        // Waits until the sale has finished and the screen has moved on.
        waitFor(() -> shadowOf(sell).getNextStartedActivity() != null);

        SellCoinsActivity again = start(SellCoinsActivity.class);
        // A new sell screen within five minutes of the sale must show the wait alert.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Wait!", shadowOf(wait).getTitle().toString());
        click(wait.getButton(AlertDialog.BUTTON_POSITIVE));
        // Acknowledging the alert closes the screen.
        assertTrue(again.isFinishing());

        // Reset so the earlier wait alert cannot be mistaken for a new one.
        ShadowAlertDialog.reset();
        // 360000 ms is six minutes, past the five-minute wait, so the next start shows no alert.
        String sixMinutesAgo = String.valueOf(System.currentTimeMillis() - 360000);
        context.getSharedPreferences("MLM", 0).edit().putString("sellCoinTime", sixMinutesAgo).commit();
        start(SellCoinsActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void earningsMenuListsServerEarnings() {
        // Row 1 of the two seeded earnings.
        View item = row(loaded(homeTab(R.id.menu_earnings), R.id.earning_history_list, 2), 1);
        assertEquals("₹150.00", text(item, R.id.earning_amount));
        assertEquals("Referral bonus", text(item, R.id.earning_type));
        assertEquals("2024-02-05 00:00:00", text(item, R.id.earning_created_on));
        assertEquals("ERN1002", text(item, R.id.earning_transition_id));
    }

    private TicketActivity tickets() {
        loggedIn();
        return start(TicketActivity.class);
    }

    @Test
    public void ticketRowsAreColouredByPriorityAndResolved() {
        for (String priority : new String[]{"Low", "Medium"}) {
            // Two copies of ticket 1 with other priorities are appended, making four rows.
            JsonObject t = stored("tickets", "1").deepCopy();
            t.addProperty("priority", priority);
            server.db.getAsJsonArray("tickets").add(t);
        }
        RecyclerView list = loaded(tickets(), R.id.ticket_recycler_view, 4);
        // Expected card colours by row: high priority, resolved, low and medium priority.
        int[] colors = {R.color.red_50, R.color.blue_50, R.color.green_50, R.color.yellow_100};
        for (int i = 0; i < 4; i++) {
            assertEquals(context.getColor(colors[i]), cardColor(row(list, i)));
            // Only row 1, the resolved ticket, hides its resolve button.
            assertEquals(i == 1 ? View.INVISIBLE : View.VISIBLE, row(list, i).findViewById(R.id.ticket_mark_resolved).getVisibility());
        }
        // the resolved ticket's row reused for an open one
        assertEquals(View.VISIBLE, rebind(list, 1, 0).findViewById(R.id.ticket_mark_resolved).getVisibility());
    }

    private Dialog ticketDialog(TicketActivity activity) {
        // Waits for the two seeded tickets before opening the new-ticket dialog.
        loaded(activity, R.id.ticket_recycler_view, 2);
        click(activity.findViewById(R.id.add_ticket_btn));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newTicketIsStoredWithCategoryAndPriority() {
        Dialog dialog = ticketDialog(tickets());
        ((Spinner) dialog.findViewById(R.id.ticket_category_spinner)).setSelection(1);
        dialog.findViewById(R.id.priority_low).performClick();
        ((TextView) dialog.findViewById(R.id.ticket_subject)).setText("Withdrawal delayed");
        ((TextView) dialog.findViewById(R.id.ticket_message)).setText("WD1002 is still pending.");
        click(dialog.findViewById(R.id.btn_ticket_submit));
        waitForToast("Ticket Created Successfully!");
        // The new ticket is the third row, id "3".
        JsonObject t = stored("tickets", "3");
        assertEquals("Withdrawal delayed", t.get("subject").getAsString());
        assertEquals("WD1002 is still pending.", t.get("message").getAsString());
        assertEquals("2", t.get("category").getAsString());
        assertEquals("Low", t.get("priority").getAsString());
    }

    @Test
    public void newTicketNeedsMessageThenSubject() {
        Dialog dialog = ticketDialog(tickets());
        click(dialog.findViewById(R.id.btn_ticket_submit));
        // The message is checked before the subject.
        assertEquals("Please Enter a Message!!", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.ticket_message)).setText("Help");
        click(dialog.findViewById(R.id.btn_ticket_submit));
        assertEquals("Please Enter a Subject!!", ShadowToast.getTextOfLatestToast());
        // Neither refused submit added a ticket.
        assertEquals(2, server.db.getAsJsonArray("tickets").size());
    }

    @Test
    public void markResolvedResolvesTicketOnServer() {
        View item = row(loaded(tickets(), R.id.ticket_recycler_view, 2), 0);
        View resolve = item.findViewById(R.id.ticket_mark_resolved);
        click(resolve);
        // The resolve request is sent in the background, so the test waits for the stored flag to
        // become "1".
        waitFor(() -> stored("tickets", "1").get("resolved").getAsString().equals("1"));
        // A resolved ticket turns its card to the resolved colour and hides its button.
        assertEquals(context.getColor(R.color.blue_50), cardColor(item));
        assertEquals(View.INVISIBLE, resolve.getVisibility());
    }

    @Test
    public void failedResolveShowsTicketOpenAgain() {
        RecyclerView list = loaded(tickets(), R.id.ticket_recycler_view, 2);
        // The server is cut after the list loaded, so only the resolve request fails.
        serverDown();
        click(row(list, 0).findViewById(R.id.ticket_mark_resolved));
        waitForToast("Something Went Wrong!");
        // The row is read again because a failure must restore the open look: high-priority colour
        // and a visible button.
        View item = row(list, 0);
        assertEquals(context.getColor(R.color.red_50), cardColor(item));
        assertEquals(View.VISIBLE, item.findViewById(R.id.ticket_mark_resolved).getVisibility());
    }

    @Test
    public void ticketTapOpensItsChat() {
        TicketActivity activity = tickets();
        click(row(loaded(activity, R.id.ticket_recycler_view, 2), 1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 opens the chat of the second ticket, id "2".
        assertEquals("2", next.getStringExtra("ticketId"));
    }

    private ChatActivity chat() {
        loggedIn();
        return start(new Intent(context, ChatActivity.class).putExtra("ticketId", "1"), ChatActivity.class);
    }

    @Test
    public void chatShowsRepliesAndSendsWithAutoReply() {
        ChatActivity chat = chat();
        // Ticket 1 has two seeded replies.
        RecyclerView list = loaded(chat, R.id.recyclerView, 2);
        assertEquals("We are checking it with the bank.", text(row(list, 1), R.id.chat_text));
        // view type 1: the user's own row, 0: support's
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));
        type(chat, R.id.text_content, "Any update?");
        click(chat.findViewById(R.id.btn_send));
        // The sent message appears at once as row 2, the user's own view type.
        assertEquals("Any update?", text(row(loaded(list, 3), 2), R.id.chat_text));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        JsonArray replies = stored("tickets", "1").getAsJsonArray("replies");
        // The message also reaches the server as a third stored reply.
        waitFor(() -> replies.size() == 3);
        assertEquals("Any update?", replies.get(2).getAsJsonObject().get("message").getAsString());
        // Moves the looper clock one second ahead so a delayed post runs; it adds the support
        // auto-reply as row 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Thank You, We will respond to your query soon.", text(row(loaded(list, 4), 3), R.id.chat_text));
        assertEquals(0, list.getAdapter().getItemViewType(3));
    }

    @Test
    public void sendButtonIsDisabledWhileTextIsEmpty() {
        ChatActivity chat = chat();
        View send = chat.findViewById(R.id.btn_send);
        // The send button is enabled only for text that is not blank: empty and spaces-only both
        // keep it disabled.
        assertFalse(send.isEnabled());
        type(chat, R.id.text_content, "   ");
        assertFalse(send.isEnabled());
        type(chat, R.id.text_content, "Hi");
        assertTrue(send.isEnabled());
        type(chat, R.id.text_content, "");
        assertFalse(send.isEnabled());
    }

    @Test
    public void supportPageLoadsChatUrl() {
        WebView web = start(SupportActivity.class).findViewById(R.id.support_webview);
        assertEquals("https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A failure of a part of the page leaves the loaded page alone.
        client.onReceivedError(web, failed(false), null);
        assertEquals("https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID", shadowOf(web).getLastLoadedUrl());
        // A failure of the page itself loads the bundled error page and shows a toast.
        client.onReceivedError(web, failed(true), null);
        assertEquals("file:///android_asset/net_error.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    /** A failed load of the page itself (mainFrame) or of one of its parts. */
    private static WebResourceRequest failed(boolean mainFrame) {
        // Fixed request values; only isForMainFrame varies between the two calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://tawk.to/chat/widget.js"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private NomineeDetailsActivity nominee() {
        loggedIn();
        NomineeDetailsActivity activity = start(NomineeDetailsActivity.class);
        // Waits until the progress bar is GONE, the sign that the server's nominee record has been
        // read.
        waitFor(() -> activity.findViewById(R.id.nominee_details_pb).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void emptyNomineeFormNeedsEveryField() {
        NomineeDetailsActivity activity = nominee();
        // An empty stored nominee leaves every field blank and shows no banner.
        for (int id : NOMINEE_FIELDS) assertEquals("", text(activity.getWindow().getDecorView(), id));
        assertNull(banner(activity, "You Have Added A Nominee Already."));
        String[] toasts = {"Please Enter Name!", "Please Enter Contact Number!", "Please Enter Relation!",
                "Please Enter Address!", "Please Enter Nominee Pan/Aadhar Id Number!"};
        // Each click raises the toast for the first empty field, then that field gets "x"; after
        // the fifth toast no further click follows, so nothing is sent.
        for (int i = 0; i < 5; i++) {
            click(activity.findViewById(R.id.nominee_submit_btn));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(activity, NOMINEE_FIELDS[i], "x");
        }
        // The stored nominee name is still JSON null.
        assertTrue(server.db.getAsJsonObject("nominee").get("nomineeName").isJsonNull());
    }

    @Test
    public void filledNomineeFormIsStored() {
        NomineeDetailsActivity activity = nominee();
        for (int i = 0; i < 5; i++) type(activity, NOMINEE_FIELDS[i], NOMINEE_VALUES[i]);
        activity.findViewById(R.id.radio_btn_female).performClick();
        click(activity.findViewById(R.id.nominee_submit_btn));
        // A successful submit closes the screen.
        waitFor(activity::isFinishing);
        assertEquals("Nominee Details Updated Successfully!", ShadowToast.getTextOfLatestToast());
        JsonObject nominee = server.db.getAsJsonObject("nominee");
        // Each typed value is stored under the server key of the same index.
        for (int i = 0; i < 5; i++) assertEquals(NOMINEE_VALUES[i], nominee.get(NOMINEE_KEYS[i]).getAsString());
        assertEquals("Female", nominee.get("nomineeGender").getAsString());
    }

    @Test
    public void storedNomineeFillsFormAndShowsBanner() {
        JsonObject nominee = server.db.getAsJsonObject("nominee");
        // Seeds a full nominee on the server before the screen starts.
        for (int i = 0; i < 5; i++) nominee.addProperty(NOMINEE_KEYS[i], NOMINEE_VALUES[i]);
        nominee.addProperty("nomineeGender", "Female");
        NomineeDetailsActivity activity = nominee();
        for (int i = 0; i < 5; i++) assertEquals(NOMINEE_VALUES[i], text(activity.getWindow().getDecorView(), NOMINEE_FIELDS[i]));
        // The stored gender checks the matching radio button.
        assertEquals(R.id.radio_btn_female, ((RadioGroup) activity.findViewById(R.id.nominee_gender_radio_grp)).getCheckedRadioButtonId());
        // A stored nominee brings up the banner saying one was already added.
        assertNotNull(banner(activity, "You Have Added A Nominee Already."));
    }
}
