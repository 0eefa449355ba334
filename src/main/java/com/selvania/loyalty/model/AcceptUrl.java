/*
 * Holds three strings fixed at construction and one mutable accepted flag, which starts false and
 * changes only through setAccepted.
 */
package com.selvania.loyalty.model;

public class AcceptUrl
{
	/**
	 * False by default; the constructor never sets it.
	 */
	private boolean accepted;
	private String  acceptText;
	private String  acceptLinkText;
	private String  url;

	public AcceptUrl( String acceptText, String acceptLinkText, String url )
	{
		this.acceptText = acceptText;
		this.acceptLinkText = acceptLinkText;
		this.url = url;
	}

	public String getAcceptLinkText()
	{
		return acceptLinkText;
	}

	public String getAcceptText()
	{
		return acceptText;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isAccepted()
	{
		return accepted;
	}

	public void setAccepted( boolean accepted )
	{
		this.accepted = accepted;
	}
}
