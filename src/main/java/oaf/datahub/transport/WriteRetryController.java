/*
 * Each writeData stores the payload in the current WriteStrategy and subscribes to a new
 * BehaviorSubject seeded with START; that seed is replayed on subscription, so the first send
 * happens inside writeData on the caller's thread. An L0WriteFail pushes NEXT, which triggers
 * another send. An L0WriteDone completes the subject and posts L1WriteDone, while a third failure
 * or a 2-second silence errors the stream and posts L1WriteFail.
 */
package oaf.datahub.transport;

import com.dorvovan.common.LogUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.EventWrite;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Sends a payload through the current writer and retries when the write could not be initiated.
 * It gives up after 3 failed attempts.
 */
public class WriteRetryController {

    /**
     * Used only as a tag in trace logs.
     */
    public static int logId = 1;
    /**
     * Failures since the last writeData; the third one ends the attempt.
     */
    private int retryCount;
    private enum WriteState {
        START,
        NEXT,
    }

    private BehaviorSubject<WriteState> stateSubject = BehaviorSubject.create(WriteState.START);
    /**
     * Counter in the trace tag, restarted for every write.
     */
    private int sequence;;

    private WriteStrategy writer;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.L0WriteDone event) {
        // Completing the subject cancels the timeout, so no L1WriteFail follows a successful
        // write.
        stateSubject.onCompleted();
        LogUtils.trace("[{}-{}]. send Event: L1WriteDone", logId, sequence++);
        EventBus.getDefault().post(new EventWrite.L1WriteDone());
    }

    private void subscribeWrite() {
        stateSubject = BehaviorSubject.create(WriteState.START);
        // The timeout counts from the latest item, not from the start. Example: START at 0 ms, a
        // failure at 500 ms emits NEXT, and the stream now fails only if nothing further happens
        // by 2500 ms.
        stateSubject.asObservable().timeout(2000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<WriteState>() {
                    @Override
                    public void call(WriteState state) {
                        // writer is read when each item arrives, so a writer swapped by setWriter
                        // during a write is used for the remaining retries.
                        if (writer.send()) {
                            LogUtils.trace("[{}-{}]. write operation was initiated successfully", logId, sequence++);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.error("WriteL1 onError", throwable);
                        LogUtils.trace("[{}-{}]. send Event: L1WriteFail", logId, sequence++);
                        EventBus.getDefault().post(new EventWrite.L1WriteFail());
                    }
                });
    }

    public void setWriter(WriteStrategy outputStream) {
        this.writer = outputStream;
    }

    /**
     * This should be called to write a command and will handle the retry operation.
     */
    public void writeData(byte[] data) {
        // The counters and payload are set before subscribing because subscribing sends
        // immediately.
        resetCounters();
        writer.setPayload(data);
        subscribeWrite();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.L0WriteFail event) {
        LogUtils.warn("[{}-{}]. write operation was initiated fail, retry {}th time(s)", logId, sequence++, retryCount);
        // Example: the first failure makes the count 1 and resends, the second makes it 2 and
        // resends, the third makes it 3 and errors; so at most three sends are made per write.
        retryCount++;
        if (retryCount >= 3) {
            stateSubject.onError(new RuntimeException("had tried 3 times"));
        } else {
            stateSubject.onNext(WriteState.NEXT);
        }
    }


    private void resetCounters() {
        retryCount = 0;
        sequence = 0;
    }


}
