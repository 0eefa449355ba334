/*
 * Serializable snapshot of a level: current level code, start date, discount and points, plus the
 * next level, its discount and the points goal for it. format turns a template into text by
 * replacing fixed placeholders with these values, looking up display names for the level codes in
 * a caller-supplied map.
 */
package com.selvania.loyalty.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import app.common.DateHelper;

public class LevelProgress implements Serializable
{
	/**
	 * In format, String.replace swaps every occurrence of each placeholder literally.
	 */
	private static final String LEVEL_NAME_PLACEHOLDER          = "{{levelName}}";
	private static final String LEVEL_DATE_PLACEHOLDER          = "{{levelDate}}";
	private static final String LEVEL_DISCOUNT_PLACEHOLDER      = "{{levelDiscount}}";
	private static final String MISSING_POINTS_PLACEHOLDER      = "{{missingPoints}}";
	private static final String NEXT_LEVEL_NAME_PLACEHOLDER     = "{{nextLevelName}}";
	private static final String NEXT_LEVEL_DISCOUNT_PLACEHOLDER = "{{nextLevelDiscount}}";

	private String level;
	private Date   startDate;
	private int    discount;
	private int    points;
	private String nextLevel;
	private int    nextLevelDiscount;
	private int    progressGoal;

	private String getLevelStartDate()
	{
		return DateHelper.formatShortDate( getStartDate() );
	}

	/**
	 * Goal minus points as text, e.g. goal 500 and points 320 give "180"; once points pass the
	 * goal the result is negative, e.g. "-20".
	 */
	private String getMissingPoints()
	{
		return String.valueOf( getProgressGoal() - getPoints() );
	}

	/**
	 * Looks up the next level code lowercased, so map keys must be lowercase; an unknown code
	 * gives an empty string, and a null next level throws NullPointerException.
	 */
	private String getNextLevelName( Map< String, String > programLevelNamesMap )
	{
		String nextLevelName = programLevelNamesMap.get( getNextLevel().toLowerCase() );
		return nextLevelName == null ? "" : nextLevelName;
	}

	/**
	 * All six replacements run on every call, so level and next level must be non-null even when
	 * the pattern lacks their placeholders.
	 */
	public String format( String pattern, Map< String, String > programLevelNamesMap )
	{
		return pattern.replace( LEVEL_NAME_PLACEHOLDER, getLevelName( programLevelNamesMap ) )
				      .replace( LEVEL_DATE_PLACEHOLDER, getLevelStartDate() )
				      .replace( LEVEL_DISCOUNT_PLACEHOLDER, String.valueOf( getDiscount() ) )
				      .replace( MISSING_POINTS_PLACEHOLDER, getMissingPoints() )
				      .replace( NEXT_LEVEL_NAME_PLACEHOLDER, getNextLevelName( programLevelNamesMap ) )
				      .replace( NEXT_LEVEL_DISCOUNT_PLACEHOLDER, String.valueOf( getNextLevelDiscount() ) );
	}

	public int getDiscount()
	{
		return discount;
	}

	public String getLevel()
	{
		return level;
	}

	/**
	 * Same lookup as the next level name: the lowercased code, or an empty string when the map has
	 * no entry.
	 */
	public String getLevelName( Map< String, String > programLevelNamesMap )
	{
		String levelName = programLevelNamesMap.get( getLevel().toLowerCase() );
		return levelName == null ? "" : levelName;
	}

	public String getNextLevel()
	{
		return nextLevel;
	}

	public int getNextLevelDiscount()
	{
		return nextLevelDiscount;
	}

	/**
	 * Float division, e.g. 320 of 500 gives 0.64; a goal of 0 gives Infinity or NaN.
	 */
	public float getProgressFraction()
	{
		return ( float ) getPoints() / getProgressGoal();
	}

	public int getPoints()
	{
		return points;
	}

	public int getProgressGoal()
	{
		return progressGoal;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	/**
	 * Reaching the goal exactly counts, e.g. 500 of 500 is true.
	 */
	public boolean isNextLevelReached()
	{
		return getPoints() >= getProgressGoal();
	}

	public void setDiscount( int discount )
	{
		this.discount = discount;
	}

	public void setLevel( String level )
	{
		this.level = level;
	}

	public void setNextLevel( String nextLevel )
	{
		this.nextLevel = nextLevel;
	}

	public void setNextLevelDiscount( int nextLevelDiscount )
	{
		this.nextLevelDiscount = nextLevelDiscount;
	}

	public void setPoints( int points )
	{
		this.points = points;
	}

	public void setProgressGoal( int progressGoal )
	{
		this.progressGoal = progressGoal;
	}

	public void setStartDate( Date startDate )
	{
		this.startDate = startDate;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder( "LevelProgress{" );
		sb.append( "level='" ).append( level ).append( '\'' );
		sb.append( ", startDate=" ).append( startDate );
		sb.append( ", discount=" ).append( discount );
		sb.append( ", points=" ).append( points );
		sb.append( ", nextLevel='" ).append( nextLevel ).append( '\'' );
		sb.append( ", nextLevelDiscount=" ).append( nextLevelDiscount );
		sb.append( ", progressGoal=" ).append( progressGoal );
		sb.append( '}' );
		return sb.toString();
	}
}
