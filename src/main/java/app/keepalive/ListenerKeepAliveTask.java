/*
 * A timer task that, on each run, sends a keep-alive line made of the session id, seven zeros and
 * CRLF, and counts down from 15. It also holds a SessionHandler supplied through setListener. When
 * the counter reads zero, onTimeout only sends an empty string and leaves the connection open.
 * Send errors are printed, and any other exception is swallowed.
 */
package app.keepalive;

import net.io.channel.Connection2;
import net.io.channel.SessionHandler;

import java.util.TimerTask;

public class ListenerKeepAliveTask extends TimerTask {

    private final int DEFAULT_COUNT = 15;

    public final int RETRY_LIMIT = 3;
    private int countdown = DEFAULT_COUNT;
    protected Connection2 connection;

    private int state = 0;

    private int sessionId;
    protected SessionHandler listener;

    public ListenerKeepAliveTask(Connection2 connection, int sessionId) {
        this.connection = connection;
        this.sessionId = sessionId;
    }

  public void setListener(SessionHandler listener) {
    this.listener = listener;
  }

  public void onTimeout(){
       connection.send("");
  }

    /**
     * timer task run
     *
     */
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

              	 // Unlike KeepAliveTask, this send is not synchronized on the connection, and a
              	 // failure does not close it.
              	 connection.send(s.toString());
            } catch (Exception ex) {

                ex.printStackTrace();
            }

            // Zero is seen once, on the sixteenth run since the last reset; later runs keep
            // decrementing below zero without firing again.
            if(countdown ==0){
              onTimeout();



            }
            countdown --;
        }catch(Exception e){

        }


      
    }

    public void resetCountdown() {
      countdown = DEFAULT_COUNT;
    }
}
