/*
 * Serializable program configuration: a title and description, two widget lists and a string
 * parameter map. The collection getters create empty containers on first access when the field is
 * null, so callers never receive null from them and any additions are kept in the stored field.
 */
package com.selvania.loyalty.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoyaltyProgramConfiguration implements Serializable
{
	private String                  title;
	private String                  description;
	private List< LoyaltyWidget > promotionalWidgets;
	private List< LoyaltyWidget > memberWidgets;
	private Map< String, String >   parameters;

	public String getDescription()
	{
		return description;
	}

	public List< LoyaltyWidget > getMemberWidgets()
	{
		if ( memberWidgets == null )
		{
			memberWidgets = new ArrayList<>();
		}
		return memberWidgets;
	}

	/**
	 * A null map, whether never set or set through setParameters(null), is replaced by an empty
	 * HashMap here.
	 */
	public Map< String, String > getParameters()
	{
		if ( parameters == null )
		{
			parameters = new HashMap<>();
		}
		return parameters;
	}

	public List< LoyaltyWidget > getPromotionalWidgets()
	{
		if ( promotionalWidgets == null )
		{
			promotionalWidgets = new ArrayList<>();
		}
		return promotionalWidgets;
	}

	public String getTitle()
	{
		return title;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setMemberWidgets( List< LoyaltyWidget > memberWidgets )
	{
		this.memberWidgets = memberWidgets;
	}

	/**
	 * Stores the reference as given, so later changes to the passed map show through the getter.
	 */
	public void setParameters( Map< String, String > parameters )
	{
		this.parameters = parameters;
	}

	public void setPromotionalWidgets( List< LoyaltyWidget > promotionalWidgets )
	{
		this.promotionalWidgets = promotionalWidgets;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	/**
	 * Reads fields directly, so a collection never fetched through its getter prints as null.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "LoyaltyProgramConfiguration{" );
		sb.append( "title='" ).append( title ).append( '\'' );
		sb.append( ", description='" ).append( description ).append( '\'' );
		sb.append( ", promotionalWidgets=" ).append( promotionalWidgets );
		sb.append( ", memberWidgets=" ).append( memberWidgets );
		sb.append( ", parameters=" ).append( parameters );
		sb.append( '}' );
		return sb.toString();
	}
}
