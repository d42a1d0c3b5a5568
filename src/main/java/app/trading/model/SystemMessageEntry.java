/*
 * Immutable message code and text pair, built through newBuilder because Lombok's default builder
 * method is turned off and no toBuilder exists.
 */
package app.trading.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder(builderClassName="SystemMessageEntryBuilder", builderMethodName = "")
@EqualsAndHashCode
@ToString
public final class SystemMessageEntry {

	private final int messageCode;
	private final String messageText;

	public static SystemMessageEntryBuilder newBuilder() {
		return new SystemMessageEntryBuilder();
	}
	public int messageCode(){
		return this.messageCode;
	}
	public String messageText(){
		return this.messageText;
	}

}
