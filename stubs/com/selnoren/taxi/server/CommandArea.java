// Stand-in for the taxi server: a group of commands of one area. Every class of this package that
// implements it (and has a no-argument constructor) is found and registered when a TaxiServer is made,
// so an area adds its own file (e.g. ChatCommands) and edits no other.
package com.selnoren.taxi.server;

public interface CommandArea {

    /** Registers the area's commands, e.g. server.http(10004, ...), server.tcp(4, ...), server.page(...). */
    void register(TaxiServer server);
}
