/*
 * Callback interface that receives one ProfileData response through onResponse.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import net.lannevio.copymaster.convert.ProfileData;

public interface ResponseCallback {

    void onResponse(ProfileData response);

}
