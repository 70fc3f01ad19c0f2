package com.melrofen.action;

import java.util.Comparator;

/**
 * Orders by ascending getPriority(), so the queue head is the action with the smallest value.
 * Equal priorities return 0, which leaves their relative order undefined in a priority queue.
 */
public class ActionComparator implements Comparator<IAction> {

    @Override
    public int compare(IAction action1, IAction action2) {
        int retValue = 0;
        if (action1.getPriority() == action2.getPriority()) {
            retValue = 0;
        } else if (action1.getPriority() < action2.getPriority()) {
            // return < 0 so as to have the "lowest" priority first (0),
            // i.e. priority list is executed reversed, from lower to higher priority.
            retValue = -1;
        } else if (action1.getPriority() > action2.getPriority()) {
            retValue = 1;
        }

        return retValue;
    }
}
