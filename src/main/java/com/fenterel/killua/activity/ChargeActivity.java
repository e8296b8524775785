/*
 * Shows one charge screen chosen by the "charge_type" extra, which names a ChargeType constant.
 * PHONE and QQ get their own fragments. The four other types share WaitingChargeFragment and
 * differ only by the page name set on it. The chosen fragment replaces the window content.
 */
package com.fenterel.killua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenterel.killua.fragment.PhoneChargeFragment;
import com.fenterel.killua.fragment.QQChargeFragment;
import com.fenterel.killua.fragment.WaitingChargeFragment;

public class ChargeActivity extends KilluaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment;

        Intent intent = getIntent();
        String value = intent.getStringExtra("charge_type");
        // A missing or empty extra closes the activity before anything is shown.
        if (TextUtils.isEmpty(value)) {
            finish();
            return;
        }

        // The extra must match a constant name exactly, such as "PHONE"; any other text makes
        // valueOf throw IllegalArgumentException.
        ChargeType type = ChargeType.valueOf(value);
        switch (type) {
        case PHONE:
            fragment = PhoneChargeFragment.instantiate(this,
                    PhoneChargeFragment.class.getName());
            break;
        case QQ:
            fragment = QQChargeFragment.instantiate(this,
                    QQChargeFragment.class.getName());
            break;
        case ELECTRICITY:
            // The page name is set on the new instance before the transaction that adds it.
            fragment = WaitingChargeFragment.instantiate(this,
                    WaitingChargeFragment.class.getName());
            ((WaitingChargeFragment) fragment).setPageName("ElectricityFragment");
            break;
        case WATER:
            fragment = WaitingChargeFragment.instantiate(this,
                    WaitingChargeFragment.class.getName());
            ((WaitingChargeFragment) fragment).setPageName("WaterFragment");
            break;
        case GAS:
            fragment = WaitingChargeFragment.instantiate(this,
                    WaitingChargeFragment.class.getName());
            ((WaitingChargeFragment) fragment).setPageName("GasFragment");
            break;
        case MORE:
            fragment = WaitingChargeFragment.instantiate(this,
                    WaitingChargeFragment.class.getName());
            ((WaitingChargeFragment) fragment).setPageName("MoreFragment");
            break;
        // Every current constant has its own case, so this only runs if a constant is added
        // without one.
        default:
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

    /**
     * The constant names are the accepted values of the "charge_type" extra.
     */
    public enum ChargeType {
        PHONE, QQ, ELECTRICITY, WATER, GAS, MORE
    }
}
