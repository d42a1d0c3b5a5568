/*
 * Builds the login request message from the client's runtime properties, the supplied credentials
 * and the server address. The single static method creates one MessageObj, fills it through
 * putIfAbsent and returns it, keeping no state between calls.
 */
package app.account.update;

import app.message.MessageObj;

import app.text.crypto.DataFormats;

import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginParams {

    private static final Logger LOG = LoggerFactory.getLogger("FxClientTraderLoginService");

    private static final int LOGIN_FLAG = 1;

    public static MessageObj buildLoginParams(final String serverIp,
                                              final InetAddress socketAddress,
                                              final LoginInformation credential) {

        // Read up front but only sent later, and only if the server address passes the
        // local-address check.
        String selfip = credential.getSelfIP();

        MessageObj outgoing = new MessageObj(LOGIN_FLAG, 1);

        // All six properties share one try block, so a failure such as a SecurityException from
        // System.getProperty skips the remaining properties but not the rest of the message.
        try {
            outgoing.putIfAbsent("java.version", System.getProperty("java.version"));
            outgoing.putIfAbsent("os.arch", System.getProperty("os.arch"));
            outgoing.putIfAbsent("os.name", System.getProperty("os.name"));
            outgoing.putIfAbsent("os.version", System.getProperty("os.version"));
            outgoing.putIfAbsent("user.dir", System.getProperty("user.dir"));
            outgoing.putIfAbsent("user.home", System.getProperty("user.home"));

        } catch (Exception e) {
            // system properties may not be readable
        }

        outgoing.putIfAbsent("appver", "9999");

        outgoing.putIfAbsent("myid", credential.getUserId());
        outgoing.putIfAbsent("myname", credential.getUserName());
        // Exactly one of pwdToken or passwd is written, chosen by the credential's token flag.
        if (credential.isPasswordToken()) {
            outgoing.putIfAbsent("pwdToken", credential.getUserPassword());
        } else {
            outgoing.putIfAbsent("passwd", credential.getUserPassword());
        }
        // Booleans travel as the strings "1" and "0".
        outgoing.putIfAbsent("bymanual", credential.isManual() ? "1" : "0");

        outgoing.putIfAbsent("role", "2");
        outgoing.putIfAbsent("login_type", String.valueOf(1));
        // "m" when DataFormats reports macOS, otherwise "w".
        outgoing.putIfAbsent("ptype", (DataFormats.isMacOs() ? "m" : "w"));

        // own ip is only sent when the server is not a local address
        if (selfip != null && serverIp != null && !serverIp.startsWith("127.0.0") && !serverIp.startsWith("192.168")) {
            outgoing.putIfAbsent("selfip", selfip);
        }

        outgoing.putIfAbsent("enable_price_listen", "0");

        outgoing.putIfAbsent("serverip", socketAddress != null ? serverIp + "/" + socketAddress.getHostAddress() : serverIp);

        outgoing.putIfAbsent("rpgp", credential.getCompanyNameId());

        outgoing.putIfAbsent("macaddr", credential.getMachineIdentifier());
        outgoing.putIfAbsent("myid", credential.getUserId());

        return outgoing;
    }

}
