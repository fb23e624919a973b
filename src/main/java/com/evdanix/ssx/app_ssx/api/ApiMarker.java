/*
 * Empty interface with no members, usable only as a type marker.
 */
package com.evdanix.ssx.app_ssx.api;

public interface ApiMarker {
}
