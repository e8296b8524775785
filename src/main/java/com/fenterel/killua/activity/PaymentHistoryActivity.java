/*
 * Shows WaitingChargeFragment with no arguments or page name, set as the window content on each
 * create.
 */
package com.fenterel.killua.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenterel.killua.fragment.WaitingChargeFragment;

public class PaymentHistoryActivity extends KilluaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment = WaitingChargeFragment.instantiate(this,
                WaitingChargeFragment.class.getName());

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }
}
