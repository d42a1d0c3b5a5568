/*
 * Immutable bundle of everything a login needs: user identity and password, three boolean options,
 * company, local address and machine identifiers, the text encryptor and channel settings, and a
 * callback that accepts a ByteBuf. It is assembled through the nested builder. toBuilder() copies
 * an existing instance back into a builder, so a variant can be made by changing a few fields and
 * calling build() again. equals, hashCode and toString cover all twelve fields, so any added field
 * must be carried through the constructor, build(), toBuilder(), equals, hashCode and both
 * toString methods.
 */
package app.account.update;

import app.text.crypto.ChannelSettings;
import app.text.crypto.TextEncryptor;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

/**
 * All information required to create a login
 * 
 */
public final class LoginInformation {
	private final String userId;
	private final String userName;
	private final String userPassword;
	/**
	 * This flag, manual and waitForTodaySecret are the three primitive flags; they default to
	 * false when the builder never sets them, while the reference fields default to null.
	 */
	private final boolean passwordToken;
	private final boolean manual;
	private final String companyNameId;
	private final String selfIP;
	private final String machineIdentifier;
	/**
	 * The encryptor, settings and callback are held by reference, so instances built from the same
	 * builder or copied with toBuilder() share the same objects.
	 */
	private final TextEncryptor textEncrypt;
	private final ChannelSettings textDecrypt;
	private final boolean waitForTodaySecret;
	private final Consumer<ByteBuf> setTodaySecret;

	/**
	 * Package-private; arguments are positional and several share a type, so swapping two String
	 * or boolean arguments compiles silently, and nothing is validated here.
	 */
	LoginInformation(String userId, String userName, String userPassword, boolean passwordToken, boolean manual, String companyNameId, String selfIP, String machineIdentifier, TextEncryptor textEncrypt,
	        ChannelSettings textDecrypt, boolean waitForTodaySecret, Consumer<ByteBuf> setTodaySecret) {
		this.userId = userId;
		this.userName = userName;
		this.userPassword = userPassword;
		this.passwordToken = passwordToken;
		this.manual = manual;
		this.companyNameId = companyNameId;
		this.selfIP = selfIP;
		this.machineIdentifier = machineIdentifier;
		this.textEncrypt = textEncrypt;
		this.textDecrypt = textDecrypt;
		this.waitForTodaySecret = waitForTodaySecret;
		this.setTodaySecret = setTodaySecret;
	}

	public static LoginInformationBuilder builder() {
		return new LoginInformationBuilder();
	}

	public String getCompanyNameId() {
		return this.companyNameId;
	}

	public String getMachineIdentifier() {
		return this.machineIdentifier;
	}

	public String getSelfIP() {
		return this.selfIP;
	}

	/**
	 * Returns the stored callback without invoking it; the ByteBuf it receives is supplied by
	 * whoever calls accept.
	 */
	public Consumer<ByteBuf> getSetTodaySecret() {
		return this.setTodaySecret;
	}

	public ChannelSettings getTextDecrypt() {
		return this.textDecrypt;
	}

	public TextEncryptor getTextEncrypt() {
		return this.textEncrypt;
	}

