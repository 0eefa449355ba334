/*
 * Serializable description of a loyalty program with its links, membership state, member ids,
 * enrolled cards, user progress and configuration. canCardBeAddedToProgram combines the card
 * limit, a duplicate check, card expiry and allowed BIN prefixes to decide whether a card may
 * join. Identity rests on the provider alone: equals and hashCode compare only it, and the logo
 * and cover resource names are built from it.
 */
package com.selvania.loyalty.model;

import com.selvania.user.model.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LoyaltyProgram implements Serializable
{
	private int                          id;
	private String                       provider;
	private String                       name;
	private int                          maxCards;
	/**
	 * Comma-separated prefixes matched against a card's truncated number; null or empty allows
	 * every card.
	 */
	private String                       allowedBinRanges;
	private String                       termsUrl;
	private String                       privacyUrl;
	private String                       permissionsUrl;
	private String                       configUrl;
	private boolean                      member;
	private List< MemberId >             memberIds;
	private List< Card >            cards;
	private UserProgress                 userProgress;
	private LoyaltyProgramConfiguration  programConfiguration;

	/**
	 * Uses Card.equals, so what counts as the same card is decided by that class.
	 */
	private boolean hasCard( Card card )
	{
		if ( hasCards() )
		{
			for ( Card userCard : getCards() )
			{
				if ( userCard.equals( card ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each range is trimmed before the prefix test, e.g. "12, 34" accepts a card whose truncated
	 * number starts with "34"; the loop runs over all ranges before returning.
	 */
	private boolean isBinRangeAllowed( Card card )
	{
		String allowedBinRanges = getAllowedBinRanges();
		if ( allowedBinRanges != null && allowedBinRanges.length() > 0 )
		{
			String[] ranges = allowedBinRanges.split( "," );
			boolean contains = false;
			for ( String range : ranges )
			{
				if (card.getTruncatedCardNumber().startsWith(range.trim()))
				{
					contains = true;
				}
			}
			return contains;
		}
		return true;
	}

	/**
	 * No cards means not reached, even with a limit of 0; with a limit of 3, three enrolled cards
	 * reach it.
	 */
	private boolean isMaxCardsReached()
	{
		return hasCards() && getCards().size() >= getMaxCards();
	}

	/**
	 * All four conditions must hold, and && stops at the first failing one, so the BIN scan runs
	 * only for an unexpired card not yet enrolled while the program is under its limit.
	 */
	public boolean canCardBeAddedToProgram( Card card )
	{
		return !isMaxCardsReached() && !hasCard( card ) && !card.isExpired()
		       && isBinRangeAllowed( card );
	}

	/**
	 * Two programs with the same provider are equal whatever their other fields, and two null
	 * providers are equal too.
	 */
	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
		{
			return true;
		}
		if ( o == null || getClass() != o.getClass() )
		{
			return false;
		}
		LoyaltyProgram that = ( LoyaltyProgram ) o;
		if ( getProvider() != null )
		{
			return getProvider().equals( that.getProvider() );
		}
		return that.getProvider() == null;
	}

	public String getAllowedBinRanges()
	{
		return allowedBinRanges;
	}

	/**
	 * Lazily replaces null with an empty list and stores it, so this never returns null and the
	 * card checks can iterate without a guard.
	 */
	public List< Card > getCards()
	{
		if ( cards == null )
		{
			cards = new ArrayList<>();
		}
		return cards;
	}

	public String getConfigUrl()
	{
		return configUrl;
	}

	/**
	 * Concatenates the provider, e.g. "xyz" gives "cover_xyz"; a null provider gives "cover_null".
	 */
	public String getCoverResourceId()
	{
		return "cover_" + getProvider();
	}

	public int getId()
	{
		return id;
	}

	public String getLogoResourceId()
	{
		return "provider_" + getProvider();
	}

	public int getMaxCards()
	{
		return maxCards;
	}

	/**
	 * The first member id, or null when there are none.
	 */
	public MemberId getMemberId()
	{
		return !getMemberIds().isEmpty() ? getMemberIds().get( 0 ) : null;
	}

	public List< MemberId > getMemberIds()
	{
		if ( memberIds == null )
		{
			memberIds = new ArrayList<>();
		}
		return memberIds;
	}

	public String getName()
	{
		return name;
	}

	public String getPermissionsUrl()
	{
		return permissionsUrl;
	}

	public String getPrivacyUrl()
	{
		return privacyUrl;
	}

	public LoyaltyProgramConfiguration getProgramConfiguration()
	{
		return programConfiguration;
	}

	public String getProvider()
	{
		return provider;
	}

	public String getTermsUrl()
	{
		return termsUrl;
	}

	public UserProgress getUserProgress()
	{
		return userProgress;
	}

	public boolean hasCards()
	{
		return getCards() != null && getCards().size() > 0;
	}

	/**
	 * Matches equals: built from the provider only, 0 when it is null.
	 */
	@Override
	public int hashCode()
	{
		return getProvider() != null ? getProvider().hashCode() : 0;
	}

	public boolean isMember()
	{
		return member;
	}

	public void setAllowedBinRanges( String allowedBinRanges )
	{
		this.allowedBinRanges = allowedBinRanges;
	}

	public void setCards( List< Card > cards )
	{
		this.cards = cards;
	}

	public void setConfigUrl( String configUrl )
	{
		this.configUrl = configUrl;
	}

	public void setId( int id )
	{
		this.id = id;
	}

	public void setMaxCards( int maxCards )
	{
		this.maxCards = maxCards;
	}

	public void setMember( boolean member )
	{
		this.member = member;
	}

	public void setMemberIds( List< MemberId > memberIds )
	{
		this.memberIds = memberIds;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setPermissionsUrl( String permissionsUrl )
	{
		this.permissionsUrl = permissionsUrl;
	}

	public void setPrivacyUrl( String privacyUrl )
	{
		this.privacyUrl = privacyUrl;
	}

	public void setProgramConfiguration( LoyaltyProgramConfiguration programConfiguration )
	{
		this.programConfiguration = programConfiguration;
	}

	public void setProvider( String provider )
	{
		this.provider = provider;
	}

	public void setTermsUrl( String termsUrl )
	{
		this.termsUrl = termsUrl;
	}

	public void setUserProgress( UserProgress userProgress )
	{
		this.userProgress = userProgress;
	}

	/**
	 * Prints raw fields, so null collections show as null even though their getters would return
	 * empty lists; id, user progress and configuration are omitted.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "LoyaltyProgram{" );
		sb.append( "provider='" ).append( provider ).append( '\'' );
		sb.append( ", name='" ).append( name ).append( '\'' );
		sb.append( ", maxCards=" ).append( maxCards );
		sb.append( ", allowedBinRanges='" ).append( allowedBinRanges ).append( '\'' );
		sb.append( ", termsUrl='" ).append( termsUrl ).append( '\'' );
		sb.append( ", privacyUrl='" ).append( privacyUrl ).append( '\'' );
		sb.append( ", permissionsUrl='" ).append( permissionsUrl ).append( '\'' );
		sb.append( ", configUrl='" ).append( configUrl ).append( '\'' );
		sb.append( ", member=" ).append( member );
		sb.append( ", memberIds=" ).append( memberIds );
		sb.append( ", cards=" ).append( cards );
		sb.append( '}' );
		return sb.toString();
	}
}
