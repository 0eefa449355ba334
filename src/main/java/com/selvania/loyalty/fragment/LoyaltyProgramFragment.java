/*
 * Shows one loyalty program: its cover, title and description, a subscribe button for non-members,
 * and a widget list driven by a LoyaltyViewModel. The program comes either whole in the arguments
 * or as a provider name. With only a provider name, loadProgram first fetches the program by that
 * name. Both paths then reach loadProgramDetails, which fills the view model, binds the header and
 * hands the model to the adapter. Widget actions return through listeners set on the view model.
 * Child screens started with request code 500 report back through onActivityResult.
 */
package com.selvania.loyalty.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.selvania.MainActivity;
import com.selvania.api.model.ApiResult;
import com.selvania.common.AppSettings;
import com.selvania.common.MainTab;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.WebViewFragment;
import com.selvania.loyalty.activity.LoyaltyCouponActivity;
import com.selvania.loyalty.model.LoyaltyCoupon;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyProgramConfiguration;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.loyalty.model.UserProgress;
import com.selvania.user.model.User;

import app.loyalty.ui.LoyaltyWidgetAdapter;
import app.api.ApiSubscriber;
import androidx.appcompat.app.AppCompatActivity;
import logging.Logger;
import io.reactivex.disposables.Disposable;
import app.crypto.UserRepository;
import util.InsetsUtils;
import app.common.SchedulerTransformer;

import dk.kvittering.R;

import java.io.Serializable;
import java.util.HashMap;

import services.LoyaltyService;

