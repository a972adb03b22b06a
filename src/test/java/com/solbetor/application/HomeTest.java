/*
 * Robolectric tests drive the walkthrough, the launcher routing, the home dashboard, the
 * navigation menu, its dialogs and the side drawer against the fake server whose JSON `server.db`
 * the tests edit. Seed data is changed before an activity is started, so the activity's first
 * requests see the edited values. The `home()` helper writes a referral code and a logged-in state
 * before starting `HomeActivity`. `homeLoaded()` then waits until the withdraw button is enabled,
 * which marks that the dashboard data has arrived. Some tests start a second activity, or reopen a
 * dialog, after changing the server state to cover the failure path.
 */
package com.solbetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * The code is committed before `start` so the activity's `onCreate` can already read it from
     * the "MLM" preferences; `commit()` writes synchronously, unlike `apply()`.
     * `referralLinkIsSharedThroughChooser` relies on the link ending in this code.
     */
    private HomeActivity home() {
        loggedIn();
        context.getSharedPreferences("MLM", 0).edit().putString("refCode", "ASHA101").commit();
        return start(HomeActivity.class);
    }

    /**
     * `invest_btn` is used as the load marker because
     * `dashboardWithoutServerKeepsWithdrawDisabled` shows it stays disabled when the dashboard
     * request fails.
     */
    private HomeActivity homeLoaded() {
        HomeActivity home = home();
        waitFor(() -> home.findViewById(R.id.invest_btn).isEnabled());
        return home;
    }

    private Fragment shownFragment(HomeActivity home) {
        // Idling first runs any fragment transaction queued by a menu click; without it the lookup
        // would still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    // Robolectric draws no frames, so the slide animation is stepped here.
    private void settle(View view) {
        // 50 steps of 20 ms advance 1000 ms of looper time, and each `computeScroll` moves the
        // drawer's scroller one step, enough for open or close to finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.computeScroll();
        }
    }

    @Test
    public void walkthroughGotItShowsOnlyOnLastPage() {
        WalkthroughActivity walk = start(WalkthroughActivity.class);
        ViewPager pager = walk.findViewById(R.id.view_pager);
        View gotIt = walk.findViewById(R.id.btn_got_it);
        // Five pages means indices 0 to 4, so the loop covers every page except the last.
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            assertEquals(View.GONE, gotIt.getVisibility());
        }
        pager.setCurrentItem(4, false);
        assertEquals(View.VISIBLE, gotIt.getVisibility());
        // Stepping back from the last page checks that the button is hidden again, not only shown
        // once.
        pager.setCurrentItem(3, false);
        assertEquals(View.GONE, gotIt.getVisibility());
    }

    @Test
    public void walkthroughFinishOpensLogin() {
        WalkthroughActivity walk = start(WalkthroughActivity.class);
        ((ViewPager) walk.findViewById(R.id.view_pager)).setCurrentItem(4, false);
        click(walk.findViewById(R.id.btn_got_it));
        // Finishing the walkthrough records "done", which `loginFormEmptyFieldToasts` and
        // `LoginTest` set by hand to skip the redirect.
        assertEquals("done", pref("walkThrough"));
        assertEquals(LoginActivity.class, nextStarted(walk));
    }

    @Test
    public void launcherRoutesFirstStartAndLoggedInUser() {
        // With no stored preferences the launcher goes to the walkthrough; after `loggedIn()` the
        // same activity routes to home. Both times it finishes itself.
        LoginActivity first = start(LoginActivity.class);
        assertEquals(WalkthroughActivity.class, nextStarted(first));
        assertTrue(first.isFinishing());
        loggedIn();
        LoginActivity again = start(LoginActivity.class);
        assertEquals(HomeActivity.class, nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginFormEmptyFieldToasts() {
        // Marking the walkthrough done keeps `LoginActivity` on its form instead of redirecting.
        context.getSharedPreferences("MLM", 0).edit().putString("walkThrough", "done").commit();
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_btn));
        assertEquals("Please Enter Username!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "asha");
        click(login.findViewById(R.id.login_btn));
        assertEquals("Please Enter Password!", ShadowToast.getTextOfLatestToast());
        // A single space counts as an empty username, and the forgot-password button applies the
        // same check as login.
        type(login, R.id.login_username, " ");
        click(login.findViewById(R.id.forgot_password_btn));
        assertEquals("Please Enter Username!", ShadowToast.getTextOfLatestToast());
        // No validation failure finishes the activity.
        assertFalse(login.isFinishing());
    }

    @Test
    public void dashboardShowsWalletDepositsAndCoins() {
        HomeActivity home = homeLoaded();
        RecyclerView coins = home.findViewById(R.id.dashboard_coin_list);
        // Both conditions are awaited together because the wallet balance and the coin list come
        // from separate requests.
        waitFor(() -> text(home, R.id.dashboard_wallet_balance).equals("₹5000.00") && coins.getAdapter().getItemCount() == 5);
        assertEquals("₹4500", text(home, R.id.active_deposits1));
        View bitcoin = row(coins, 0);
        assertEquals("BITCOIN", text(bitcoin, R.id.coin_name));
        assertEquals("₹2500000.0", text(bitcoin, R.id.coin_price));
        // The user amount is read from row 0 after the adapter is told to rebind its rows.
        coins.getAdapter().notifyDataSetChanged();
        assertEquals("Value: ₹2000.00", text(row(coins, 0), R.id.coin_list_user_amount));
        assertEquals("DOGECOIN", text(row(coins, 4), R.id.coin_name));
    }

    @Test
    public void reusedCoinRowShowsItsOwnChange() {
        HomeActivity home = homeLoaded();
        RecyclerView coins = home.findViewById(R.id.dashboard_coin_list);
        waitFor(() -> coins.getAdapter().getItemCount() == 5);
        // Solana's row (falling) bound to Dogecoin (rising)
        TextView change = rebind(coins, 3, 4).findViewById(R.id.coin_price_positive_changes);
        // The green colour and the missing start drawable (index 0 of the relative drawables) show
        // the rebinding cleared the falling style left by Solana.
        assertEquals("0.85%", change.getText().toString());
        assertEquals(context.getColor(R.color.green_500), change.getCurrentTextColor());
        assertNull(change.getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void coinWithoutPriceChangeEndsTheListWithoutCrash() {
        // Dogecoin, the fifth seed coin, gets a JSON null change before the activity starts. The
        // list then holds only four coins and Solana is last.
        server.db.getAsJsonArray("coins").get(4).getAsJsonObject().add("price_change_percentage_24h", JsonNull.INSTANCE);
        HomeActivity home = homeLoaded();
        RecyclerView coins = home.findViewById(R.id.dashboard_coin_list);
        waitFor(() -> coins.getAdapter().getItemCount() == 4);
        assertEquals("SOLANA", text(row(coins, 3), R.id.coin_name));
    }

    @Test
    public void topGainersToggleShowsOnlyCoinsAboveThreshold() {
        HomeActivity home = homeLoaded();
        RecyclerView coins = home.findViewById(R.id.dashboard_coin_list);
        RecyclerView top = home.findViewById(R.id.dashboard_top_coin_list);
        waitFor(() -> coins.getAdapter().getItemCount() == 5);
        // Toggling swaps which list is visible rather than replacing the adapter of one list.
        home.findViewById(R.id.topGainers_btn).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, coins.getVisibility());
        // only Bitcoin (1.85%) is above the seed's top_gainer_value 1.0
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals("BITCOIN", text(row(top, 0), R.id.coin_name));
        home.findViewById(R.id.coinList_btn).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, coins.getVisibility());
    }

    @Test
    public void referralLinkIsSharedThroughChooser() {
        HomeActivity home = home();
        assertTrue(text(home, R.id.ref_link1).endsWith("ASHA101"));
        click(home.findViewById(R.id.send_invite_btn));
        // The share goes through a chooser wrapping an `ACTION_SEND` intent, whose text must equal
        // the displayed referral link.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(home, R.id.ref_link1), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        HomeActivity home = homeLoaded();
        click(home.findViewById(R.id.add_fund));
        assertEquals(AddFundActivity.class, nextStarted(home));
        click(home.findViewById(R.id.invest_btn));
        // The component is checked by name because the intent's `bankStatus` extra is also
        // asserted.
        Intent withdraw = shadowOf(home).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("2", withdraw.getStringExtra("bankStatus"));
        click(home.findViewById(R.id.deposit_btn));
        assertEquals(WalletHistoryActivity.class, nextStarted(home));
    }

    @Test
    public void demoBannerClickOpensPlans() {
        HomeActivity home = home();
        // The banner is added as a new child of the content view, so the count taken before the
        // click gives its index.
        ViewGroup content = home.findViewById(android.R.id.content);
        int before = content.getChildCount();
        click(home.findViewById(R.id.investment_btn));
        assertEquals(before + 1, content.getChildCount());
        View banner = content.getChildAt(before);
        assertEquals("You Have Not Done Your KYC!!", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());
        click(banner);
        assertEquals(PlansActivity.class, nextStarted(home));
        // Clicking the banner removes it again, restoring the original child count.
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void dashboardSettingsDriveMaintenanceAndUpdate() {
        // A first activity with the default seed settings gives the baseline: no update dialog and
        // no maintenance fragment.
        HomeActivity normal = homeLoaded();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(normal.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MaintenanceModeFragment));

        // Both settings are changed before a second `HomeActivity` is started. The maintenance
        // fragment and the update dialog then both appear.
        server.db.getAsJsonObject("settings").addProperty("maintainenceMode", "1");
        server.db.getAsJsonObject("settings").addProperty("appVersion", 19);
        HomeActivity home = home();
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MaintenanceModeFragment));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        click(update.findViewById(R.id.update_btn));
        // The update button opens a view intent restricted to the store package.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void dashboardWithoutServerKeepsWithdrawDisabled() {
        // With the server down both dashboard requests fail, so exactly two toasts are awaited.
        serverDown();
        HomeActivity home = home();
        // the wallet's toast and the dashboard's "Error..." toast, in either order
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Something Went Wrong!"));
        assertFalse(home.findViewById(R.id.invest_btn).isEnabled());
        // The balance keeps only its currency sign because no amount arrived.
        assertEquals("₹", text(home, R.id.dashboard_wallet_balance));
        waitFor(() -> home.findViewById(R.id.progress_bar1).getVisibility() == View.INVISIBLE); // the coin list's
    }

    @Test
    public void menuSwapsFragmentsAndOpensScreens() {
        HomeActivity home = homeLoaded();
        assertTrue(shownFragment(home) instanceof HomeFragment2);
        shadowOf(home).clickMenuItem(R.id.menu_deposits);
        Fragment deposits = shownFragment(home);
        assertTrue(deposits instanceof DepositFragment);
        // The deposit list's loading is awaited before the next menu click replaces the fragment.
        waitFor(() -> deposits.getView().findViewById(R.id.progressbar_deposit).getVisibility() != View.VISIBLE);
        shadowOf(home).clickMenuItem(R.id.menu_withdrawals);
        assertTrue(shownFragment(home) instanceof WithdrawalFragment);
        // Tickets, support and nominee start activities instead of swapping fragments; each
        // `nextStarted` call checks the next started activity in order.
        shadowOf(home).clickMenuItem(R.id.menu_tickets);
        assertEquals(TicketActivity.class, nextStarted(home));
        shadowOf(home).clickMenuItem(R.id.menu_support);
        assertEquals(SupportActivity.class, nextStarted(home));
        shadowOf(home).clickMenuItem(R.id.menu_nominee);
        assertEquals(NomineeDetailsActivity.class, nextStarted(home));
    }

    @Test
    public void referralsMenuListsServerReferrals() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_referrals);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserReferralDialog);
        RecyclerView list = dialog.findViewById(R.id.ref_recyclerView);
        // The seed holds two referrals; the first row's name view is checked for shown text before
        // its values are compared.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertShowsText(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_ref_name));
        View ravi = row(list, 0);
        assertEquals("Ravi Kumar", text(ravi, R.id.user_ref_name));
        assertEquals("150.00", text(ravi, R.id.ref_user_amount));

        // Reopening the menu item after `serverDown()` creates a new dialog. Its failure toast is
        // awaited and its progress bar is hidden.
        serverDown();
        shadowOf(home).clickMenuItem(R.id.menu_referrals);
        Dialog failed = ShadowDialog.getLatestDialog();
        waitForToast("Can't Connect To The Server! Try Again Later.");
        assertEquals(View.GONE, failed.findViewById(R.id.user_ref_pb).getVisibility());
    }

    @Test
    public void logoutNoKeepsUserAndYesReturnsToLogin() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        Dialog no = ShadowDialog.getLatestDialog();
        assertTrue(no instanceof LogOutDialog);
        // Choosing No dismisses the dialog, keeps the stored username and starts nothing.
        click(no.findViewById(R.id.btn_no));
        assertFalse(no.isShowing());
        assertEquals("asha", pref("username"));
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home).clickMenuItem(R.id.menu_logout);
        Dialog yes = ShadowDialog.getLatestDialog();
        assertShowsText(yes.findViewById(R.id.btn_yes));
        // Choosing Yes clears the username and returns to `LoginActivity`.
        click(yes.findViewById(R.id.btn_yes));
        assertFalse(yes.isShowing());
        assertNull(pref("username"));
        assertEquals(LoginActivity.class, nextStarted(home));
    }

    @Test
    public void drawerOpensClosesAndOpensPlans() {
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // The drawer's child 0 is the main content and child 1 is the sliding panel. The first
        // child inside the content opens the panel, the panel's first child closes it, and its
        // third child opens plans.
        ViewGroup panel = (ViewGroup) drawer.getChildAt(1);
        click(((ViewGroup) drawer.getChildAt(0)).getChildAt(0));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(panel));
        click(panel.getChildAt(0));
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(panel));
        click(panel.getChildAt(2));
        assertEquals(PlansActivity.class, nextStarted(main));
    }
}
