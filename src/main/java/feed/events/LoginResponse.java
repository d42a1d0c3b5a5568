/*
 * Lombok makes both the response and its payload immutable, and both are built through
 * newBuilder(). Each builder here adds one plain-named alias for a set-prefixed method.
 */
package feed.events;

import app.message.MessageObj;
import app.trading.model.AccountLogin;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * Update with type "LoginResponse": the outcome of a login and the messages the server sent with
 * it, for every reducer to build its first state from.
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class LoginResponse implements Update<LoginResponse.LoginPayload> {
  public static final String TYPE = "LoginResponse";

  LoginPayload payload;

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * Lombok fills in the rest of this builder class; payload(...) just calls setPayload, so both
   * names set the same field.
   */
  public static class LoginResponseBuilder {
    public LoginResponseBuilder payload(final LoginPayload payload) {
      return setPayload(payload);
    }
  }

  /**
   * The login reply (service 1, function 1) with its status and the login read from it, and the
   * messages that came with the login.
   */
  @Value
  @Builder(builderMethodName = "newBuilder", setterPrefix = "set")
  public static class LoginPayload {
    MessageObj loginResponse;
    AccountLogin login;
    String status;
    List<MessageObj> remainingResponses;

    /** The login reply. */
    public MessageObj getMessage() {
      // The same object that getLoginResponse() returns.
      return loginResponse;
    }

    /** The messages that came with the login. */
    public List<MessageObj> getMessages() {
      // The same list that getRemainingResponses() returns; no copy is made.
      return remainingResponses;
    }

    public static class LoginPayloadBuilder {
      /**
       * Alias for setRemainingResponses, so messageObjs and the set method fill the same field.
       */
      public LoginPayloadBuilder messageObjs(final List<MessageObj> messages) {
        return setRemainingResponses(messages);
      }
    }
  }
}
