/*
 * Combines an int type code with an optional UserSelectResult; both can be replaced after
 * construction, and the one-argument constructor leaves the result null.
 */
package com.rensaza.basemodule.event;

import com.rensaza.basemodule.bean.UserSelectResult;

public class UserSelectEvent {

    private UserSelectResult selectResult;
    private int mType;

    /**
     * The type codes run consecutively from 4097 to 4103; mType is a plain int, so nothing
     * restricts it to these values, and 4097 matches ConversationEvent's open code.
     */
    public static final int EVENT_SELECTED_CHANGE = 4097;
    public static final int EVENT_SELECTED_CREATE_GROUP = 4098;
    public static final int EVENT_SELECTED_ADD_USER = 4099;
    public static final int EVENT_SELECTED_CREATE_GROUP_FROM_SINGLE = 4100;
    public static final int EVENT_SELECTED_BY_WEB = 4101;
    public static final int EVENT_SELECTED_SEARCH_CONFIRM = 4102;
    public static final int EVENT_SELECTED_FORWARD_FILE = 4103;

    public UserSelectEvent(int type) {
        this.mType = type;
    }

    public UserSelectEvent(int type, UserSelectResult selectResult) {
        this.mType = type;
        this.selectResult = selectResult;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public UserSelectResult getSelectResult() {
        return selectResult;
    }

    public void setSelectResult(UserSelectResult selectResult) {
        this.selectResult = selectResult;
    }
}
