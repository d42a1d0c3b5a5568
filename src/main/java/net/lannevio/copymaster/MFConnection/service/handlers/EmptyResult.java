/*
 * Empty type passed to ResultCallback.onResult that carries no data.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

public class EmptyResult {
}
