/*
 * An empty subclass of CallResult that adds no fields or methods.
 */
package com.melrelix.livesdk.modules.apptype.event;

import com.melrelix.livesdk.commons.net.CallResult;

public class AppTypeEvent extends CallResult {

}
