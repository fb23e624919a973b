package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * Posted when the user taps the new user's welfare picture; the main screen opens the welfare page.
 */
public class OnClickNewUserWelfareEvent {

    public final String linkHref;

    public OnClickNewUserWelfareEvent(String linkHref) {
        this.linkHref = linkHref;
    }
}
