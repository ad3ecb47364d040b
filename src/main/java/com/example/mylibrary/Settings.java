/*
 * Shows the settings screen by adding SettingsFragment, and runs the one in-app purchase that
 * turns ads off. startPurchaseProcess chains three asynchronous steps: it connects the
 * BillingClient, queries the product named by InAppPurchaseName, then launches the purchase flow.
 * Play reports the outcome to onPurchasesUpdated. For a completed or already owned purchase it
 * clears the show-ads flag, and it acknowledges new purchases. A failure at any step shows the
 * billing result's debug message as a toast.
 */
package com.example.mylibrary;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Hosts SettingsFragment, and buys the remove-ads product (ApplicationPreferences.InAppPurchaseName)
 * through Google Play Billing.
 */
public class Settings extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built once in onCreate with this activity as its purchases listener. Each
     * startPurchaseProcess call opens a connection on it.
     */
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this activity set as listener, every flow launched on this client reports back to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Connects to Play Billing, looks the remove-ads product up and launches its purchase flow.
     */
    public void startPurchaseProcess() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Without a connection there is nothing to query, so the setup result's message is
                // shown instead.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showMessage(billingResult);
                    return;
                }
                // Asks for exactly one in-app (not subscription) product: the one named by
                // InAppPurchaseName.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(ApplicationPreferences.GetInstance(Settings.this).InAppPurchaseName))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        // An empty or null list means the store returned no details for that id.
                        // The toast then shows whatever debug message the result carries, even
                        // when the result is OK.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || skuDetailsList == null || skuDetailsList.isEmpty()) {
                            showMessage(result);
                            return;
                        }
                        // The flow's outcome, a failure to launch included, comes to onPurchasesUpdated.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        // Only the first entry is bought, which is the only product that was asked
                        // for.
                        billingClient.launchBillingFlow(Settings.this, flowParams);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        ApplicationPreferences applicationPreferences = ApplicationPreferences.GetInstance(this);
        // This is checked before OK, so an already owned product is treated like a fresh purchase
        // and simply turns ads off.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            applicationPreferences.setShowAds(false);
            return;
        }
        // A cancelled flow also lands here and shows its message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            showMessage(billingResult);
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases and purchases of other products are skipped, so ads go off only
            // for a completed purchase of this product.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !purchase.getSkus().contains(applicationPreferences.InAppPurchaseName))
                continue;
            applicationPreferences.setShowAds(false);
            // Play refunds in-app purchases that stay unacknowledged for a few days, so each new
            // purchase is acknowledged by its token.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                    }
                });
            }
        }
    }

    void showMessage(final BillingResult billingResult) {
        // Posting through runOnUiThread lets any billing callback call this whatever thread it
        // runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Settings.this, billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
