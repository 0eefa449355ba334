package com.selvania.loyalty.model;

import java.io.Serializable;

/**
 * The user's membership id in a loyalty program.
 */
public class MemberId implements Serializable
{
	private String id;

	public String getId()
	{
		return id;
	}

	@Override
	public String toString()
	{
		return "MemberId{id='" + id + "'}";
	}
}
