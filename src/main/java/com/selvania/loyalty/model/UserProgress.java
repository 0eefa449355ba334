/*
 * Serializable pairing of level progress with per-campaign coupon progress, looked up by campaign
 * code.
 */
package com.selvania.loyalty.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProgress implements Serializable
{
	private LevelProgress       level;
	private List< CouponProgress > coupons;

	/**
	 * Linear scan returning the first entry with an equal code, or null when none matches; each
	 * entry's code must be non-null, while a null argument simply matches nothing.
	 */
	public CouponProgress getCouponProgress( String campaignCode )
	{
		for ( CouponProgress couponProgress : getCoupons() )
		{
			if ( couponProgress.getCampaignCode().equals( campaignCode ) )
			{
				return couponProgress;
			}
		}
		return null;
	}

	/**
	 * Lazily replaces null with an empty list and stores it.
	 */
	public List< CouponProgress > getCoupons()
	{
		if ( coupons == null )
		{
			coupons = new ArrayList<>();
		}
		return coupons;
	}

	public LevelProgress getLevel()
	{
		return level;
	}

	public void setCoupons( List< CouponProgress > coupons )
	{
		this.coupons = coupons;
	}

	public void setLevel( LevelProgress level )
	{
		this.level = level;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "UserProgress{" );
		sb.append( "level=" ).append( level );
		sb.append( ", coupons=" ).append( coupons );
		sb.append( '}' );
		return sb.toString();
	}
}
