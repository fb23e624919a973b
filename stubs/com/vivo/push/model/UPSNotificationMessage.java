/* Stand-in for the vivo push SDK (com.vivo.push, not served): called members only. */
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {
}
