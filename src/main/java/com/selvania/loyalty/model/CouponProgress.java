/*
 * Serializable progress record for one campaign: a current count against a goal, plus the coupons
 * already issued; the getters derive a fraction and a currency-formatted goal from these fields.
 */
package com.selvania.loyalty.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.CurrencyFormatter;

public class CouponProgress implements Serializable
{
	private String              campaignCode;
	private int                 progress;
	private int                 progressGoal;
	private List< LoyaltyCoupon > issuedCoupons;

	public String getCampaignCode()
	{
		return campaignCode;
	}

	/**
	 * Lazily replaces a null list with an empty one and stores it, so callers can iterate or add
	 * to the result without a null check.
	 */
	public List< LoyaltyCoupon > getIssuedCoupons()
	{
		if ( issuedCoupons == null )
		{
			issuedCoupons = new ArrayList<>();
		}
		return issuedCoupons;
	}

	/**
	 * Float division, e.g. progress 3 and goal 10 give 0.3; a goal of 0 gives Infinity, or NaN
	 * when progress is also 0.
	 */
	public float getProgressFraction()
	{
		return ( float ) getProgress() / getProgressGoal();
	}

	public int getProgress()
	{
		return progress;
	}

	public int getProgressGoal()
	{
		return progressGoal;
	}

	/**
	 * Formats the goal as a currency amount for the given locale through CurrencyFormatter.
	 */
	public String getProgressGoalFormattedAsAmount( Locale locale )
	{
		return CurrencyFormatter.formatCurrency( (double) getProgressGoal(), 0, locale );
	}

	public void setCampaignCode( String campaignCode )
	{
		this.campaignCode = campaignCode;
	}

	public void setIssuedCoupons( List< LoyaltyCoupon > issuedCoupons )
	{
		this.issuedCoupons = issuedCoupons;
	}

	public void setProgress( int progress )
	{
		this.progress = progress;
	}

	public void setProgressGoal( int progressGoal )
	{
		this.progressGoal = progressGoal;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "CouponProgress{" );
		sb.append( "campaignCode='" ).append( campaignCode ).append( '\'' );
		sb.append( ", progress=" ).append( progress );
		sb.append( ", progressGoal=" ).append( progressGoal );
		sb.append( ", issuedCoupons=" ).append( issuedCoupons );
		sb.append( '}' );
		return sb.toString();
	}
}
