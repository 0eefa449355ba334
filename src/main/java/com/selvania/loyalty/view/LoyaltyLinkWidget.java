/*
 * Shows a title and a list of tappable link rows, one per link of the bound widget. onBind sets
 * the title and calls showLinks, which clears the container and adds a row per link through
 * addLinkLine. A tap goes to onLinkClicked, which swaps keyword URLs for the program's own URLs
 * and passes the result to the view model's open-link listener. Rows are rebuilt on each bind, so
 * a recycled holder shows only the current widget's links.
 */
package com.selvania.loyalty.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.Link;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

public class LoyaltyLinkWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.links_container)
    LinearLayout linksContainer;

    public LoyaltyLinkWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        titleTextView.setText(widget.getTitle());
        showLinks(model.getProgram());
    }

    private void addLinkLine(Link link, LoyaltyProgram program, LayoutInflater vi) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0, 0);

        TextView linkLine = (TextView) vi.inflate(R.layout.layout_loyalty_progam_link_line, null);
        // The lambda captures this row's link and the program, so each row resolves and opens its
        // own target.
        linkLine.setOnClickListener((v) -> onLinkClicked(link, program, v));
        linkLine.setText(link.getTitle());
        linkLine.setLayoutParams(lp);

        linksContainer.addView(linkLine, lp);
    }

    private void onLinkClicked(Link link, LoyaltyProgram loyaltyProgram, View view) {
        String linkUrl = link.getUrl();

        // Keyword links are resolved to the program's own URLs
        if ("terms".equalsIgnoreCase(linkUrl)) {
            linkUrl = loyaltyProgram.getTermsUrl();
        }

        // Matching ignores case, so "Privacy" or "PRIVACY" both resolve to getPrivacyUrl(). Any
        // value that matches no keyword is passed on unchanged as a literal URL.
        if ("privacy".equalsIgnoreCase(linkUrl)) {
            linkUrl = loyaltyProgram.getPrivacyUrl();
        }

        if ("permissions".equalsIgnoreCase(linkUrl)) {
            linkUrl = loyaltyProgram.getPermissionsUrl();
        }

        // equalsIgnoreCase is called on the literal, so a null link URL matches no keyword and
        // reaches the listener as null.
        model.getOpenLinkListener().openLink(linkUrl);
    }

    private void showLinks(LoyaltyProgram program) {
        linksContainer.removeAllViews();

        final LayoutInflater vi = (LayoutInflater) linksContainer.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        for(Link link : widget.getLinks()) {
            addLinkLine(link, program, vi);
        }

        linksContainer.requestLayout();
    }


}
