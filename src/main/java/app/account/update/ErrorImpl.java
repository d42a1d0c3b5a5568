/*
 * Pairs a status code with an error message as an immutable ResultInfo, with equality, hashing and
 * toString over both strings.
 */
package app.account.update;

import app.quote.model.ResultInfo;

public final class ErrorImpl implements ResultInfo {
	private final String statusCode;
	private final String errorMessage;

	/**
	 * Stores both arguments as given; either may be null, and equals and hashCode treat null as a
	 * value.
	 */
	public ErrorImpl(String statusCode, String errorMessage) {
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	@Override
	public String getStatusCode() {
		return this.statusCode;
	}
	
	/**
	 * Equal only when both the status code and the message match, and two nulls count as a match.
	 * The class is final, so no canEqual step is needed.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ErrorImpl))
			return false;
		final ErrorImpl other = (ErrorImpl) o;
		final Object this$statusCode = this.getStatusCode();
		final Object other$statusCode = other.getStatusCode();
		if (this$statusCode == null ? other$statusCode != null : !this$statusCode.equals(other$statusCode))
			return false;
		final Object this$errorMessage = this.getErrorMessage();
		final Object other$errorMessage = other.getErrorMessage();
		if (this$errorMessage == null ? other$errorMessage != null : !this$errorMessage.equals(other$errorMessage))
			return false;
		return true;
	}

	/**
	 * Starts at 1, multiplies by 59 for each field and adds 43 for a null, so ErrorImpl(null,
	 * null) hashes to (1 * 59 + 43) * 59 + 43 = 6061.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $statusCode = this.getStatusCode();
		result = result * PRIME + ($statusCode == null ? 43 : $statusCode.hashCode());
		final Object $errorMessage = this.getErrorMessage();
		result = result * PRIME + ($errorMessage == null ? 43 : $errorMessage.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ErrorImpl(statusCode=" + this.getStatusCode() + ", errorMessage=" + this.getErrorMessage() + ")";
	}
}
