/*
 * A timer task that, on each run, sends a keep-alive line made of the session id, seven zeros and
 * CRLF, then counts down from 15. When the counter reads zero, onTimeout sends an empty string and
 * closes the connection. Calling resetCountdown between runs restores the counter and so postpones
 * that close. A failed send closes the connection as well.
 */
package app.keepalive;

import net.io.channel.Connection2;

import java.util.TimerTask;

public abstract class KeepAliveTask extends TimerTask {

    private final int DEFAULT_COUNT = 15;

    public final int RETRY_LIMIT = 3; 
    /**
     * Decremented once per run; onTimeout fires only on the run that sees exactly zero, the
     * sixteenth run since the last reset.
     */
    private int countdown = DEFAULT_COUNT;
    protected Connection2 connection;

    private int state = 0; 

    private int sessionId;

    public KeepAliveTask(Connection2 connection, int sessionId) {
        this.connection = connection;
        this.sessionId = sessionId;
    }

    public void resetCountdown() {
      countdown = DEFAULT_COUNT;
    }

    public void onTimeout(){

      connection.send("");

        Connection2 conn = connection;
        if(conn != null){
            conn.close2();
        }

    }

    @Override
    public void run() {
        try {

            // keep-alive line: session id followed by "0000000"
            StringBuffer s = new StringBuffer();
            s.append("");
            s.append(sessionId + "");
            s.append("0000000");
            s.append("");

            s.append("\r\n");

            try {
              // Sends are serialized on the connection object.
              synchronized(connection){
              	 connection.send(s.toString());
              }
            } catch (Exception ex) {
               
                ex.printStackTrace();
                if(connection!=null){
                    connection.close2();
                }
            }

            if(countdown ==0){
              onTimeout();
            }
            countdown --;



        }catch(Exception e){
            Connection2 conn = connection;

            if(conn != null){
                conn.close2();
            }
        }





      
    }
}
