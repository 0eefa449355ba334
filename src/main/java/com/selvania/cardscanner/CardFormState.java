package com.selvania.cardscanner;

import androidx.annotation.Keep;

/**
 * Scanned card data waiting to be injected into the card frame: the card number (text) and the
 * expiry month (start) and year (end). CardScannerActivity fills it; CardFrameFragment reads it
 * and resets it.
 */
@Keep
public final class CardFormState
{
    private static CardFormState instance;

    private String text;

    private int start;

    private int end;

    private CardFormState()
    {
    }

    public static synchronized CardFormState getInstance()
    {
        if (instance == null) {
            instance = new CardFormState();
        }
        return instance;
    }

    /**
     * The values are injected into the page as script text, so only digits are accepted: a
     * number of digits (or none), a month of 0 to 12 and a year of 0 or more. 0 means not set.
     */
    public boolean isValid()
    {
        return (text == null || text.matches("[0-9]*"))
                && start >= 0 && start <= 12
                && end >= 0;
    }

    public void reset()
    {
        text = null;
        start = 0;
        end = 0;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getEnd()
    {
        return end;
    }

    public void setEnd(int end)
    {
        this.end = end;
    }
}
