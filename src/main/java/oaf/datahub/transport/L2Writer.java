/*
 * Splits each write request into chunks and hands them one at a time to the sink, sending the next
 * only after an L1WriteDone event. It then reports the whole request as L2WriteDone or
 * L2WriteFail. A BehaviorSubject per request drives this: its initial START sends the first chunk
 * and each NEXT sends the chunk at the current offset. A new request, a CancelWrite or an
 * L1WriteFail ends the subject early.
 */
package oaf.datahub.transport;

import android.accounts.OperationCanceledException;

import com.dorvovan.common.LogUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.EventWrite;

public class L2Writer {

    private enum Step {
        START, NEXT
    }

    /**
     * Static, so setBleMode changes the size for every writer instance.
     */
    public static int chunkSize = 20;
    public static int channelId = 2;


    private WriteRetryController sink;

    private int writeCount = 0;

    private rx.subjects.BehaviorSubject<Step> stateSubject = rx.subjects.BehaviorSubject.create(Step.START);

    private int chunkIndex = 0;

    private byte[] data;
    private int offset = 0;

    private EventWrite.TYPE type;


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.WriteRequest event) {

        this.type = event.type;
        write(event.data);
    }

    private void sendChunk() {
        // The last chunk is cut at the data's end: 50 bytes in 20-byte chunks go out as 0 to 20,
        // 20 to 40 and 40 to 50.
        int end = offset + chunkSize;
        if (end > data.length) {
            end = data.length;
        }

        LogUtils.trace("[{}-{}]. write pack:{}", channelId, writeCount++, chunkIndex);
        sink.writeData(Arrays.copyOfRange(data, offset, end));
    }


    public void setSink(WriteRetryController sink) {
        this.sink = sink;
    }

    public void setBleMode(boolean bleMode) {
        LogUtils.debug("bluetooth connection type is ble type: {}", bleMode);

        if (bleMode) {
            chunkSize = 20;
        } else {
            chunkSize = 280;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.CancelWrite event) {

        stateSubject.onError(new OperationCanceledException("CancelWrite"));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.L1WriteDone event) {

        // the current write has already ended.
        if (stateSubject.hasThrowable() || stateSubject.hasCompleted()) {
            // Late L1 completions after a cancel, failure or finish are ignored so they cannot
            // restart chunking.
            return;
        }

        // With 40 bytes and 20-byte chunks the second completion gives end 40, not below 40, so
        // the write completes instead of sending an empty chunk.
        int end = offset + chunkSize;

        // write next chunk.
        if (end < data.length) {
            chunkIndex++;
            offset = end;

            stateSubject.onNext(Step.NEXT);

        } else {
            // finish
            stateSubject.onCompleted();
        }
    }

    private void reset() {
        writeCount = 0;
        chunkIndex = 0;
        offset = 0;
    }

    private void write(byte[] data) {

        // Ends an unfinished previous write first; its error handler posts L2WriteFail for it.
        stateSubject.onError(new RuntimeException("WriteL2.write has been reentered!"));
        reset();

        this.data = data;

        // Subscribing replays START at once, so the first chunk is sent inside this call.
        stateSubject = rx.subjects.BehaviorSubject.create(Step.START);
        stateSubject.asObservable()

                .subscribe(new rx.functions.Action1<Step>() {
                    @Override
                    public void call(Step step) {
                        sendChunk();
                    }
                }, new rx.functions.Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                        LogUtils.error("XGD_L2Write", throwable.getMessage());
                        // Only a cancellation ends silently; other errors, such as a reentered
                        // write or an L1 failure, become L2WriteFail.
                        if (throwable instanceof OperationCanceledException) {
                            // cancel event have send by upper layer.
                            return;
                        }
                        LogUtils.error("[{}-{}]. send Event: L2WriteFail", channelId, writeCount++);

                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventWrite.L2WriteFail());

                    }
                }, new rx.functions.Action0() {
                    @Override
                    public void call() {
                        LogUtils.trace("[{}-{}]. send Event: L2WriteDone", channelId, writeCount++);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventWrite.L2WriteDone(type));
                    }
                });
    }

    /**
     * One failed chunk ends the whole request, which the session layer resends after 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventWrite.L1WriteFail event) {

        // L1 write error.
        stateSubject.onError(new RuntimeException("L1WriteFail"));
    }

}
