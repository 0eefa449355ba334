/*
 * Wraps the per-card outcomes of a card copy and reports whether every one succeeded.
 */
package com.selvania.loyalty.model;

import com.selvania.user.model.Card;
import com.selvania.user.model.CopyCardResult;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CopyCardsResult
{
	/**
	 * Gson fills this list from the JSON key "statuses"; it starts empty.
	 */
	@SerializedName( "statuses" ) private List< Card > cards = new ArrayList<>();

	public List< Card > getCards()
	{
		return cards;
	}

	/**
	 * An empty list yields true.
	 */
	public boolean isAllSuccess()
	{
		for ( Card card : getCards() )
		{
			if ( card.getCopyCardResult() != CopyCardResult.SUCCESS )
			{
				return false;
			}
		}
		return true;
	}

	public void setCards( List< Card > cards )
	{
		this.cards = cards;
	}
}
