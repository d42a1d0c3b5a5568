/*
 * Immutable connection settings for a price client, created only through PriceClientConfigBuilder
 * with set-prefixed methods such as setHost.
 */
package app.account.update;

import javax.net.ssl.TrustManagerFactory;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(builderClassName = "PriceClientConfigBuilder", toBuilder = false, setterPrefix = "set")
public class PriceClientConfig {
    String host;
    int port;
    String guestLoginSecret;
    TrustManagerFactory trustManagerFactory;
}
