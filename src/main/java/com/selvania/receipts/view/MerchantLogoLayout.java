/*
 * Shows a merchant's logo, loaded with Glide from a URL built from the environment base URL, the
 * merchant id and the view's current width. It switches between the logo image and the
 * merchant-name text depending on whether the load succeeds. The name text is filled in before
 * loading starts, so it is ready when the failure callback makes it visible. The child views are
 * found in onFinishInflate, so setMerchant must be called after inflation.
 */
package com.selvania.receipts.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selvania.common.AppSettings;
import com.selvania.core.utils.ImageLoader;
import com.selvania.receipts.model.Merchant;

import dk.kvittering.R;

public class MerchantLogoLayout extends RelativeLayout {
    private ImageView logoView;
    private TextView nameView;

    public MerchantLogoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.logoView = (ImageView) findViewById(R.id.merchant_logo_image);
        this.nameView = (TextView) findViewById(R.id.merchant_logo_name);
    }

    public void setMerchant(Merchant merchant) {
        set(merchant);
    }

    private void set(Merchant merchant) {
        this.nameView.setText(merchant.getName());
        String url = AppSettings.getInstance().getEnvironment().getBaseUrl();
        // getWidth is the laid-out width and is 0 if the view has not been measured yet.
        String format = ImageLoader.INSTANCE.logoUrl(merchant.getMerchantId(), getWidth());
        // The pattern from ImageLoader is filled with base URL, merchant id and width, in that
        // order; which of these it actually places depends on that pattern.
        String logoUrl = String.format(format, url, merchant.getMerchantId(), Integer.valueOf(getWidth()));
        Glide.with(this).load(logoUrl).listener(new RequestListener<Drawable>() {
            // Falls back to showing the merchant name when the logo cannot be loaded
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                nameView.setVisibility(VISIBLE);
                logoView.setVisibility(INVISIBLE);
                // Returning false lets Glide continue its normal handling of the failed request.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // INVISIBLE rather than GONE keeps the hidden view's space, so swapping between
                // logo and name does not change the layout size.
                logoView.setVisibility(VISIBLE);
                nameView.setVisibility(INVISIBLE);
                return false;
            }
        }).into(this.logoView);
    }
}
