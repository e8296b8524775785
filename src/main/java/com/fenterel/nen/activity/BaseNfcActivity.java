/*
 * Drives the NFC side of a payment screen and swaps the fragments it shows. onCreate builds a
 * foreground dispatcher only when the device has NFC; otherwise it calls onNfcUnavailable.
 * onResume turns the dispatcher on, or calls onNfcSetupRequired when NFC exists but is switched
 * off. onPause turns the dispatcher off again. onNewIntent passes at most one tech-discovered
 * intent to onNfcTagDiscovered, until resetNfcHandled opens the latch again. onPayItemSelected
 * builds the item's fragment and puts it in the container.
 */
package com.fenterel.nen.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.fenterel.base.utils.NfcUtils;
import com.fenterel.nen.config.NfcForegroundDispatcher;
import com.fenterel.nen.fragment.BaseFragment;

public abstract class BaseNfcActivity extends FragmentActivity implements BaseFragment.OnPayItemListener {

    private NfcForegroundDispatcher nfcDispatcher;
    /**
     * Latch that makes later tag intents be ignored after the first one is handled. Subclasses
     * must call resetNfcHandled before another tag is accepted.
     */
    private boolean nfcHandled;

    protected Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NfcUtils.isNfcAvailable(this)) {
            onNfcUnavailable();
        } else {
            // NFC is available
            nfcDispatcher = new NfcForegroundDispatcher(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isNfcRequired() && !nfcHandled) {
            // Only ACTION_TECH_DISCOVERED sets the latch; other actions leave it unchanged. The
            // flag is set after the callback returns, so it stays clear if the callback throws.
            if (TextUtils.equals(intent.getAction(), NfcAdapter.ACTION_TECH_DISCOVERED)) {
                this.onNfcTagDiscovered(intent);
                nfcHandled = true;
            }
        }
    }

    protected void resetNfcHandled() {
        nfcHandled = false;
    }

    protected boolean isNfcRequired() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no NFC hardware the else branch runs, but nfcDispatcher was never built in
        // onCreate, so nothing is enabled.
        if (NfcUtils.isNfcAvailable(this) && !NfcUtils.isNfcEnabled(this)) {
            onNfcSetupRequired();
        } else {
            if (nfcDispatcher != null) {
                nfcDispatcher.setEnabled(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcDispatcher != null) {
            nfcDispatcher.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nfcDispatcher = null;
    }

    protected abstract void onNfcUnavailable();
    protected abstract void onNfcSetupRequired();
    protected abstract void onNfcTagDiscovered(Intent intent);

    protected int getContainerId() {
        return android.R.id.content;
    }

    @Override
    public void onPayItemSelected(BaseFragment.PayItem item, Bundle args, boolean addToBackStack) {
        if (item != null) {
            // The fragment class comes from the item's getFragment(), and args become the
            // fragment's arguments.
            Fragment fragment = Fragment
                    .instantiate(this, item.getFragment().getName(), args);
            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();
            if (addToBackStack) {
                trans.addToBackStack(item.name());
            }
            trans.replace(getContainerId(), fragment);
            trans.commit();
            // commit only schedules the transaction, so currentFragment may point to a fragment
            // that is not attached yet.
            currentFragment = fragment;
        }
    }

}
