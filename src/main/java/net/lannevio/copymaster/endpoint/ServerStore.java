/*
 * Static, process-wide state with no locking; each field is written and read on its own.
 */
package net.lannevio.copymaster.endpoint;

import java.util.List;

/**
 * The trading servers known to ServerLocator: the list last fetched (only the reachable ones) and
 * the one chosen.
 */
public class ServerStore {
    /**
     * volatile makes each write visible to other threads, but ip and port are separate writes and
     * are not updated as one.
     */
    public static volatile List<Address> addresses;
    public static volatile String ip;
    public static volatile int port;

    public static class Address {
        private String ip;
        private int port;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }
}
