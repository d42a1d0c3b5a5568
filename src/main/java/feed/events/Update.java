/*
 * The minimal update contract: a payload plus a type string that UpdateFactory.matches compares.
 */
package feed.events;

public interface Update<T> {

  T getPayload();
  String getType();

}
