/*
 * Declares an empty class in the network package, with no fields or methods.
 */
package com.seldatix.ir.framework.network;

public class NetworkExtReceiverWatchingMsg {

}
