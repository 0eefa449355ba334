package com.selvania.loyalty.model;

import j7.c_2;

public enum LoyaltyWidgetType
{
	@c_2( "text" ) TEXT,
	@c_2( "level" ) LEVEL,
	@c_2( "next_level" ) NEXT_LEVEL,
	@c_2( "point" ) POINT,
	@c_2( "stamp_card" ) STAMP_CARD,
	@c_2( "cards" ) CARDS,
	@c_2( "link" ) LINK,
	@c_2( "reward" ) REWARD,
	@c_2( "coupon" ) COUPON,
	@c_2( "storelink" ) STORE_LINK,
	@c_2( "externallink" ) EXTERNAL_LINK,
	/**
	 * These two carry no annotation name; UNKNOWN is what LoyaltyWidget.getType returns when no
	 * type is set.
	 */
	UNSUBSCRIBE,
	UNKNOWN

}
