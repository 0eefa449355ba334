/*
 * Widget kinds, with Gson reading each annotated constant from its lowercase JSON name, e.g.
 * "stamp_card" becomes STAMP_CARD.
 */
package com.selvania.loyalty.model;

import com.google.gson.annotations.SerializedName;

public enum LoyaltyWidgetType
{
	@SerializedName( "text" ) TEXT,
	@SerializedName( "level" ) LEVEL,
	@SerializedName( "next_level" ) NEXT_LEVEL,
	@SerializedName( "point" ) POINT,
	@SerializedName( "stamp_card" ) STAMP_CARD,
	@SerializedName( "cards" ) CARDS,
	@SerializedName( "link" ) LINK,
	@SerializedName( "reward" ) REWARD,
	@SerializedName( "coupon" ) COUPON,
	@SerializedName( "storelink" ) STORE_LINK,
	@SerializedName( "externallink" ) EXTERNAL_LINK,
	/**
	 * These two carry no annotation; UNKNOWN is the fallback LoyaltyWidget.getType returns for a
	 * null type.
	 */
	UNSUBSCRIBE,
	UNKNOWN

}
