package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A home entry needs a signed-in user: the home page asks for login.
 */
public class LoginRequiredEvent {
}
