/*
 * States of AppRater's rating flow, each with the int that RatingData stores; fromValue maps a
 * stored int back and returns STATE_INITIAL for any number that matches no state.
 */
package com.melrofen.util;

public enum RatingState
{
    STATE_INITIAL(1),
    STATE_READY_FOR_RATING(2),
    STATE_FEEDBACK_SELECTED(3),
    STATE_RATING_SELECTED(4),
    STATE_FEEDBACK_CANCELED(5),
    STATE_FINAL_FEEDBACK(6),
    STATE_FINAL_RATING(7);

    final int value;

    RatingState(int value)
    {
        this.value = value;
    }

    public static RatingState fromValue(int value)
    {
        for (RatingState v : values())
        {
            if( value == v.value)
                return v;
        }

        return STATE_INITIAL;
    }
}
