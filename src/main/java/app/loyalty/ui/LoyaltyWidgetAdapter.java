/*
 * Adapter that turns a loyalty program's configuration into a list of widget views. setViewModel
 * picks the member or promotional widget list. setWidgets filters that list by membership and
 * coupon state, appends an unsubscribe entry for members, copies the program's parameters into
 * each widget and refreshes the list. Each widget type maps to a layout resource id, which also
 * serves as the view type, and onCreateViewHolder maps that id back to a holder class, wrapping
 * some layouts in a shared container.
 */
package app.loyalty.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvania.loyalty.model.CouponProgress;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyProgramConfiguration;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.loyalty.model.LoyaltyWidgetType;
import com.selvania.loyalty.view.LoyaltyCardsWidget;
import com.selvania.loyalty.view.LoyaltyCouponWidget;
import com.selvania.loyalty.view.LoyaltyExternalLinkWidget;
import com.selvania.loyalty.view.LoyaltyLevelWidget;
import com.selvania.loyalty.view.LoyaltyLinkWidget;
import com.selvania.loyalty.view.LoyaltyNextLevelWidget;
import com.selvania.loyalty.view.LoyaltyPointWidget;
import com.selvania.loyalty.view.LoyaltyRewardWidget;
import com.selvania.loyalty.view.LoyaltyStampCardWidget;
import com.selvania.loyalty.view.LoyaltyStoreLinkWidget;
import com.selvania.loyalty.view.LoyaltyTextWidget;
import com.selvania.loyalty.view.LoyaltyWidgetUnSubscribe;
import com.selvania.loyalty.view.LoyaltyWidgetViewHolder;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class LoyaltyWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each holder when it is created, so holders made before a later setViewModel keep
     * the earlier model.
     */
    private LoyaltyViewModel viewModel;
    /**
     * Owned by the adapter and refilled in place by setWidgets, never replaced.
     */
    private List<LoyaltyWidget> widgets = new ArrayList<>();

    /**
     * Only stores the model; the list stays empty until setViewModel binds a program.
     */
    public LoyaltyWidgetAdapter(LoyaltyViewModel vm) {
        viewModel = vm;
    }

    private View inflateWidget(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType, parent, false);
        return view;
    }

    /**
     * Wraps the widget layout in the common container. The inner view is inflated against parent
     * only to get layout params and is not attached to it. It is then added to the container at
     * full width and wrap-content height.
     */
    private RelativeLayout inflateContainer(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.layout_loyalty_widget_container, parent, false);
        View inner = inflater.inflate(viewType, parent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(inner, layoutParams);
        return container;
    }

    private void bindProgram(LoyaltyProgram program) {
        LoyaltyProgramConfiguration loyaltyProgramConfiguration = program.getProgramConfiguration();
        // Members always see the member widgets. Non-members see the promotional widgets when any
        // exist and the member widgets otherwise, and setWidgets then filters either list.
        if (program.isMember()) {
            setWidgets(program, loyaltyProgramConfiguration.getMemberWidgets());
        } else {
            boolean isPromotional = loyaltyProgramConfiguration.getPromotionalWidgets() != null && !loyaltyProgramConfiguration.getPromotionalWidgets().isEmpty();
            setWidgets(program, isPromotional ? loyaltyProgramConfiguration.getPromotionalWidgets() : loyaltyProgramConfiguration.getMemberWidgets());
        }
    }

    private void setWidgets(LoyaltyProgram program, List<LoyaltyWidget> widgetList) {
        // Builds a separate list so this.widgets changes only after filtering is complete.
        List<LoyaltyWidget> widgets = new ArrayList<>();
        for (LoyaltyWidget widget : widgetList) {
            // A coupon widget is dropped unless the user's progress for its campaign has at least
            // one issued coupon.
            if (widget.getType().equals(LoyaltyWidgetType.COUPON)) {
                CouponProgress couponProgress = program.getUserProgress().getCouponProgress(widget.getCampaignCode());
                if (couponProgress == null || couponProgress.getIssuedCoupons().size() == 0) {
                    continue;
                }
            }
            // Non-members never get the CARDS widget.
            if (!program.isMember() && widget.getType() == LoyaltyWidgetType.CARDS) {
                continue;
            }
            // UNKNOWN widgets are skipped entirely rather than shown with the text fallback.
            if (widget.getType() != LoyaltyWidgetType.UNKNOWN) {
                widgets.add(widget);
            }
        }
        // Members get a synthetic unsubscribe widget as the last entry.
        if (program.isMember()) {
            LoyaltyWidget unsubscribeWidget = new LoyaltyWidget();
            unsubscribeWidget.setType(LoyaltyWidgetType.UNSUBSCRIBE);
            widgets.add(unsubscribeWidget);
        }
        for (LoyaltyWidget widget : widgets) {
            // Copy parameters.
            for (Map.Entry<String, String> e : program.getProgramConfiguration().getParameters().entrySet()) {
                // put overwrites any widget parameter of the same name with the program's value,
                // and the synthetic unsubscribe widget receives these parameters too. The other
                // widgets are the configuration's own objects, so the copy changes them in place.
                widget.getParameters().put(e.getKey(), e.getValue());
            }
        }
        this.widgets.clear();
        this.widgets.addAll(widgets);
        notifyDataSetChanged();
    }

    public void setViewModel(LoyaltyViewModel model) {
        viewModel = model;
        // Changing the model rebuilds the widget list from that model's program.
        bindProgram(viewModel.getProgram());
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    @Override
    public int getItemViewType(int position) {
        LoyaltyWidget item = widgets.get(position);
        // The layout id is the view type, so onCreateViewHolder can inflate straight from it. For
        // example, a POINT widget yields layout_loyalty_widget_point, which creates a
        // LoyaltyPointWidget inside the shared container.
        switch (item.getType()) {

            case LEVEL:
                return R.layout.layout_loyalty_widget_level;
            case NEXT_LEVEL:
                return R.layout.layout_loyalty_widget_next_level;
            case POINT:
                return R.layout.layout_loyalty_widget_point;
            case STAMP_CARD:
                return R.layout.layout_loyalty_widget_stamp_card;
            case CARDS:
                return R.layout.layout_loyalty_widget_cards;
            case LINK:
                return R.layout.layout_loyalty_widget_link;
            case STORE_LINK:
                return R.layout.layout_loyalty_widget_store_link;
            case EXTERNAL_LINK:
                return R.layout.layout_loyalty_widget_external_link;
            case REWARD:
                return R.layout.layout_loyalty_widget_reward;
            case COUPON:
                return R.layout.layout_loyalty_widget_coupon;
            case UNSUBSCRIBE:
                return R.layout.layout_loyalty_widget_unsubscribe;
            // Any type without its own case falls back to the text layout.
            default:
                return R.layout.layout_loyalty_widget_text;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoyaltyWidget item = widgets.get(position);
        LoyaltyWidgetViewHolder vh = ((LoyaltyWidgetViewHolder) holder);
        // The holder receives the widget with the program parameters already copied in.
        vh.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The level, next level, point, stamp card, reward and text layouts go inside the
        // container. The cards, link, store link, external link, coupon and unsubscribe layouts
        // are inflated without it.
        switch (viewType) {
            case R.layout.layout_loyalty_widget_level: {
                return new LoyaltyLevelWidget(inflateContainer(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_next_level: {
                return new LoyaltyNextLevelWidget(inflateContainer(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_point: {
                return new LoyaltyPointWidget(inflateContainer(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_stamp_card: {
                return new LoyaltyStampCardWidget(inflateContainer(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_cards: {
                return new LoyaltyCardsWidget(inflateWidget(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_link: {
                return new LoyaltyLinkWidget(inflateWidget(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_store_link: {
                return new LoyaltyStoreLinkWidget(inflateWidget(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_external_link: {
                return new LoyaltyExternalLinkWidget(inflateWidget(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_reward: {
                return new LoyaltyRewardWidget(inflateContainer(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_coupon: {
                return new LoyaltyCouponWidget(inflateWidget(parent, viewType), viewModel);
            }
            case R.layout.layout_loyalty_widget_unsubscribe: {
                return new LoyaltyWidgetUnSubscribe(inflateWidget(parent, viewType), viewModel);
            }
            // The default branch turns any unrecognized view type into a text widget.
            case R.layout.layout_loyalty_widget_text:
            default: {
                return new LoyaltyTextWidget(inflateContainer(parent, viewType), viewModel);
            }
        }
    }
}
