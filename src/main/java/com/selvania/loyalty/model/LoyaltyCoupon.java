/*
 * Serializable coupon with an id, name, campaign, value, use count and a validity window between
 * start and expiry dates. isValid and isExpired compare a given instant against that window, and
 * getValidityString uses both with the current time to pick which value fills the text's
 * placeholder.
 */
package com.selvania.loyalty.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import app.common.DateHelper;
import app.common.TextHelper;

public class LoyaltyCoupon implements Serializable
{
	private String couponId;
	private String couponName;
	private Date   startDate;
	private Date   expiryDate;
	private String campaignCode;
	private String campaignName;
	private int    useCount;
	private int    value;

	public String getCampaignCode()
	{
		return campaignCode;
	}

	public String getCampaignName()
	{
		return campaignName;
	}

	public String getCouponId()
	{
		return couponId;
	}

	public String getCouponName()
	{
		return couponName;
	}

	public Date getExpiryDate()
	{
		return expiryDate;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public int getUseCount()
	{
		return useCount;
	}

	public String getValidityString( Context context )
	{
		// Reads the clock once so both checks and the day count use the same instant.
		Date currentDate = new Date();
		Date expiryDate = getExpiryDate();

		String validityText = "TEXT MISSING";
		boolean isValid = isValid( currentDate );
		if ( isValid )
		{
			// Counts from the start of today rather than from the current instant.
			long daysTillExpiration = DateHelper.daysBetween( DateHelper.startOfDay( currentDate ), expiryDate );
			// Over 30 days the expiry date is filled in; from 2 to 30, or exactly 1, the day count
			// is filled in; 0 or less leaves the default text, e.g. 45 days shows the date and 7
			// shows "7".
			if ( daysTillExpiration > 30 )
			{
				validityText = TextHelper.replacePlaceholder( "TEXT MISSING", DateHelper.formatShortDate( getExpiryDate() ) );
			}
			else if ( daysTillExpiration > 1 )
			{
				validityText = TextHelper.replacePlaceholder( validityText, String.valueOf( daysTillExpiration ) );
			}
			else if ( daysTillExpiration == 1 )
			{
				validityText = TextHelper.replacePlaceholder( validityText, String.valueOf( daysTillExpiration ) );
			}
		}
		else if ( !isExpired( currentDate ) )
		{
			validityText = TextHelper.replacePlaceholder( validityText, DateHelper.formatShortDate( getStartDate() ) );
		}
		return validityText;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Strictly after expiry; at the exact expiry millisecond this is false.
	 */
	public boolean isExpired( Date now )
	{
		return now.getTime() > getExpiryDate().getTime();
	}

	/**
	 * Both bounds are exclusive, so at its exact expiry instant a coupon is neither valid nor
	 * expired.
	 */
	public boolean isValid( Date now )
	{
		long nowAsMillis = now.getTime();
		return getStartDate().getTime() < nowAsMillis && getExpiryDate().getTime() > nowAsMillis;
	}

	public void setCampaignCode( String campaignCode )
	{
		this.campaignCode = campaignCode;
	}

	public void setCampaignName( String campaignName )
	{
		this.campaignName = campaignName;
	}

	public void setCouponId( String couponId )
	{
		this.couponId = couponId;
	}

	public void setCouponName( String couponName )
	{
		this.couponName = couponName;
	}

	public void setExpiryDate( Date expiryDate )
	{
		this.expiryDate = expiryDate;
	}

	public void setStartDate( Date startDate )
	{
		this.startDate = startDate;
	}

	public void setUseCount( int useCount )
	{
		this.useCount = useCount;
	}

	public void setValue( int value )
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "LoyaltyCoupon{" );
		sb.append( "couponId='" ).append( couponId ).append( '\'' );
		sb.append( ", couponName='" ).append( couponName ).append( '\'' );
		sb.append( ", startDate=" ).append( startDate );
		sb.append( ", expiryDate=" ).append( expiryDate );
		sb.append( ", campaignCode='" ).append( campaignCode ).append( '\'' );
		sb.append( ", campaignName='" ).append( campaignName ).append( '\'' );
		sb.append( ", useCount=" ).append( useCount );
		sb.append( ", value=" ).append( value );
		sb.append( '}' );
		return sb.toString();
	}
}
