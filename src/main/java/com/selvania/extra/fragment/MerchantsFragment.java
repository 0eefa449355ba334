/*
 * Loads the merchant list when the view is created, groups it by country in sorted key order and
 * shows it in an expandable list with the user's own country group expanded. The inherited
 * resetHost runs on subscribe and refreshHost runs when the stream ends, whether it succeeds or
 * fails. The subscription is added to the inherited disposables.
 */
package com.selvania.extra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;
import app.model.CountryRegistry;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.common.AppSettings;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.receipts.model.Merchant;
import com.selvania.user.model.User;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import adapters.GroupedMerchantAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MerchantsFragment extends BaseFragment {
    /**
     * Created in onCreateView before loadMerchants, because handleResult writes into it.
     */
    private GroupedMerchantAdapter adapter;

    @BindView(R.id.merchants_list)
    ExpandableListView merchantsListView;

    private void loadMerchants() {
        // The merchants source is converted with toObservable so that the shared scheduler
        // transformer and ApiSubscriber can be applied.
        disposables.add(CountryRegistry.getInstance()
                .getMerchants()
                .toObservable().compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::refreshHost)
                .subscribeWith(new ApiSubscriber<List<Merchant>>() {

                    @Override
                    protected void handleResult(List<Merchant> result) {
                        // String::compareTo orders country keys by natural string order. For
                        // example, "SE", "DK" and "NO" become groups DK, NO, SE.
                        Map<String, List<Merchant>> map = new TreeMap<>(String::compareTo);

                        // Within a country, merchants keep the order in which they were received.
                        for (Merchant merchant : result) {
                            String country = merchant.getCountry();
                            List<Merchant> list = map.get(country);
                            if (list == null) {
                                list = new ArrayList<>();
                                map.put(country, list);
                            }

                            list.add(merchant);
                        }

                        // Null when there is no legacy user or no address, and it is passed to
                        // getCountryPosition as is.
                        final String country;
                        User user = AppSettings.getInstance().getUserLegacy();
                        if (user != null && user.getAddress() != null) {
                            country = user.getAddress().getCountry();
                        } else {
                            country = null;
                        }

                        adapter.setMerchants(map);

                        // Must come after setMerchants so that the position refers to the new
                        // grouping.
                        merchantsListView.expandGroup(adapter.getCountryPosition(country));
                    }
                }));
    }

    /**
     * The Disposable parameter is only there to match doOnSubscribe's consumer signature.
     */
    private void showLoading(Disposable disposable) {
        resetHost();
    }

    public static MerchantsFragment newInstance() {
        return new MerchantsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchants_deprecated, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new GroupedMerchantAdapter(view.getContext());
        merchantsListView.setAdapter(adapter);
        loadMerchants();
        return view;
    }
}
