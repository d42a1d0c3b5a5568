// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.messaging;

public interface IMessage {
    Object getSender();
}