public class LoyaltyProgramFragment extends BaseFragment {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.program_description) TextView programDescriptionTextView;
    @BindView(R.id.program_cover) ImageView programCoverImageView;
    @BindView(R.id.button_subscribe) FloatingActionButton subscribeButton;
    @BindView(R.id.refresh_program) SwipeRefreshLayout refreshLayout;

    @BindView(R.id.program_widgets) RecyclerView widgetsView;

    /**
     * Created in onCreateView and shared with the adapter; loadProgramDetails, refreshUserProgress
     * and onActivityResult update it and then pass it to the adapter again.
     */
    private LoyaltyViewModel viewModel;
    /**
     * Null when the fragment was opened with only a provider name, until bindProgram stores the
     * loaded program; unsubscribing, coupons, terms and card editing all read it.
     */
    private LoyaltyProgram program;
    private LoyaltyWidgetAdapter adapter;
    /**
     * Read from the arguments only when no program was given; used for the lookup by provider and
     * for the cover resource id.
     */
    private String providerName;

    private void onEditCardsClick(View view) {
        openEditCards();
    }

    private void onUnsubscribeClick(View view) {
        confirmUnsubscribe();
    }

    private void onSubscribeClick(View view) {
        verifyAndAcceptTerms();
    }

    /**
     * The unused Disposable parameter lets this method serve as the doOnSubscribe callback.
     */
    private void showRefreshing(@SuppressWarnings("unused") Disposable disposable) {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Parameters match DialogInterface.OnClickListener so the confirmation dialog's positive
     * button can call this. On success the host activity gets result 100 and closes; an
     * unsuccessful result keeps the screen open and shows an error.
     */
    private void unsubscribeProgram(@SuppressWarnings("unused") DialogInterface dialog,
                                   @SuppressWarnings("unused") int which) {
        disposables.add(LoyaltyService.getInstance()
                .unsubscribe(program)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    protected void handleResult(ApiResult result) {
                        if (result.isSuccessful()) {
                            getActivity().setResult(100);
                            getActivity().finish();

                        } else {
                            showError("TEXT MISSING");
                        }
                    }
                }));
    }

    private void bindProgram(LoyaltyProgram program) {
        this.program = program;

        // Members have no use for the subscribe button, so it is hidden for them and shown for
        // everyone else.
        int visibility = program.isMember() ? View.GONE : View.VISIBLE;

        setSubscribeButtonVisibility(visibility);

        LoyaltyProgramConfiguration config = program.getProgramConfiguration();
        // The program's name is overwritten with the configured title, so the object later passed
        // to the coupon, terms and card screens carries that title.
        program.setName(config.getTitle());
        getToolbarController().setTitle(config.getTitle());
        programDescriptionTextView.setText(config.getDescription());
    }

    private void openPlayStore2(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + link)));

        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
        }
    }

    /**
     * Opens the link inside the app in a WebViewFragment, which receives it under PARAM_URL.
     */
    private void openInWebView(String link) {
        HashMap<String, Serializable> args = new HashMap<>();
        args.put("PARAM_URL", link);

        startDetailFragment(WebViewFragment.class, R.color.colorSecondary2, args);
    }

    /**
     * Hands the link to whichever activity handles ACTION_VIEW for its URI.
     */
    private void openExternalLink2(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Runs once when the view is created and again on every swipe-to-refresh.
     */
    private void loadProgram() {
        if (program == null) {

            // Without a program only its provider is known, so fetch it first
            final LoyaltyProgramFragment fragment = this;
            disposables.add(LoyaltyService.getInstance()
                    .getProgramByProvider(providerName)
                    .compose(SchedulerTransformer.applySchedulers())
                    .doOnSubscribe(a -> fragment.showRefreshIndicator(a))
                    .doOnTerminate(() -> fragment.hideRefreshIndicator())
                    .subscribeWith(new ApiSubscriber<LoyaltyProgram>() {
                        @Override
                        protected void handleResult(LoyaltyProgram program) {
                            loadProgramDetails(program);
                        }
                    }));

        } else {
            // With a program already known, only its details are reloaded.
            loadProgramDetails(program);
        }
    }

    private void setSubscribeButtonVisibility(int visibility) {
        // A hidden button must not stay anchored to the app bar
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) subscribeButton.getLayoutParams();
        // -1 is View.NO_ID and clears the anchor; a visible button is anchored to the app bar
        // layout.
        params.setAnchorId(visibility == View.GONE ? -1 : R.id.app_bar_layout);
        subscribeButton.setLayoutParams(params);

        // hide() and show() animate the FloatingActionButton in and out rather than setting its
        // visibility directly.
        if (visibility == View.GONE) {
            subscribeButton.hide();

        } else {
            subscribeButton.show();
        }
    }

    private void showRefreshIndicator(@SuppressWarnings("unused") final Disposable d) {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshIndicator() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Opens the campaign details fragment with the widget and its title as arguments.
     */
    private void openCampaignDetails(LoyaltyWidget widget) {
        HashMap<String, Serializable> args = new HashMap<>();
        args.put("PARAM_TITLE", widget.getTitle());
        args.put("PARAM_WIDGET", widget);

        startDetailFragment(LoyaltyCampaignDetailsFragment.class, R.color.colorSecondary2, args);
    }

    /**
     * The coupon screen receives the program, widget and coupon, and is started with request code
     * 500 so that its result arrives in onActivityResult.
     */
    private void openCoupon(LoyaltyWidget widget, LoyaltyCoupon coupon) {
        Intent intent = new Intent(getContext(), LoyaltyCouponActivity.class);
        intent.putExtra("PARAM_PROGRAM", program);
        intent.putExtra("PARAM_WIDGET", widget);
        intent.putExtra("PARAM_COUPON", coupon);

        startActivityForResult(intent, 500);
    }

    /**
     * Checks the current user before subscribing. Only a user whose email and phone are both
     * verified reaches the terms screen, started with request code 500; any other user gets a
     * dialog with just an OK button.
     */
    private void verifyAndAcceptTerms() {
        disposables.add(UserRepository.getInstance().getCurrentUser()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<User>() {
                    @Override
                    protected void handleResult(User user) {
                        if (user.isEmailAndPhoneVerified()) {
                            HashMap<String, Serializable> params = new HashMap<>();
                            params.put("PARAM_PROGRAM", program);
                            startDetailFragmentForResult(LoyaltyProgramAcceptTermsFragment.class,
                                    R.color.colorSecondary2, params, 500);

                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("TEXT MISSING")
                                    .setMessage("TEXT MISSING")
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }
                }));
    }

    /**
     * Only the positive button calls unsubscribeProgram; the negative button just closes the
     * dialog.
     */
    private void confirmUnsubscribe() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.unsubscribe))
                        .setMessage("TEXT MISSING");

        final LoyaltyProgramFragment fragment = this;
        builder.setPositiveButton(android.R.string.yes, (d, w) -> fragment.unsubscribeProgram(d, w))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private void setupToolbar() {
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity host = (AppCompatActivity) getActivity();
        host.setSupportActionBar(toolbar);
        host.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets the bottom margin to the navigation bar height and keeps the start, top and end
     * margins.
     */
    private void applyRefreshLayoutMargins() {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();

        params.setMargins(params.getMarginStart(), params.topMargin, params.getMarginEnd(),
                InsetsUtils.getNavigationBarHeight(getContext()));
    }

    /**
     * Moves the toolbar down by the status bar height and sets its bottom margin to 0.
     */
    private void applyToolbarMargins() {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        params.setMargins(params.getMarginStart(), InsetsUtils.getStatusBarHeight(getContext()),
                params.getMarginEnd(), 0);
    }

    /**
     * Opens card editing for the current program with request code 500.
     */
    private void openEditCards() {
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("PARAM_PROGRAM", program);
        startDetailFragmentForResult(LoyaltyProgramEditCardsFragment.class,
                R.color.colorSecondary2, params, 500);
    }

    /**
     * Fetches the full program in the language named by the R.string.language resource, with the
     * refresh spinner shown while the call runs. The result replaces the view model's program and
     * user progress. bindProgram then updates the header, and the adapter receives the model.
     */
    private void loadProgramDetails(LoyaltyProgram program) {
        final LoyaltyProgramFragment fragment = this;
        disposables.add(LoyaltyService.getInstance()
                .getProgramDetails(program, getString(R.string.language))
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(a -> fragment.showRefreshing(a))
                .doOnTerminate(() -> fragment.hideRefreshing())
                .subscribeWith(new ApiSubscriber<LoyaltyProgram>() {
                    @Override
                    protected void handleResult(LoyaltyProgram program) {
                        viewModel.setProgram(program);
                        // The progress comes with the loaded program, so no separate
                        // getUserProgress call is made here.
                        viewModel.setUserProgress(program.getUserProgress());

                        bindProgram(program);

                        adapter.setViewModel(viewModel);
                    }
                }));
    }

    /**
     * Reloads only the user's progress for the current program and leaves the program data as it
     * is.
     */
    private void refreshUserProgress() {
        disposables.add(LoyaltyService.getInstance()
                .getUserProgress(program)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiSubscriber<UserProgress>() {
                    @Override
                    protected void handleResult(UserProgress userProgress) {
                        viewModel.setUserProgress(userProgress);
                        adapter.setViewModel(viewModel);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 500 is shared by the coupon, terms and card-editing screens, so the result
        // code alone chooses the reaction; other request codes are ignored.
        if (requestCode == 500) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // RESULT_OK needs no update.
                    break;

                case 550:
                    // Passes result 100 on to the host activity's caller and closes, the same
                    // outcome as a successful unsubscribe.
                    getActivity().setResult(100);
                    getActivity().finish();
                    break;

                case 560:
                    // Expects the returned intent to carry the updated program under
                    // PARAM_PROGRAM; it replaces both the held program and the view model's copy.
                    program = (LoyaltyProgram) data.getExtras().getSerializable("PARAM_PROGRAM");
                    viewModel.setProgram(program);
                    adapter.setViewModel(viewModel);
                    break;

                case 565:
                    // Only the progress changed, so only the progress is reloaded.
                    refreshUserProgress();
                    break;

                case 570:
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front,
                    // drops the activities above it and delivers these extras to it instead of
                    // creating a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("PARAM_SELECTED_MENU_ID", MainTab.PROFILE.getId());
                    // Selects the profile tab and page index 1 in MainActivity.
                    intent.putExtra("PARAM_SELECTED_PAGE_INDEX", 1);

                    startActivity(intent);
                    getActivity().finish();
                    break;

                default:
                    // Unknown result codes are only logged.
                    Logger.log("Unhandled result code %s", resultCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Bundle args = getArguments();
        if (args != null) {
            // A program in the arguments takes precedence, and the provider name is read only when
            // the program is missing; with no arguments at all, both stay null.
            program = (LoyaltyProgram) args.getSerializable("PARAM_PROGRAM");
            if (program == null) {
                providerName = (String) args.getSerializable("PARAM_PROVIDER");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_program, container, false);

        // Views must be bound before the toolbar, the margins and the listeners below touch them.
        unbinder = ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        setupToolbar();
        applyToolbarMargins();
        applyRefreshLayoutMargins();

        // The program is null here when only a provider was given, so the button stays visible
        // until bindProgram decides.
        if (program != null && program.isMember()) {
            subscribeButton.hide();
        }

        final LoyaltyProgramFragment fragment = this;
        // The view model and adapter must exist before loadProgram runs, because its result
        // handler writes to both.
        viewModel = new LoyaltyViewModel();
        viewModel.setOpenCouponListener((w, c) -> fragment.openCoupon(w, c));
        viewModel.setOpenCampaignDetailsListener(w -> fragment.openCampaignDetails(w));
        viewModel.setEditCardsListener(v -> fragment.onEditCardsClick(v));
        viewModel.setOpenLinkListener(new LoyaltyViewModel.OpenLinkListener() {
            @Override
            public void openPlayStore(String name) {
                fragment.openPlayStore2(name);
            }

            @Override
            public void openExternalLink(String link) {
                fragment.openExternalLink2(link);
            }

            @Override
            public void openLink(String link) {
                fragment.openInWebView(link);
            }
        });
        viewModel.setUnSubscribeListener(v -> fragment.onUnsubscribeClick(v));

        subscribeButton.setOnClickListener(v -> onSubscribeClick(v));

        refreshLayout.setOnRefreshListener(() -> fragment.loadProgram());

        adapter = new LoyaltyWidgetAdapter(viewModel);

        widgetsView.setAdapter(adapter);
        widgetsView.setLayoutManager(new LinearLayoutManager(getContext()));

        String resourceId;

        if (program != null) {
            resourceId = program.getCoverResourceId();

        } else {
            // Without a program the cover id is built from the provider name; for example,
            // provider "abc" gives "cover_abc".
            resourceId = "cover_" + providerName;
        }

        // The cover loads from the environment's resource URL for that id, with a placeholder
        // shown until it arrives.
        Picasso.get()
                .load(AppSettings.getInstance().getEnvironment().getResourceUrl(resourceId))
                .placeholder(R.drawable.loyalty_cover_placeholder)
                .into(programCoverImageView);

        // Starts the load last, after everything its callbacks use has been set up.
        loadProgram();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the host activity; other items return false so they are
        // handled elsewhere.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;

        } else {
            return false;
        }
    }
}
