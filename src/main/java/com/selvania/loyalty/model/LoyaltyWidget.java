/*
 * Serializable widget description parsed by Gson: a type, texts, a campaign code, next-level
 * messages, a redeemable flag, links and two string maps. getType never returns null, falling back
 * to UNKNOWN, and the details and parameters maps are created empty on first access; the links
 * list is not, so getLinks can return null.
 */
package com.selvania.loyalty.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoyaltyWidget implements Serializable
{
	/**
	 * Gson reads this from the JSON key "android-link"; the other fields use their own names.
	 */
	@SerializedName("android-link") private String externalLink;

	/**
	 * May be null after parsing, for instance when the type is absent; read it through getType.
	 */
	private LoyaltyWidgetType type;
	private String            title;
	private String            description;
	private String            campaignCode;
	private String            nextLevelMissing;
	private String            nextLevelReached;
	private String            nextLevelDescription;
	private boolean           redeemable;
	private List< Link >      links;
	private Map< String, String >  parameters;
	private Map< String, String >  details;

	public String getCampaignCode()
	{
		return campaignCode;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Same lazy pattern as getParameters: a null map becomes an empty HashMap that is then kept.
	 */
	public Map< String, String > getDetails()
	{
		if ( details == null )
		{
			details = new HashMap<>();
		}
		return details;
	}

	public String getExternalLink()
	{
		return externalLink;
	}

	/**
	 * Returns the field as stored, so null when no links were set or parsed.
	 */
	public List< Link > getLinks()
	{
		return links;
	}

	public String getNextLevelDescription()
	{
		return nextLevelDescription;
	}

	public String getNextLevelMissing()
	{
		return nextLevelMissing;
	}

	public String getNextLevelReached()
	{
		return nextLevelReached;
	}

	public Map< String, String > getParameters()
	{
		if ( parameters == null )
		{
			parameters = new HashMap<>();
		}
		return parameters;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Maps a null type to UNKNOWN so switch statements and comparisons on the result need no null
	 * check.
	 */
	public LoyaltyWidgetType getType()
	{
		return type == null ? LoyaltyWidgetType.UNKNOWN : type;
	}

	public boolean isRedeemable()
	{
		return redeemable;
	}

	public void setCampaignCode( String campaignCode )
	{
		this.campaignCode = campaignCode;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setDetails( Map< String, String > details )
	{
		this.details = details;
	}

	public void setExternalLink( String externalLink )
	{
		this.externalLink = externalLink;
	}

	public void setLinks( List< Link > links )
	{
		this.links = links;
	}

	public void setNextLevelDescription( String nextLevelDescription )
	{
		this.nextLevelDescription = nextLevelDescription;
	}

	public void setNextLevelMissing( String nextLevelMissing )
	{
		this.nextLevelMissing = nextLevelMissing;
	}

	public void setNextLevelReached( String nextLevelReached )
	{
		this.nextLevelReached = nextLevelReached;
	}

	public void setParameters( Map< String, String > parameters )
	{
		this.parameters = parameters;
	}

	public void setRedeemable( boolean redeemable )
	{
		this.redeemable = redeemable;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setType( LoyaltyWidgetType type )
	{
		this.type = type;
	}

	/**
	 * Omits the external link, details and the three next-level texts; prints parameters raw, so
	 * an unread map shows as null.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "LoyaltyWidget{" );
		sb.append( "type=" ).append( type );
		sb.append( ", title='" ).append( title ).append( '\'' );
		sb.append( ", description='" ).append( description ).append( '\'' );
		sb.append( ", campaignCode='" ).append( campaignCode ).append( '\'' );
		sb.append( ", redeemable=" ).append( redeemable );
		sb.append( ", links=" ).append( links );
		sb.append( ", parameters=" ).append( parameters );
		sb.append( '}' );
		return sb.toString();
	}
}
