/*
 * Runs one request/response exchange at a time with a connected device over an event bus. Incoming
 * Frame events are queued, and each is packed with the current pid and written. A per-attempt
 * BehaviorSubject state machine then moves from START through WAIT_ACK and WAIT_DATA to SEND_ACK
 * as write-done events and received frames arrive. Completing that machine posts a SessionResult
 * and pulls the next queued frame. Retries all go through sendRequest, which gives up after
 * maxRetries attempts; they come from a 2000 ms ACK timer, a 60 s silence timeout, a 200 ms delay
 * after a write failure, or an error-status ACK. The pid is shared by sending, filtering received
 * frames and acknowledging.
 */
package oaf.datahub.session;

import android.os.OperationCanceledException;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oaf.datahub.DataHubManager;
import oaf.datahub.protocol.Frame;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.SessionResult;
import oaf.datahub.transport.PayloadListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.Event;
import org.scf4a.EventRead;
import org.scf4a.EventWrite;
import org.scf4a.SizeEvent;

import rx.Subscription;
import rx.subjects.PublishSubject;

public class SessionHandler {

    /**
     * Steps of one exchange; handleState writes for START, SEND_ACK and SEND_ACK_ERROR, and for
     * WAIT_ACK and WAIT_DATA only records timing and notifies.
     */
    private enum SessionState {
        START, WAIT_ACK, WAIT_DATA, WAIT_ACK_ERROR, SEND_ACK_ERROR,SEND_ACK
    }


    /**
     * Longest gap allowed between two state changes of an attempt; when it passes with no new
     * state, the machine fails with TimeoutException and its error handler calls sendRequest
     * again.
     */
    private final int timeoutSeconds = 60;

    // 等待 ACK 的超时时间
    private final int ackTimeoutMs = 2000;
    private final int maxRetries = 3; // 当发送数据包失败时，重试的次数。
    /**
     * Counts sendRequest calls for the current frame: processNext zeroes it, so attempts run as 1,
     * 2 and 3, and the fourth call takes the give-up branch.
     */
    private int retryCount; // 当前重试的次数。
    private int logCounter; // 日志执行次数，用于反应先后顺序

    /**
     * Holds the ACK wait of the latest attempt; the disconnect and reset paths complete it so no
     * timeout fires after the exchange is abandoned.
     */
    private PublishSubject<SessionState> ackTimer;

    private int pendingAcks; // 等待收到ack的个数，收到错误状态的ack后为0才重发
    /**
     * State machine of the current attempt; it is replaced on every sendRequest and, after a
     * completed exchange, by the received-data path, so event handlers act on whichever instance
     * the field holds at that moment.
     */
    private rx.subjects.BehaviorSubject<SessionState> stateSubject;
    private byte[] sentCommand; //待发送的指令（或数据）
    private byte[] sentData; //待发送的数据
    private byte[] response; //收到的返回数据

    //Retry
    private Subscription retryTimer;
    /**
     * Set to the clock when WAIT_ACK is entered; when WAIT_DATA is entered with a listener it is
     * overwritten by the elapsed milliseconds, e.g. entering at 1000 and 1350 leaves 350.
     */
    private long lastSendTime;


    /**
     * Must be set before any frame is processed, since handleState, sendAck and the receive
     * handler call frames without a null check.
     */
    public void setFrames(PackageUtils frames) {
        this.frames = frames;
    }

    public void setPayloadListener(PayloadListener payloadListener) {
        this.payloadListener = payloadListener;
    }

    private PackageUtils frames = null;
    private PayloadListener payloadListener;

    /**
     * Only an exchange in progress is torn down. The retry timer is cancelled, queued frames are
     * dropped, and retryCount is pushed to maxRetries so any later sendRequest goes straight to
     * the give-up branch. The machine ends with an OperationCanceledException, which its error
     * handler does not resend.
     */
    @Subscribe
    public void onEvent(Event.Disconnected event) {
        LogUtils.error("蓝牙已断开");
        //如果蓝牙断开时正忙，就要处理, 如果不断开，就让它继续

        if (busy) {
            if (retryTimer != null)
                retryTimer.unsubscribe();
            pending.clear();
            retryCount = maxRetries;

            if (ackTimer != null)
                ackTimer.onCompleted();
            if( stateSubject != null )
                stateSubject.onError(new OperationCanceledException("蓝牙断开取消本次处理"));
        }


    }

