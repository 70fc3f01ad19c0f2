/*
 * Outcomes that AppRater.processEvent leaves in its action field for the caller to act on.
 */
package com.melrofen.util;

public enum RatingAction
{
    NO_ACTION(1),
    SHOW_RATING_DLG(2),
    SHOW_BUY_PRO_DLG(3);

    private final int code;

    RatingAction(int value)
    {
        this.code = value;
    }
}
