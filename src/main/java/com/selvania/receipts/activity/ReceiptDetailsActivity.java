/*
 * Hosts one ReceiptFragment and hands it the launching intent's extras unchanged as its arguments,
 * such as the receipt and directory ids sent by ReceiptSearchActivity.
 */
package com.selvania.receipts.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.selvania.receipts.fragment.ReceiptFragment;

import dk.kvittering.R;

import app.base.SessionActivity;

public class ReceiptDetailsActivity extends SessionActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_details);
        ButterKnife.bind(this);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Fragment fragment = new ReceiptFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