    /**
     * pos设备指令处理
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Frame data) {

        // reset pos
        if (Arrays.equals(data.getCommand(), PackageUtils.CMD_RESET)) {


            // A reset frame aborts whatever is running: queued frames are dropped and the ACK
            // timer and machine end without resending. After the counters and receive side are
            // cleared, busy is false, so the reset frame queued below starts at once.
            LogUtils.info("收到重置请求");

            pending.clear();

            if (ackTimer != null)
                ackTimer.onCompleted();

            if (stateSubject != null)
                stateSubject.onError(new RuntimeException("reset pos"));

            resetState();
            // reset dataHub Service
            DataHubManager.getInstance().resetReceive();
            busy = false;
        }

        // Frames queue while an exchange runs; processNext starts here only when nothing is in
        // progress, and later frames are pulled by the completion handlers.
        pending.add(data);
        if (stateSubject == null || !busy) {
            processNext();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SizeEvent data) {

        // Example: a size of 50 gives (50 + 100) * 2 = 300; the value is only logged with
        // lastSendTime.
        int timeout = (data.getSize() + 100) * 2;

        LogUtils.debug("{}/{}", lastSendTime, timeout);
    }

    /**
     * Takes the oldest queued frame; resetState runs before the frame's command and data are
     * stored, so each frame starts with retryCount 0 and pendingAcks 0.
     */
    private void processNext() {
        Frame data = pending.poll();
        // 当所有数据处理完成时，才改变 busy 的状态
        if (data == null) {
            busy = false;
            return;
        }
        busy = true;
        resetState();

        sentCommand = data.getCommand();
        sentData = data.getData();
        LogUtils.trace("[{}]. receive Event: RequestData:{}.", logCounter++, ByteUtils.byteArray2HexString(sentCommand));
        sendRequest();
    }

    /**
     * Each call starts one attempt: creating the subject with START immediately makes handleState
     * write the packed frame, and the three handlers decide between resending on timeout and
     * finishing the frame.
     */
    private void sendRequest() {

        retryCount++;
        LogUtils.debug("doProcess pid {}, {}th times.", currentPid(), retryCount);
        // 重试超过 maxRetries 次还没有应答，返回空数据
        if (retryCount > maxRetries) {
            // The pid is advanced as if the exchange had finished, and a SessionResult with an
            // empty response is posted before the queue moves on.
            retryCount = 0;
            nextPid();
            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionResult(sentCommand, new byte[0]));
            processNext();
            return;
        }

        // process queue and start state machine, ready for two write task. start---ACK.
        stateSubject = rx.subjects.BehaviorSubject.create(SessionState.START);
        stateSubject.asObservable()
                .timeout(timeoutSeconds, TimeUnit.SECONDS)


