/*
 * Immutable pair of an InetAddress and a port, created through a nested builder and compared by
 * both values. The port is exposed both as a public final field and through getPort(), and equals
 * checks the port before the address.
 */
package app.account.update;

import java.net.InetAddress;

public final class ClientConnectionInfo {

	public final InetAddress address;
	public final int port;

	ClientConnectionInfo(InetAddress address, int port) {
		this.address = address;
		this.port = port;
	}

	public static ClientConnectionInfoBuilder builder() {
		return new ClientConnectionInfoBuilder();
	}

	public InetAddress getAddress() {
		return this.address;
	}

	public int getPort() {
		return this.port;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ClientConnectionInfo))
			return false;
		final ClientConnectionInfo other = (ClientConnectionInfo) o;
		if (getPort() != other.getPort())
			return false;
		final Object this$address = this.getAddress();
		final Object other$address = other.getAddress();
		if (this$address == null ? other$address != null : !this$address.equals(other$address))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// Port is mixed in first, so port 8080 with a null address gives (1*59+8080)*59+43 =
		// 480244; int arithmetic wraps silently on overflow.
		result = result * PRIME + getPort();
		final Object $address = this.getAddress();
		result = result * PRIME + ($address == null ? 43 : $address.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "FxClientConnectionInformation(address=" + this.getAddress() + ", port=" + this.getPort() + ")";
	}

	public static class ClientConnectionInfoBuilder {
		private InetAddress address;
		/**
		 * Stays 0 unless port() is called, and build() passes it on unchecked, just as it passes a
		 * null address.
		 */
		private int port;

		ClientConnectionInfoBuilder() {
		}

		public ClientConnectionInfoBuilder address(InetAddress address) {
			this.address = address;
			return this;
		}

		@Override
		public String toString() {
			return "FxClientConnectionInformation.FxClientConnectionInformationBuilder(address=" + this.address + ", port=" + this.port + ")";
		}

		public ClientConnectionInfo build() {
			return new ClientConnectionInfo(address, port);
		}

		public ClientConnectionInfoBuilder port(int port) {
			this.port = port;
			return this;
		}
	}
}