	@Override
	public boolean equals(Object o) {
		// The identity check skips all twelve field comparisons when both sides are the same
		// instance.
		if (o == this)
			return true;
		// instanceof also rejects null; since the class is final, no subclass can make equals
		// asymmetric.
		if (!(o instanceof LoginInformation))
			return false;
		final LoginInformation other = (LoginInformation) o;
		// Cheap primitive comparisons run before the null-safe reference checks; each pair of
		// references matches when both are null or when the first one's equals accepts the second.
		if (isPasswordToken() != other.isPasswordToken())
			return false;
		if (isManual() != other.isManual())
			return false;
		if (isWaitForTodaySecret() != other.isWaitForTodaySecret())
			return false;
		final Object this$userId = this.getUserId();
		final Object other$userId = other.getUserId();
		if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId))
			return false;
		final Object this$userName = this.getUserName();
		final Object other$userName = other.getUserName();
		if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName))
			return false;
		final Object this$userPassword = this.getUserPassword();
		final Object other$userPassword = other.getUserPassword();
		if (this$userPassword == null ? other$userPassword != null : !this$userPassword.equals(other$userPassword))
			return false;
		final Object this$companyNameId = this.getCompanyNameId();
		final Object other$companyNameId = other.getCompanyNameId();
		if (this$companyNameId == null ? other$companyNameId != null : !this$companyNameId.equals(other$companyNameId))
			return false;
		final Object this$selfIP = this.getSelfIP();
		final Object other$selfIP = other.getSelfIP();
		if (this$selfIP == null ? other$selfIP != null : !this$selfIP.equals(other$selfIP))
			return false;
		final Object this$machineIdentifier = this.getMachineIdentifier();
		final Object other$machineIdentifier = other.getMachineIdentifier();
		if (this$machineIdentifier == null ? other$machineIdentifier != null : !this$machineIdentifier.equals(other$machineIdentifier))
			return false;
		final Object this$textEncrypt = this.getTextEncrypt();
		final Object other$textEncrypt = other.getTextEncrypt();
		if (this$textEncrypt == null ? other$textEncrypt != null : !this$textEncrypt.equals(other$textEncrypt))
			return false;
		final Object this$textDecrypt = this.getTextDecrypt();
		final Object other$textDecrypt = other.getTextDecrypt();
		if (this$textDecrypt == null ? other$textDecrypt != null : !this$textDecrypt.equals(other$textDecrypt))
			return false;
		// A Consumer created from a lambda keeps Object identity equality, so two values match
		// here only when they hold the very same callback instance.
		final Object this$setTodaySecret = this.getSetTodaySecret();
		final Object other$setTodaySecret = other.getSetTodaySecret();
		if (this$setTodaySecret == null ? other$setTodaySecret != null : !this$setTodaySecret.equals(other$setTodaySecret))
			return false;
		return true;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getUserName() {
		return this.userName;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// Booleans contribute 79 for true and 97 for false, nulls contribute 43, and each step
		// multiplies by 59. With passwordToken true and the other two flags false, the first three
		// steps give 1*59+79 = 138, 138*59+97 = 8239 and 8239*59+97 = 486198; later steps wrap on
		// int overflow.
		result = result * PRIME + (isPasswordToken() ? 79 : 97);
		result = result * PRIME + (isManual() ? 79 : 97);
		result = result * PRIME + (isWaitForTodaySecret() ? 79 : 97);
		final Object $userId = this.getUserId();
		// Reference fields contribute their own hashCode, so instances that equals accepts as
		// equal also hash the same, because every field compared there is mixed in here.
		result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
		final Object $userName = this.getUserName();
		result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
		final Object $userPassword = this.getUserPassword();
		result = result * PRIME + ($userPassword == null ? 43 : $userPassword.hashCode());
		final Object $companyNameId = this.getCompanyNameId();
		result = result * PRIME + ($companyNameId == null ? 43 : $companyNameId.hashCode());
		final Object $selfIP = this.getSelfIP();
		result = result * PRIME + ($selfIP == null ? 43 : $selfIP.hashCode());
		final Object $machineIdentifier = this.getMachineIdentifier();
		result = result * PRIME + ($machineIdentifier == null ? 43 : $machineIdentifier.hashCode());
		final Object $textEncrypt = this.getTextEncrypt();
		result = result * PRIME + ($textEncrypt == null ? 43 : $textEncrypt.hashCode());
		final Object $textDecrypt = this.getTextDecrypt();
		result = result * PRIME + ($textDecrypt == null ? 43 : $textDecrypt.hashCode());
		final Object $setTodaySecret = this.getSetTodaySecret();
		result = result * PRIME + ($setTodaySecret == null ? 43 : $setTodaySecret.hashCode());
		return result;
	}

	public String getUserPassword() {
		return this.userPassword;
	}

	public boolean isManual() {
		return this.manual;
	}

	public boolean isPasswordToken() {
		return this.passwordToken;
	}

	public boolean isWaitForTodaySecret() {
		return this.waitForTodaySecret;
	}

	public LoginInformationBuilder toBuilder() {
		// Copies all twelve fields into a fresh builder; later setter calls change only that
		// builder, never this instance.
		return new LoginInformationBuilder().userId(this.userId).userName(this.userName).userPassword(this.userPassword).passwordToken(this.passwordToken).manual(this.manual)
		        .companyNameId(this.companyNameId).selfIP(this.selfIP).machineIdentifier(this.machineIdentifier).textEncrypt(this.textEncrypt).textDecrypt(this.textDecrypt)
		        .waitForTodaySecret(this.waitForTodaySecret).setTodaySecret(this.setTodaySecret);
	}

	@Override
	public String toString() {
		// Renders all twelve fields in declaration order, each through its own getter.
		return "FxClientLoginInformation(userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", userPassword=" + this.getUserPassword() + ", isPasswordToken=" + this.isPasswordToken()
		        + ", isManual=" + this.isManual() + ", companyNameId=" + this.getCompanyNameId() + ", selfIP=" + this.getSelfIP() + ", machineIdentifier=" + this.getMachineIdentifier()
		        + ", textEncrypt=" + this.getTextEncrypt() + ", textDecrypt=" + this.getTextDecrypt() + ", waitForTodaySecret=" + this.isWaitForTodaySecret() + ", setTodaySecret="
		        + this.getSetTodaySecret() + ")";
	}

	/**
	 * Mutable, reusable builder: each setter overwrites its field and returns this for chaining,
	 * so the last call for a field wins, and build() can be called repeatedly to get separate
	 * instances with the same values.
	 */
	public static class LoginInformationBuilder {
		private String userId;
		private String userName;
		private String userPassword;
		private boolean passwordToken;
		private boolean manual;
		private String companyNameId;
		private String selfIP;
		private String machineIdentifier;
		private TextEncryptor textEncrypt;
		private ChannelSettings textDecrypt;
		private boolean waitForTodaySecret;
		private Consumer<ByteBuf> setTodaySecret;

		/**
		 * Package-private constructor, so outside the package a builder comes only from builder()
		 * or toBuilder().
		 */
		LoginInformationBuilder() {
		}

		public LoginInformation build() {
			// Arguments must follow the constructor's order exactly; textEncrypt and textDecrypt
			// come before waitForTodaySecret, not next to the other flags.
			return new LoginInformation(userId, userName, userPassword, passwordToken, manual, companyNameId, selfIP, machineIdentifier, textEncrypt, textDecrypt, waitForTodaySecret, setTodaySecret);
		}

		public LoginInformationBuilder passwordToken(boolean passwordToken) {
			this.passwordToken = passwordToken;
			return this;
		}

		public LoginInformationBuilder selfIP(String selfIP) {
			this.selfIP = selfIP;
			return this;
		}

		public LoginInformationBuilder userName(String userName) {
			this.userName = userName;
			return this;
		}

		public LoginInformationBuilder userId(String userId) {
			this.userId = userId;
			return this;
		}

		public LoginInformationBuilder userPassword(String userPassword) {
			this.userPassword = userPassword;
			return this;
		}

		@Override
		public String toString() {
			// Reads the fields directly, so it shows defaults such as false and null for fields
			// not yet set.
			return "FxClientLoginInformation.FxClientLoginInformationBuilder(userId=" + this.userId + ", userName=" + this.userName + ", userPassword=" + this.userPassword + ", isPasswordToken="
			        + this.passwordToken + ", isManual=" + this.manual + ", companyNameId=" + this.companyNameId + ", selfIP=" + this.selfIP + ", machineIdentifier=" + this.machineIdentifier
			        + ", textEncrypt=" + this.textEncrypt + ", textDecrypt=" + this.textDecrypt + ", waitForTodaySecret=" + this.waitForTodaySecret + ", setTodaySecret=" + this.setTodaySecret + ")";
		}

		public LoginInformationBuilder companyNameId(String companyNameId) {
			this.companyNameId = companyNameId;
			return this;
		}

		public LoginInformationBuilder machineIdentifier(String machineIdentifier) {
			this.machineIdentifier = machineIdentifier;
			return this;
		}

		public LoginInformationBuilder waitForTodaySecret(boolean waitForTodaySecret) {
			this.waitForTodaySecret = waitForTodaySecret;
			return this;
		}

		public LoginInformationBuilder manual(boolean manual) {
			this.manual = manual;
			return this;
		}

		public LoginInformationBuilder setTodaySecret(Consumer<ByteBuf> setTodaySecret) {
			this.setTodaySecret = setTodaySecret;
			return this;
		}

		public LoginInformationBuilder textDecrypt(ChannelSettings textDecrypt) {
			this.textDecrypt = textDecrypt;
			return this;
		}

		public LoginInformationBuilder textEncrypt(TextEncryptor textEncrypt) {
			this.textEncrypt = textEncrypt;
			return this;
		}
	}
}
