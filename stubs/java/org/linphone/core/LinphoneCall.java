// Stand-in for the linphone SIP engine (org.linphone.core, 3.x Java API); no SIP stack behind it.
package org.linphone.core;

import java.util.ArrayDeque;
import java.util.Arrays;

public class LinphoneCall {
    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
        Connected, StreamsRunning, Pausing, Paused, Resuming, Error, CallEnd, PausedByRemote,
        CallUpdatedByRemote, CallIncomingEarlyMedia, CallUpdating, CallReleased,
        CallEarlyUpdatedByRemote, CallEarlyUpdating
    }

    private final LinphoneAddress remote;
    // 下次 iterate() 依次报告的状态（由 LinphoneCore 加锁访问）
    final ArrayDeque<State> pending = new ArrayDeque<>();
    boolean ended;
    volatile State state = State.Idle;
    volatile long start, end;

    LinphoneCall(LinphoneAddress remote, State... steps) {
        this.remote = remote;
        pending.addAll(Arrays.asList(steps));
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return remote;
    }

    /** Seconds since Connected; frozen at CallEnd. */
    public int getDuration() {
        return start == 0 ? 0 : (int) (((end != 0 ? end : System.currentTimeMillis()) - start) / 1000);
    }

    /** 0..5 while media runs, -1 when there is no audio stream (as the real engine). */
    public float getCurrentQuality() {
        return state == State.StreamsRunning ? 5 : -1;
    }
}
