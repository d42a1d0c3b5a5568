/*
 * Declares a single no-argument action that callers can run through execute().
 */
package net.lannevio.copymaster.MFConnection.service;

public interface ServiceAction {
    void execute();
}