                .subscribe(new rx.functions.Action1<SessionState>() {
                    @Override
                    public void call(SessionState state) {
                        LogUtils.trace("doNext:{}.", state);
                        handleState(state);
                    }
                }, new rx.functions.Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.error("onError {}.", throwable.toString());
                        // Only a timeout resends here; the ACK timeout, error ACK and write
                        // failure paths raise other exception types and schedule any resend
                        // themselves, so it is not sent twice.
                        if (throwable instanceof TimeoutException) {
                            // Resend the data packet.
                            sendRequest();
                        }
                    }
                }, new rx.functions.Action0() {
                    @Override
                    public void call() {
                        LogUtils.debug("onComplete.");

                        // 重置指令和无返回数据的指令只增加pid
                        if(sentCommand[0] == PackageUtils.CMD_RESET[0] && sentCommand[1] == PackageUtils.CMD_RESET[1] ||
                        sentCommand[0] == PackageUtils.CMD_NO_RESPONSE[0] && sentCommand[1] == PackageUtils.CMD_NO_RESPONSE[1]){
                            // These commands finish right after the device's success ACK, with no
                            // SEND_ACK step, so the pid has to be advanced here instead of in
                            // sendAck.
                            nextPid();
                            processNext();
                        } else {

                            // Other commands complete only after the ACK write is done, and
                            // sendAck has already advanced the pid; the stored response is posted
                            // with the command and kept in PacketBuffer.
                            PacketBuffer.getInstance().addPacket(ByteUtils.combineBytes(sentCommand, response));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionResult(sentCommand, response));
                            processNext();
                        }


                    }
                });
    }

    /**
     * sentCommand and sentData become empty arrays rather than null, while response keeps the
     * previous exchange's value.
     */
    private void  resetState() {
        pendingAcks = 0;
        retryCount = 0;
        logCounter = 0;
        sentCommand = new byte[0];
        sentData = new byte[0];
    }


    // ---------------------------------------------------------------------------------------------

    private volatile boolean busy = false;
    /**
     * Filled by Frame events on background threads and drained by processNext; reset() swaps in a
     * new list rather than clearing this one.
     */
    private LinkedList<Frame> pending = new LinkedList<Frame>();

    // ---------------------------------------------------------------------------------------------

    /**
     * 连接的pos的pid,范围是00~FF
     */
    private int pid = 0;

    /**
     * 得到现在的PID,范围是0~255
     *
     * @return 现在的PID
     */
    private synchronized byte currentPid() {
        // The cast keeps the low eight bits, so pids above 127 go out as negative bytes (200
        // becomes -56); the receive check masks with 0xFF to compare them back.
        return (byte) pid;
    }

    /**
     * 求PID的下一个值,范围0~255
     */
    private synchronized void nextPid() {
        // Wraps after 255 so the pid stays within one unsigned byte: 254 becomes 255, and 255
        // becomes 0.
        int cpid = pid;
        if (cpid >= 255) {
            pid = 0;
        } else {
            pid = ++cpid;
        }
    }

    private void handleState(SessionState state) {

        switch (state) {
            case START:
                // Packs with the pid current now; byte 9 of every received frame must match it
                // until sendAck advances it.
                byte[] frame = frames.packData(currentPid(), sentCommand, sentData);

                LogUtils.debug("[{}]. send data: \n{}", logCounter++, ByteUtils.byteArray2HexString(frame));
                PacketBuffer.getInstance().addPacket(ByteUtils.combineBytes(sentCommand, sentData));
                //定义Session数据包的类型，是命令包还是数据包
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventWrite.WriteRequest(frame, EventWrite.TYPE.Data));
                break;
            case SEND_ACK:
                sendAck(true);
                break;
            case SEND_ACK_ERROR:
                sendAck(false);
                break;
            case WAIT_ACK:

                // Marks when the writer reported the data frame done, the start of waiting for the
                // ACK.
                lastSendTime = System.currentTimeMillis();
                break;
            case WAIT_DATA:

                if (payloadListener != null) {
                    lastSendTime = System.currentTimeMillis() - lastSendTime;
                    payloadListener.onWaitingData();

                }
                break;
            default:
                break;

        }
    }

    /**
     * 单个数据包发送完毕
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.L2WriteDone event) {

        LogUtils.debug("[{}]. receive Event: L2WriteDone", logCounter++);

        switch (event.type) {
            case Data:

                // Counts data frames the writer finished; each ACK frame decrements it.
                pendingAcks++;

                // The ACK can arrive before the writer reports done; once the machine is in
                // WAIT_DATA, going back to WAIT_ACK or starting a timer would disturb the
                // exchange.
                if (stateSubject.hasValue() && stateSubject.getValue() == SessionState.WAIT_DATA) {
                    return;
                }
                // start to receive ACK
                stateSubject.onNext(SessionState.WAIT_ACK);

                // wait ACK timeout.
                if (retryCount == maxRetries) {
                    // On the third attempt no ACK timer is started, so only the 60 s state timeout
                    // or an error ACK can reach the give-up call of sendRequest.
                    LogUtils.debug("[{}]. had receive ack ok, or last try!", logCounter++);

                } else {
                    LogUtils.debug("[{}]. start receive ack timer: {}ms", logCounter++, ackTimeoutMs);

                    // Nothing is emitted on this subject, so it either completes when the ACK
                    // frame arrives or fails with TimeoutException after ackTimeoutMs.
                    ackTimer = PublishSubject.create();
                    ackTimer.asObservable()
                            .timeout(ackTimeoutMs, TimeUnit.MILLISECONDS)
                            .subscribe(new rx.functions.Action1<SessionState>() {
                                @Override
                                public void call(SessionState state) {

                                }
                            }, new rx.functions.Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LogUtils.debug("throwable:{}", throwable);
                                    if (throwable instanceof TimeoutException) {
                                        // The old machine is ended with a non-timeout error, which
                                        // its handler ignores, so sendRequest runs once from here
                                        // rather than twice.
                                        stateSubject
                                                .onError(new RuntimeException("Receive ACK timeout, try send again:" +
                                                        retryCount));
                                        sendRequest();
                                    }
                                }
                            });
                }
                break;
            case Ack:
                // The ACK this handler wrote has been sent, the last step of an exchange that
                // returned data; completing the machine posts the result and starts the next
                // frame.
                stateSubject.onCompleted();
                break;
        }

    }

    /**
     * 收到数据包或ACK
     */

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventRead.Received event) {

        byte[] ack = event.getData(); //收到的数据包

        // The checks below read bytes 8 to 11; anything under 15 bytes is dropped before that.
        if (ack.length < 15) {
            return; //过滤长度不足的包
        }

        // pid 不同舍弃
        if (pid != (ack[9]&0xFF)) {
            // Masking gives the unsigned value, so a received byte -56 matches pid 200; frames
            // with any other pid are dropped.
            LogUtils.error("pid {},recv pid {},recv err pid", pid, ack[9]);
            return;
        }

        // A 0 here is handled as a data frame from the device (checked, unpacked, acknowledged), a
        // 1 as an ACK carrying a status in bytes 10 and 11.
        if (ack[8] == 0) {

            // 如果收到的指令与sentcommand的指令一致，才接这个传过来的字符串，否则不符合目标指令，丢弃。
            if (ack[10] != sentCommand[0] ||  ack[11] != sentCommand[1] ) {
                LogUtils.error("recv err cmd");
                return;
            }

            // A failed check still goes through sendAck, which advances the pid just as the
            // success path does; the response field is left unchanged.
            boolean frameOk = frames.verifyFrame(ack);

            //校验帧数据后要回ACK，如果校验不成功，要回ERROR帧
            if (!frameOk) {
                LogUtils.error("verifyFrame err");
                stateSubject.onNext(SessionState.SEND_ACK_ERROR);
            } else {
                // Stored before the ACK is requested: the Ack write can report done before that
                // call returns, and the completion handlers post this field.
                setResponse(frames.unpackData(ack));
                LogUtils.debug("start send ack {},{},{}", stateSubject.hasCompleted(), stateSubject.hasThrowable(), stateSubject.hasObservers());
                // A completed subject ignores onNext, so a fresh one starting at SEND_ACK is
                // built; its completion handler posts the result and moves on for any command,
                // without sendRequest's reset and no-response check.
                if (stateSubject.hasCompleted()) {
                    // 状态机已结束，重新建立状态机回复ACK
                    stateSubject = rx.subjects.BehaviorSubject.create(SessionState.SEND_ACK);
                    stateSubject.asObservable()
                            .timeout(timeoutSeconds, TimeUnit.SECONDS)

                            .subscribe(new rx.functions.Action1<SessionState>() {
                                @Override
                                public void call(SessionState state) {
                                    LogUtils.trace("doNext:{}.", state);
                                    handleState(state);
                                }
                            }, new rx.functions.Action1<Throwable>() {

                                @Override
                                public void call(Throwable throwable) {
                                    LogUtils.error("onError {}.", throwable.toString());
                                    if (throwable instanceof TimeoutException) {
                                        // Resend the data packet.
                                        sendRequest();
                                    }
                                }
                            }, new rx.functions.Action0() {
                                @Override
                                public void call() {
                                    LogUtils.debug("onComplete.");
                                    LogUtils.debug("Session instruction={},", sentCommand);

                                    LogUtils.debug("Session respond={},", response);

                                    LogUtils.debug("receive data = \n{}", ByteUtils.byteArray2HexStringWithSpace(response));
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new SessionResult(sentCommand, response));

                                    PacketBuffer.getInstance().addPacket(ByteUtils.combineBytes(sentCommand, response));

                                    processNext();
                                }
                            });
                } else {
                    // 回复ACK
                    stateSubject.onNext(SessionState.SEND_ACK);
                }
            }
        }

        else if (1 == ack[8]) {
            LogUtils.debug("receive ack data = \n{}", ByteUtils.byteArray2HexStringWithSpace(ack));

            LogUtils.debug("[{}]. end receive ack timer completed", logCounter++);
            // Stops the ACK timeout and makes the writer drop whatever it is still writing; the
            // writer's cancel path ends silently, with no L2WriteDone or L2WriteFail.
            ackTimer.onCompleted();

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventWrite.CancelWrite());

            pendingAcks--;

            LogUtils.debug("Received ACK Status: {} {}", (char) ack[10], (char) ack[11]);

            if (ack[10] == PackageUtils.ACK_SUCCESS[0] && ack[11] == PackageUtils.ACK_SUCCESS[1]) {
                LogUtils.error("ERROR_SUCCESS.");

                // stop resend ack packet.
                if (retryTimer != null && retryTimer.isUnsubscribed() == false) {
                    // A success ACK means the frame arrived, so a resend still waiting after a
                    // write failure is cancelled.
                    LogUtils.debug("取消重发");
                    retryTimer.unsubscribe();
                }

                // Send a complete signal when you receive confirmation from ACK.
                if (sentCommand[0] == PackageUtils.CMD_RESET[0] && sentCommand[1] == PackageUtils.CMD_RESET[1] ||
                        sentCommand[0] == PackageUtils.CMD_NO_RESPONSE[0] && sentCommand[1] == PackageUtils.CMD_NO_RESPONSE[1]) {
                    // 无返回数据的指令
                    stateSubject.onCompleted();
                } else {
                    // 等待返回数据
                    stateSubject.onNext(SessionState.WAIT_DATA);
                }
            } else {
                // An error status ends this machine without the timeout path; the request is sent
                // again only once every finished data write has been answered, e.g. with two
                // writes outstanding the first error ACK does not resend.
                stateSubject
                        .onError(new RuntimeException("Receive ACK Error Status, try send again:" + retryCount));
                // Resend the data packet in pending tasks.
                if (pendingAcks <= 0) {
                    sendRequest();
                }

            }
        }
    }

    private void setResponse(byte[] response) {
        this.response = response;
    }

    /**
     * The ACK carries the pid of the frame it answers; advancing right after means the next
     * request uses a new pid and frames repeating the old one fail the pid check.
     */
    private void sendAck(boolean bAck) {
        byte[] ack = frames.packAck(currentPid(), bAck);
        nextPid();
        LogUtils.debug("send ACK: \n{}.", ByteUtils.byteArray2HexStringWithSpace(ack));

        org.greenrobot.eventbus.EventBus.getDefault().post(new EventWrite.WriteRequest(ack, EventWrite.TYPE.Ack));

    }

    /**
     * Restores pid and queue for a fresh connection; a running state machine or timer is left
     * alone.
     */
    public void reset() {

        pid = 0;
        busy = false;
        pending = new LinkedList<Frame>();
        LogUtils.debug("reset Mpos restart!");
    }


    /**
     * 写数据失败，200ms 后重发
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.L2WriteFail event) {

        LogUtils.debug("[{}]. receive Event: L2WriteFail, onCompleted", logCounter++);

        // Not a timeout, so the machine's handler does not resend; the resend comes from the timer
        // below, kept in retryTimer so a success ACK or a disconnect can cancel it.
        stateSubject.onError(new RuntimeException("L2WriteFail, try send again:" + retryCount));

        // Resend the data packet.
        retryTimer =
                rx.Observable.timer(200,

                        TimeUnit.MILLISECONDS)
                        .subscribe(new rx.functions.Action1<Long>() {
                            @Override
                            public void call(Long value) {
                                sendRequest();
                            }
                        });
    }
}
