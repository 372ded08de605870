package com.oblafen.ledtrip.service;

import com.oblafen.ledtrip.dbmodel.ipsendrecorder;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The constructor builds one 638-byte E1.31 packet, and every send reuses it. A send rewrites only
 * the sequence byte at 111 and bytes 125 onward, clearing the slots its message does not fill.
 */
public class sACNInst {

    private final int sACNPort = 5568;
    private final int total_msg_length = 638;
    private final byte universe = 1;
    private byte sequenceNumber = 0;
    private ArrayList<ipsendrecorder> sendrecorder = new ArrayList<ipsendrecorder>();

    private byte[] sacn_message;

    private DatagramSocket datagramSocket;

    /**
     * Keeps a separate counter for each exact address string. The first packet to a new address
     * carries 0 and the next carries 1. The byte overflows past 127 to -128, so on the wire the
     * value runs 0x00–0xFF and repeats.
     */
    public byte getSequenceNumber(String IpAddress){
        // Loop through the list
        for (int i = 0; i < sendrecorder.size(); i++) {
            ipsendrecorder recorder = sendrecorder.get(i);
            // Check if the field of the current object matches the specific value
            if(IpAddress.compareTo(recorder.IpAddress) == 0){
                // Return the current sequence number and advance it
                byte prev_sequence = recorder.sequenceNumber;
                recorder.sequenceNumber++;
                return prev_sequence;
            }
        }
        ipsendrecorder record = new ipsendrecorder(IpAddress);
        record.sequenceNumber = 1;
        sendrecorder.add(record);
        return 0;
    }

    public sACNInst() {
        try {
            // The socket is unbound and uses an ephemeral port. If it can't be opened, the
            // exception is rethrown unchecked and construction fails.
            datagramSocket = new DatagramSocket();
            sacn_message = new byte[total_msg_length];

            /**
             * RootLayer Packet
             * First 38 bytes
             */
            addRootLayer();

            /**
             * Framing Layer Packet
             * 38 + 77 = 115
             */
            addFrameLayer();

            /**
             * Device Management Protocol Message
             * 115 + 10 + 1 + 512 = 638
             */
            addDMPLayer();

        } catch (SocketException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Each flags/length word counts from its own offset to the end of the packet. Root 0x26e = 622
     * = 638 - 16, framing 0x258 = 600 = 638 - 38, DMP 0x20b = 523 = 638 - 115. A change to
     * total_msg_length means updating all three.
     */
    public void addRootLayer(){
        // preamblesize
        sacn_message[0] = 0;
        sacn_message[1] = 0x10;
        // post-amble size
        sacn_message[2] = 0;
        sacn_message[3] = 0;
        // ACN Packet Identifier
        sacn_message[4] = 0x41;
        sacn_message[5] = 0x53;
        sacn_message[6] = 0x43;
        sacn_message[7] = 0x2d;
        sacn_message[8] = 0x45;
        sacn_message[9] = 0x31;
        sacn_message[10] = 0x2e;
        sacn_message[11] = 0x31;
        sacn_message[12] = 0x37;
        sacn_message[13] = 0;
        sacn_message[14] = 0;
        sacn_message[15] = 0;
        /**
         * Root Layer PDU
         * Flags (0x7) and length
         */
        sacn_message[16] = 0x72;
        sacn_message[17] = 0x6e;
        /**
         * Vector
         */
        sacn_message[18] = 0;
        sacn_message[19] = 0;
        sacn_message[20] = 0;
        sacn_message[21] = 0x04;
        /**
         * Cid
         */
        sacn_message[22] = 0x52;
        sacn_message[23] = 0x41;
        sacn_message[24] = 0x44;
        sacn_message[25] = 0x41;
        sacn_message[26] = 0x52;
        sacn_message[27] = 0x49;
        sacn_message[28] = 0x4e;
        sacn_message[29] = 0x46;
        sacn_message[30] = 0x4f;
        sacn_message[31] = 0x2d;
        sacn_message[32] = 0x2d;
        sacn_message[33] = 0x2d;
        sacn_message[34] = 0x35;
        sacn_message[35] = 0x37;
        sacn_message[36] = 0x35;
        sacn_message[37] = 0x35;
    }

    public void addFrameLayer(){
        /**
         * Frameing layer info
         */
        sacn_message[38] = 0x72;
        sacn_message[39] = 0x58;
        /**
         * Vector
         */
        sacn_message[40] = 0;
        sacn_message[41] = 0;
        sacn_message[42] = 0;
        sacn_message[43] = 0x02;
        /**
         * Source name
         */
        try {
            String text = "Oblafen--Ledtrip";
            byte[] byteName = text.getBytes("UTF-8");
            // The name must fit the 64 bytes from 44 to 107, or it runs into the priority byte at
            // 108.
            System.arraycopy(byteName, 0, sacn_message, 44, byteName.length);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        /**
         * Priority
         */
        sacn_message[108] = 100;
        /**
         * Synchronization Address
         */
        sacn_message[109] = 0;
        sacn_message[110] = 0;
        /**
         * Options
         */
        sacn_message[112] = 0;
        /**
         * Universe
         */
        sacn_message[113] = 0;
        // The universe number is big-endian across bytes 113–114.
        sacn_message[114] = universe;
    }

    private void addDMPLayer(){
        /**
         * DMP layer
         * Flags and length: 11 + 512
         */
        sacn_message[115] = 0x72;
        sacn_message[116] = 0x0b;
        sacn_message[117] = 0x02;
        sacn_message[118] = (byte)0xa1;
        sacn_message[119] = 0;
        sacn_message[120] = 0;
        sacn_message[121] = 0;
        sacn_message[122] = 0x01;
        /**
         * Property value count
         */
        sacn_message[123] = 0x02;
        // A value count of 0x0201 = 513 covers the start code at 125 plus 512 slots.
        sacn_message[124] = 0x01;
    }

    public void sendsACNpackage(String ipAddress, byte[] sendmessage){

        try {
            // The sequence number advances before the send, so a send that fails still uses up its
            // number.
            sacn_message[111] = getSequenceNumber(ipAddress);
            sacn_message[125] = 0x00;
            // sendmessage may hold at most 512 bytes (638 - 126). A longer array makes arraycopy
            // throw, and the caller sees a RuntimeException.
            System.arraycopy(sendmessage, 0, sacn_message, 126, sendmessage.length);
            // Slots past this message are cleared, so an earlier, longer message leaves nothing.
            Arrays.fill(sacn_message, 126 + sendmessage.length, total_msg_length, (byte)0);
            InetAddress inetAddress = InetAddress.getByName(ipAddress);
            DatagramPacket packet = new DatagramPacket(sacn_message, total_msg_length, inetAddress, sACNPort);
            datagramSocket.send(packet);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



}
