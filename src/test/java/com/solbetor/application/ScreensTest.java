/*
 * A single Robolectric test starts the login screen while logged out, then starts 25 more
 * activities as a logged-in user. Each activity gets the intent extras it needs. Every start must
 * leave at least one child under the content view.
 */
package com.solbetor.application;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

/** Every activity of the manifest opens its screen with the extras its onCreate reads. */
public class ScreensTest extends AppTest {
    @Test
    public void everyScreenOpens() {
        // With the walkthrough marked done, `LoginActivity` inflates its own form instead of
        // routing to the walkthrough.
        context.getSharedPreferences("MLM", 0).edit().putString("walkThrough", "done").commit();
        ViewGroup login = start(LoginActivity.class).findViewById(android.R.id.content);
        assertTrue(login.getChildCount() > 0);
        // Logging in only after the login check avoids `LoginActivity` forwarding a logged-in user
        // to home. Every later activity starts logged in.
        loggedIn();
        // The coin passed as "coinObject" uses the same name, price and user amount as the Bitcoin
        // row the dashboard tests read from the server.
        Coins coin = new Coins();
        coin.setCoinName("Bitcoin");
        coin.setCoinSymbol("btc");
        coin.setCoinPrice("2500000.0");
        coin.setCoinQuantity("0.0008");
        coin.setCoinUserAmount("2000.00");
        coin.setCoinActiveStatus("1");
        coin.setCoinGraphWidgets("https://coinportal.example/chart/btc");
        // Each intent carries only the extras its activity reads. Intents without extras cover
        // activities that need none.
        Intent[] intents = {
                new Intent(context, WalkthroughActivity.class),
                new Intent(context, HomeActivity.class), new Intent(context, MainActivity.class),
                new Intent(context, DashboardActivity.class), new Intent(context, DemoCoinListActivity.class),
                new Intent(context, CoinsListActivity.class),
                new Intent(context, CoinDetailsActivity.class).putExtra("coinObject", coin),
                new Intent(context, KYCActivity.class),
                new Intent(context, PlansActivity.class).putExtra("coinName", "Bitcoin"),
                new Intent(context, SelectPlanActivity.class),
                new Intent(context, SelectDepositTypeActivity.class).putExtra("coinName", "Bitcoin").putExtra("coinPrice", "2500000.0"),
                new Intent(context, BuyPlanActivity.class).putExtra("planId", "2").putExtra("planName", "Silver Hold")
                        .putExtra("minAmount", "500.00").putExtra("maxAmount", "50000.00").putExtra("coinName", "Bitcoin"),
                new Intent(context, AddFundActivity.class), new Intent(context, PaymentActivity.class).putExtra("amount", 500.0),
                new Intent(context, AdminUPIDetailActivity.class),
                new Intent(context, WithdrawalActivity.class).putExtra("bankStatus", "2"),
                new Intent(context, NEFTActivity.class).putExtra("bankStatus", "2"),
                new Intent(context, WalletHistoryActivity.class), new Intent(context, TransferHistoryActivity.class),
                new Intent(context, SellActivity.class), new Intent(context, SellCoinsActivity.class),
                new Intent(context, TicketActivity.class), new Intent(context, ChatActivity.class).putExtra("ticketId", "1"),
                new Intent(context, SupportActivity.class), new Intent(context, NomineeDetailsActivity.class),
        };
        for (Intent intent : intents) {
            // The activity class is taken from each intent's component. The assertion message is
            // the class name, so a failure names the screen that showed nothing.
            ViewGroup content = start(intent, classOf(intent)).findViewById(android.R.id.content);
            assertTrue(intent.getComponent().getClassName(), content.getChildCount() > 0);
        }
    }
}
