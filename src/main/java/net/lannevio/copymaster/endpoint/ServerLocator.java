/*
 * Picks a reachable server on a background thread, stores it in ServerStore.ip and
 * ServerStore.port, and reports it to a single static Listener. With no cached addresses, it
 * fetches a JSON server list through MetadataFetcher, probes each entry with a TCP connect, caches
 * the reachable ones and selects the first. Otherwise it probes the cached list in order and falls
 * back to fetching when none answers. Listener callbacks run on that worker thread.
 */
package net.lannevio.copymaster.endpoint;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.util2.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerLocator {

    public interface Listener {
        void onServerSelected(String ip, int port);
    }

    /**
     * Each start call replaces this field, so an earlier probe thread that is still running
     * reports to the newest listener.
     */
    private static Listener listener;

    public static void start(Listener l) {

        listener = l;

        new Thread(() -> {

            List<ServerStore.Address> address = ServerStore.addresses;

            if (address == null || address.size() == 0) {

                Logger2.log("[log-lau] setIPAndPort");

                fetchServerList();
            } else {

                Logger2.log("[log-lau] setLocalIPAndPort");

                tryServerList(address);

            }

        }).start();
    }

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String VERSION = "0.0.0";
    private static final String METADATA_URL = "http://applauncher.example:2083/metadata/applauncher.asp?key=";

    private static void fetchServerList() {

        String json = MetadataFetcher.fetch(APP_KEY, VERSION, METADATA_URL, null);
        Log.e("applan", "json = " + json);
        // A null response leaves ServerStore unchanged, and no callback fires.
        if (json == null) return;

        try {
            JSONObject serverConns = new JSONObject(json);
            JSONArray jsonArray = serverConns.optJSONArray("server_conn");
            if (jsonArray == null) return;
            List<ServerStore.Address> addressList = new ArrayList<>();
            int len = jsonArray.length();
            boolean found = false;
            // Every entry is probed even after a match, so the cache keeps all reachable servers.
            // For example, with A down, B up and C up, B is selected and [B, C] is stored.
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ip = jsonObject.optString("ip");
                int port = jsonObject.optInt("port");

                if (isReachable(ip, port)) {
                    ServerStore.Address address = new ServerStore.Address();
                    address.setIp(ip);
                    address.setPort(port);
                    addressList.add(address);

                    // the first reachable server becomes the active one
                    if (!found) {
                        found = true;

                        ServerStore.ip = ip;
                        ServerStore.port = port;

                        if (listener != null) listener.onServerSelected(ip, port);
                    }
                }
            }

            // This is skipped when a JSONException is thrown, which keeps the previous cached
            // list.
            ServerStore.addresses = addressList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("applan", "init after : ip = " + ServerStore.ip + ";port=" + ServerStore.port);
    }

    private static void tryServerList(List<ServerStore.Address> list) {

        int count = list.size();

        // f counts failed probes. count == f can only hold on the last iteration when every probe
        // failed. For example, with three dead addresses f reaches 3 at i = 2 and a fresh list is
        // fetched.
        int f = 0;
        for (int i = 0; i < count; i++) {
            ServerStore.Address address = list.get(i);

            String address2 = address.getIp();
            int port = address.getPort();

            Log.e("applan", "list:i=" + i + ";ip = " + address2 + ";port=" + port);

            if (isReachable(address2, port)) {
                ServerStore.ip = address2;
                ServerStore.port = port;
                if (listener != null) listener.onServerSelected(ServerStore.ip, ServerStore.port);
                break;
            } else {

                f++;

            }
            // none of the cached servers answered: fetch a fresh list
            if (count == f) fetchServerList();
        }
        Log.e("applan", "init after : ip = " + ServerStore.ip + ";port=" + ServerStore.port);
    }


    private static boolean isReachable(String ip, int port) {

        // connect() is given no timeout, so each probe blocks until the connection succeeds or
        // fails. Any exception counts as unreachable, and the socket is always closed.
        Socket socket = new Socket();
        boolean isConnected = false;
        try {
            socket.connect(new InetSocketAddress(ip, port));
            isConnected = socket.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("applan", "connected = " + isConnected);
        return isConnected;
    }
}
