/*
 * Shows a list of loyalty programs, with swipe-to-refresh and an empty-list message, and passes
 * the PARAM_SHOW_ALL flag to getPrograms. loadPrograms fetches the list and hands it to the
 * adapter, with the refresh spinner shown around the call. onDismissed opens
 * LoyaltyProgramFragment full screen. A result code of 100 is sent as a local broadcast with
 * action "100", and the receiver registered in onCreateView reloads the list on it.
 */
package com.selvania.loyalty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.model.LoyaltyProgram;

import app.loyalty.ui.LoyaltyProgramAdapter;
import app.api.ApiSubscriber;
import app.base.Listener;
import io.reactivex.disposables.Disposable;
import app.common.SchedulerTransformer;

import dk.kvittering.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import services.LoyaltyService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoyaltyProgramsFragment extends BaseFragment
    implements Listener<LoyaltyProgram>
{
    @BindView(R.id.refresh_program_list) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_programs_message) TextView noProgramsTextView;

    private LoyaltyProgramAdapter adapter;
    /**
     * Read from the arguments in onCreate; false when no arguments were given.
     */
    private boolean showAll;
    // Reloads the list when a program's subscription has changed
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@SuppressWarnings("unused") Context context, Intent intent) {
            String action = intent.getAction();

            // The filter already limits deliveries to action "100"; this check also skips a null
            // action.
            if (action != null && action.equals(String.valueOf(100))) {
                loadPrograms();
            }
        }
    };

    private void loadPrograms() {
        final LoyaltyProgramsFragment fragment = this;
        disposables.add(LoyaltyService.getInstance()
                .getPrograms(showAll)
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(fragment::showLoading)
                .doFinally(fragment::hideLoading)
                .subscribeWith(new ApiSubscriber<List<LoyaltyProgram>>() {
                    @Override
                    protected void handleResult(List<LoyaltyProgram> result) {
                        adapter.setPrograms(result);
                    }
                }));
    }

    /**
     * The unused Disposable parameter fits doOnSubscribe; the empty message is hidden while a load
     * runs.
     */
    private void showLoading(@SuppressWarnings("unused") Disposable d) {
        refreshLayout.setRefreshing(true);
        noProgramsTextView.setVisibility(View.GONE);
    }

    /**
     * refreshLayout becomes null once unbind clears the bindings, and doFinally can run after
     * that, so the null check lets a late finish pass without touching it.
     */
    protected void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Arguments survive recreation of the fragment, and onCreate reads the flag back from them.
     */
    public static LoyaltyProgramsFragment newInstance(boolean showAll) {
        LoyaltyProgramsFragment result = new LoyaltyProgramsFragment();

        Bundle args = new Bundle();
        args.putBoolean("PARAM_SHOW_ALL", showAll);
        result.setArguments(args);

        return result;
    }

    @Override
    public void onSelected(@SuppressWarnings("unused") LoyaltyProgram program) {
    }

    private void registerRefreshReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter(String.valueOf(100));
        manager.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again by the next onCreateView
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * Opens the given program's detail screen full screen, passing the program under
     * PARAM_PROGRAM.
     */
    @Override
    public void onDismissed(LoyaltyProgram program) {
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("PARAM_PROGRAM", program);
        startFullscreenActivity(LoyaltyProgramFragment.class, params);
    }

    @Override
    public void onActivityResult(@SuppressWarnings("unused") int requestCode, int resultCode,
                                 @SuppressWarnings("unused") Intent data)
    {
        // Request code and data are ignored; result 100 is sent out again as a broadcast, so every
        // registered receiver, this fragment's included, reloads its list.
        if (resultCode == 100) {
            Intent intent = new Intent(String.valueOf(100));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        if (getArguments() != null) {
            showAll = getArguments().getBoolean("PARAM_SHOW_ALL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_program_list, container, false);

        unbinder = ButterKnife.bind(this, view);

        Context context = view.getContext();

        final LoyaltyProgramsFragment fragment = this;
        refreshLayout.setOnRefreshListener(() -> fragment.loadPrograms());

        RecyclerView programsView = view.findViewById(R.id.program_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        programsView.setLayoutManager(layoutManager);
        programsView.addItemDecoration(new DividerItemDecoration(programsView.getContext(),
                layoutManager.getOrientation()));

        adapter = new LoyaltyProgramAdapter(this);
        // Only onChanged is overridden, so the message and its text follow whole-data-set changes
        // only; the message shows when the adapter has zero items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                noProgramsTextView.setVisibility(adapter.getItemCount() > 0 ? View.GONE :
                        View.VISIBLE);

                noProgramsTextView.setText(
                    showAll ? "TEXT MISSING" : "TEXT MISSING");
            }
        });

        programsView.setAdapter(adapter);

        // Each view creation loads the list and registers the receiver once.
        loadPrograms();
        registerRefreshReceiver();

        return view;
    }
}
