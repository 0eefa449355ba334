package com.selvania.loyalty.model;

import java.io.Serializable;

/**
 * A titled link shown in a program's link widget.
 */
public class Link implements Serializable
{
	private String title;
	private String url;

	public String getTitle()
	{
		return title;
	}

	public String getUrl()
	{
		return url;
	}
}
