/*
 * Empty final class with no members; it declares only a type name.
 */
package com.selnoren.groupchat.bridge;

public final class BridgeStub {

}
