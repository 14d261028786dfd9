// Stand-in for the linphone SIP engine (org.linphone.core, 3.x Java API); no SIP stack behind it.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

import static org.linphone.core.LinphoneCall.State.*;

/**
 * Events are queued and handed to the listener one step per iterate() call, on the caller's
 * thread (LinphoneManager drives iterate() from its timer).
 */
public class LinphoneCore {
    public enum RegistrationState {
        RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationFailed
    }

    // 以下类型只出现在监听器的签名里
    public enum GlobalState {
    }

    public enum AuthMethod {
    }

    public enum RemoteProvisioningState {
    }

    public enum EcCalibratorStatus {
    }

    public enum LogCollectionUploadState {
    }

    private final LinphoneCoreListener listener;
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private final PayloadType[] audioCodecs = {new PayloadType("PCMU", 8000), new PayloadType("PCMA", 8000),
            new PayloadType("G729", 8000), new PayloadType("SILK", 8000), new PayloadType("SILK", 16000),
            new PayloadType("SILK", 24000)};
    private LinphoneProxyConfig defaultProxy;
    private volatile boolean reachable = true, micMuted, speaker;
    private int maxCalls = 5;
    private volatile boolean refuseRegistration;
    private final StringBuilder dtmf = new StringBuilder();

    LinphoneCore(LinphoneCoreListener listener) {
        this.listener = listener;
    }

    public synchronized void iterate() {
        // 注册：None -> Progress -> Ok（服务器拒绝时为 Failed，不再重试），每次一步；网络不通时等待
        for (LinphoneProxyConfig p : new ArrayList<>(proxies)) {
            if (reachable && p.state != RegistrationState.RegistrationOk && p.state != RegistrationState.RegistrationFailed) {
                p.state = p.state != RegistrationState.RegistrationProgress ? RegistrationState.RegistrationProgress
                        : refuseRegistration ? RegistrationState.RegistrationFailed : RegistrationState.RegistrationOk;
                listener.registrationState(this, p, p.state, p.state.name());
            }
        }
        for (LinphoneCall c : new ArrayList<>(calls)) {
            LinphoneCall.State s = c.pending.poll();
            if (s == null) continue;
            if (s == Connected) c.start = System.currentTimeMillis();
            if (s == CallEnd && c.start != 0) c.end = System.currentTimeMillis();
            if (s == CallReleased) calls.remove(c);
            c.state = s;
            listener.callState(this, c, s, s.name());
        }
    }

    /** Test hook: while set, the server refuses registrations (as with a 403) and they end in RegistrationFailed. */
    public void setRefuseRegistration(boolean refuse) {
        refuseRegistration = refuse;
    }

    /** Test hook: a call from this number (or "sip:user@host") rings at the next iterate(). */
    public synchronized LinphoneCall simulateIncomingCall(String from) {
        LinphoneCall c = new LinphoneCall(LinphoneAddress.parse(from), IncomingReceived);
        calls.add(c);
        return c;
    }

    /** The remote side answers at once. */
    public synchronized LinphoneCall invite(LinphoneAddress to) throws LinphoneCoreException {
        int live = 0;
        for (LinphoneCall c : calls) if (!c.ended) live++;
        if (live >= maxCalls) throw new LinphoneCoreException("too many calls");
        LinphoneCall c = new LinphoneCall(to, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning);
        calls.add(c);
        return c;
    }

    public synchronized void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        if (call.ended || call.state != IncomingReceived || !call.pending.isEmpty())
            throw new LinphoneCoreException("no incoming call to accept");
        call.pending.add(Connected);
        call.pending.add(StreamsRunning);
    }

    /**
     * The reason is ignored and the call just runs CallEnd then CallReleased, the same as
     * terminateCall; the real engine puts the reason in its SIP reply.
     */
    public synchronized void declineCall(LinphoneCall call, Reason reason) {
        end(call);
    }

    public synchronized void terminateCall(LinphoneCall call) {
        end(call);
    }

    public synchronized void terminateAllCalls() {
        for (LinphoneCall c : calls) end(c);
    }

    private void end(LinphoneCall c) {
        if (c.ended || c.state == CallReleased) return;
        c.ended = true;
        c.pending.clear();
        c.pending.add(CallEnd);
        c.pending.add(CallReleased);
    }

    public synchronized LinphoneCall getCurrentCall() {
        for (LinphoneCall c : calls) if (!c.ended) return c;
        return null;
    }

    public synchronized void setMaxCalls(int max) {
        maxCalls = max;
    }

    /**
     * Only identity is used, for the address; proxy, route and enableRegister are ignored, while
     * the real engine uses them for the registrar, the outbound route and whether to register, and
     * here iterate() registers every added config.
     */
    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister) {
        return new LinphoneProxyConfig(LinphoneAddress.parse(identity));
    }

    public synchronized void addProxyConfig(LinphoneProxyConfig proxyConfig) {
        proxies.add(proxyConfig);
    }

    public synchronized void clearProxyConfigs() {
        proxies.clear();
        defaultProxy = null;
    }

    public synchronized void setDefaultProxyConfig(LinphoneProxyConfig proxyConfig) {
        defaultProxy = proxyConfig;
    }

    public synchronized LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy;
    }

    public void setNetworkReachable(boolean isReachable) {
        reachable = isReachable;
    }

    public boolean isNetworkReachable() {
        return reachable;
    }

    /**
     * Muting and the speaker only set flags here; with no audio stream nothing is routed, unlike
     * the real engine.
     */
    public void muteMic(boolean isMicMuted) {
        micMuted = isMicMuted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void enableSpeaker(boolean value) {
        speaker = value;
    }

    public boolean isSpeakerEnabled() {
        return speaker;
    }

    /**
     * Digits are only recorded for getSentDtmf(), with or without a call; the real engine sends
     * them on the current call.
     */
    public synchronized void sendDtmf(char number) {
        dtmf.append(number);
    }

    /** Test hook: the DTMF digits sent so far. */
    public synchronized String getSentDtmf() {
        return dtmf.toString();
    }

    public PayloadType[] getAudioCodecs() {
        return audioCodecs.clone();
    }

    // 没有服务器和媒体流：以下设置不起作用
    public void setAudioCodecs(PayloadType[] list) {
    }

    public void enablePayloadType(PayloadType pt, boolean enable) throws LinphoneCoreException {
    }

    public void addAuthInfo(LinphoneAuthInfo info) {
    }

    public void clearAuthInfos() {
    }

    public void setContext(Object context) {
    }

    public void setRing(String path) {
    }

    public void setRootCA(String path) {
    }

    public void setPlayFile(String path) {
    }

    public void setChatDatabasePath(String path) {
    }

    public void setCpuCount(int count) {
    }

    public void setUserAgent(String name, String version) {
    }

    public void setIncomingTimeout(int timeout) {
    }

    public void enableVideo(boolean vcapEnabled, boolean displayEnabled) {
    }

    public void enableKeepAlive(boolean enable) {
    }
}
