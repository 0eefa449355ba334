/*
 * Bundles a program, a user progress and the callbacks a view can invoke for campaigns, coupons,
 * links, unsubscribing and card editing. Nothing is filled in by default, so any listener not set
 * comes back null. The three nested interfaces are the contracts those callbacks implement.
 */
package com.selvania.loyalty.model;

import android.view.View;

public class LoyaltyViewModel
{
	private LoyaltyProgram           program;
	/**
	 * Held separately from program.getUserProgress(); this class does not link the two.
	 */
	private UserProgress             userProgress;
	private OpenCampaignDetailsListener openCampaignDetailsListener;
	private OpenLinkListener         openLinkListener;
	private OpenCouponListener       openCouponListener;
	private View.OnClickListener     unSubscribeListener;
	private View.OnClickListener     editCardsListener;

	public View.OnClickListener getEditCardsListener()
	{
		return editCardsListener;
	}

	public OpenCampaignDetailsListener getOpenCampaignDetailsListener()
	{
		return openCampaignDetailsListener;
	}

	public OpenCouponListener getOpenCouponListener()
	{
		return openCouponListener;
	}

	public OpenLinkListener getOpenLinkListener()
	{
		return openLinkListener;
	}

	public LoyaltyProgram getProgram()
	{
		return program;
	}

	public View.OnClickListener getUnSubscribeListener()
	{
		return unSubscribeListener;
	}

	public UserProgress getUserProgress()
	{
		return userProgress;
	}

	public void setEditCardsListener( View.OnClickListener editCardsListener )
	{
		this.editCardsListener = editCardsListener;
	}

	public void setOpenCampaignDetailsListener( OpenCampaignDetailsListener openCampaignDetailsListener )
	{
		this.openCampaignDetailsListener = openCampaignDetailsListener;
	}

	public void setOpenCouponListener( OpenCouponListener openCouponListener )
	{
		this.openCouponListener = openCouponListener;
	}

	public void setOpenLinkListener( OpenLinkListener openLinkListener )
	{
		this.openLinkListener = openLinkListener;
	}

	public void setProgram( LoyaltyProgram program )
	{
		this.program = program;
	}

	public void setUnSubscribeListener( View.OnClickListener unSubscribeListener )
	{
		this.unSubscribeListener = unSubscribeListener;
	}

	public void setUserProgress( UserProgress userProgress )
	{
		this.userProgress = userProgress;
	}

	/**
	 * Receives the widget whose campaign details are requested.
	 */
	public interface OpenCampaignDetailsListener
	{
		void openDetails( LoyaltyWidget widget );
	}

	/**
	 * Receives both the widget and the coupon chosen within it.
	 */
	public interface OpenCouponListener
	{
		void openCoupon( LoyaltyWidget widget, LoyaltyCoupon coupon );
	}

	/**
	 * Separate methods for an external link, a plain link and a Play Store URL, so the implementer
	 * can route each kind differently.
	 */
	public interface OpenLinkListener
	{
		void openExternalLink( String url );

		void openLink( String url );

		void openPlayStore( String applicationUrl );
	}
}
