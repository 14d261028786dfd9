// Stand-in for the linphone SIP engine (org.linphone.core, 3.x Java API); no SIP stack behind it.
package org.linphone.core;

public interface LinphoneChatMessage {
}
