/*
 * Callback interface whose onResult receives an EmptyResult, which carries no data.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

public interface ResultCallback {
    void onResult(EmptyResult response);
}
