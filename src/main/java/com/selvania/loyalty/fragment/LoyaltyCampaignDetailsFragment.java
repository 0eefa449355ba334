/*
 * Shows a campaign's title and a list of header/value lines built from the widget's details map.
 * onCreate pulls the widget and the title from the fragment arguments. onCreateView then inflates
 * one detail line per map entry into the container.
 */
package com.selvania.loyalty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

import java.util.HashMap;
import java.util.Map;

public class LoyaltyCampaignDetailsFragment extends BaseFragment {
    @BindView(R.id.details_container)
    LinearLayout detailsContainer;
    @BindView(R.id.title)
    TextView titleTextView;
    /**
     * Starts empty so the view still builds when no widget argument is passed; it stays empty
     * unless that argument is present.
     */
    private Map<String, String> details = new HashMap<>();
    /**
     * Replaced by the PARAM_TITLE argument whenever arguments exist, which sets it to null if that
     * key is absent.
     */
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            final LoyaltyWidget campaing = (LoyaltyWidget) getArguments().getSerializable("PARAM_WIDGET");
            if (campaing != null) {
                details = campaing.getDetails();
            }
            title = getArguments().getString("PARAM_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_loyalty_campaign_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        titleTextView.setText(title);
        // Covers a null map from getDetails as well as an empty one; in both cases only the title
        // is shown.
        if (details != null && !details.isEmpty()) {
            // Lines follow the iteration order of whatever map getDetails returned.
            for (final Map.Entry<String, String> entry : details.entrySet()) {
                // The container is passed as parent only for layout inflation and the line is not
                // attached here; addView below attaches it with full width and wrapped height.
                final View line = inflater.inflate(R.layout.layout_loyalty_campaing_detail_line, detailsContainer, false);
                final TextView header = (TextView) line.findViewById(R.id.header);
                final TextView value = (TextView) line.findViewById(R.id.value);
                header.setText(entry.getKey());
                value.setText(entry.getValue());
                detailsContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return view;
    }
}
