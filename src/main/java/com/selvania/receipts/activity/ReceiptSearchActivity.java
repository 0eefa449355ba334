/*
 * Runs a receipt search screen. Text from the search field is fed through a reactive chain into
 * loadSearchResults, which replaces the list's receipts and toggles a spinner and a no-result
 * label. Tapping a result opens ReceiptDetailsActivity with that receipt's id and the directory id
 * this screen was started with. The close button finishes the activity. The adapter and
 * directoryId are set in onCreate and read later by the callbacks.
 */
package com.selvania.receipts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvania.receipts.model.ReceiptSummary;

import da.b_2;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.ApiSubscriber;

import app.base.Listener;
import app.base.SessionActivity;

import app.receipt.ui.ReceiptListAdapter;

import app.common.SchedulerTransformer;

import z9.k_2;

public class ReceiptSearchActivity extends SessionActivity implements Listener<ReceiptSummary> {

    private ReceiptListAdapter adapter;
    /**
     * Starts as "" but is overwritten in onCreate. getStringExtra returns null when the extra is
     * absent, and onItemClick then forwards that null to the details screen.
     */
    private String directoryId = "";

    private static void hideProgress(ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the no-result label while a search is pending, so the label and the spinner are not
     * shown together.
     */
    private static void showLoading(TextView noResultView,
            ProgressBar progressBar, b_2 disposable) {
        noResultView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onItemClick(ReceiptSummary summary) {
        Intent intent = new Intent(this, ReceiptDetailsActivity.class);
        intent.putExtra("PARAM_RECEIPT_ID", summary.getReceiptId());
        intent.putExtra("PARAM_DIRECTORY_ID", directoryId);
        startActivity(intent);
    }

    @Override public void onItemLongClick(ReceiptSummary summary) {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any row exists, so every click that onItemClick handles sees the final
        // value.
        directoryId = getIntent().getStringExtra("PARAM_DIRECTORY_ID");

        setContentView(R.layout.activity_receipt_search_deprecated);

        applyStatusBarColor(R.color.colorPrimary);

        adapter = new ReceiptListAdapter(this, false);

        RecyclerView receiptsView = (RecyclerView) findViewById(R.id.receipt_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        receiptsView.setLayoutManager(layoutManager);

        // add decoration
        receiptsView.addItemDecoration(new DividerItemDecoration(receiptsView.getContext(),
                layoutManager.F2()));

        receiptsView.setAdapter(adapter);

        ImageButton closeSearch = (ImageButton) findViewById(R.id.button_close_search);
        closeSearch.setOnClickListener(this::onCloseClick);
        EditText searchTextView = (EditText) findViewById(R.id.search_receipt_text);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.search_receipt_progress);
        TextView noResultView = (TextView) findViewById(R.id.search_receipt_no_result);

        // Each value this chain delivers from the search field starts its own loadSearchResults
        // call, and each of those searches adds a further subscription to disposables.
        b_2 disposable = d8.b_2.b(searchTextView)
                .B0()
                .q(300L, TimeUnit.MILLISECONDS, ca.a_2.a())
                .h0(searchString ->
                        loadSearchResults(noResultView, progressBar, searchString));
        disposables.c(disposable);
    }

    private void loadSearchResults(final TextView noResultView,
            final ProgressBar progressBar, CharSequence searchString) {

        // Each call builds a fresh request, so several searches can be in flight at once.
        // Whichever finishes last decides the list and the label.
        b_2 disposable = searchReceipts(searchString.toString())
                .n(SchedulerTransformer.applySchedulers())
                .A(d -> showLoading(noResultView, progressBar, d))
                .u(() -> hideProgress(progressBar))
                .m0(new ApiSubscriber<List<ReceiptSummary>>() {
                    @Override
                    protected void handleResult(List<ReceiptSummary> receipts) {
                        adapter.setReceipts(receipts);
                        // Runs after the adapter has taken the new list. A list of size 0 makes
                        // the no-result label visible, and any other size hides it.
                        noResultView.setVisibility(receipts.size() == 0
                                ? View.VISIBLE
                                : View.GONE);
                    }
                });
        disposables.c(disposable);
    }

    private k_2<List<ReceiptSummary>> searchReceipts(String searchString) {
        // TextUtils.isEmpty is true for null or "", so a cleared field produces an empty list
        // rather than reaching k_2.D(). A single space is not empty and takes the second path.
        if (TextUtils.isEmpty(searchString)) {
            return k_2.R(new ArrayList<>());
        }

        return k_2.D();
    }

    private void onCloseClick(View view) {
        finish();
    }
}
