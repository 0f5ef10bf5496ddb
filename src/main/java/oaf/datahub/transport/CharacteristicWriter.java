/*
 * BLE WriteStrategy: setPayload stores the bytes in the characteristic's value and send starts a
 * write without response. setCharacteristic and setGatt must be called before either method.
 */
package oaf.datahub.transport;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dorvovan.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.EventWrite;

/**
 * Write byte array to a GATT characteristic
 */
public class CharacteristicWriter implements WriteStrategy {

    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;
    private int connectionCode;


    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }


    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void setConnectionCode(int connectionCode) {
        LogUtils.debug("connect to machine is : {}" , connectionCode);
        this.connectionCode = connectionCode;
    }


    @Override
    public void setPayload(byte[] data) {
        characteristic.setValue(data);
    }

    /**
     * A false result means the write was not started; L0WriteFail is posted so
     * WriteRetryController counts a retry. A successful start posts nothing here, so L0WriteDone
     * has to arrive from elsewhere.
     */
    @Override
    public boolean send() {
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean success = gatt.writeCharacteristic(characteristic);
        if (!success) {
            EventBus.getDefault().post(new EventWrite.L0WriteFail());
        }
        return success;
    }
}
