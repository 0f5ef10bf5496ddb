/*
 * Lazily creates one shared instance on the first getInstance call and appends each array passed
 * to addPacket to its list, keeping the array itself rather than a copy.
 */
package oaf.datahub.session;

import java.util.ArrayList;
import java.util.List;

/**
 * 报文缓冲
 * 没有做修改和清除直接是累积
 */

public class PacketBuffer {

    private static PacketBuffer instance;

    public static PacketBuffer getInstance() {
        if (instance == null)
            instance = new PacketBuffer();
        return instance;
    }

    //以下是Session中使用的缓冲变量
    private List<byte[]> packets = new ArrayList<>();


    private PacketBuffer(){
        //保护
    }

    public void addPacket(byte[] data){
        this.packets.add(data);
    }


}
