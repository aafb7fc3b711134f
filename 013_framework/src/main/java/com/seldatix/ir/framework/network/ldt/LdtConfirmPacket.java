/*
 * Defines the markers and field sizes of the frame that LdtReceiver reads, and matches the
 * four-byte header and close markers against a ByteBuffer, a byte array or an InputStream. A data
 * frame starts with HEADER_PACKET, then one compression flag byte, then a four-byte length and the
 * payload. A connection is ended by CLOSE_PACKET sent in place of the header.
 */
package com.seldatix.ir.framework.network.ldt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class LdtConfirmPacket {
    public static final byte[]	HEADER_PACKET		= new byte[] { (byte)0x61, (byte)0x65, (byte)0x63, (byte)0x35 };
    public static final int 		HEADER_SIZE			= 4;
    public static final byte		IS_COMPRESSED		= (byte)0x54;						// 'T'
    public static final byte		IS_NOT_COMPRESSED	= (byte)0x46;						// 'F'
    public static final int 		IS_COMPRESSED_SIZE	= 1;
    public static final int 		INTEGER_SIZE		= 4;
    public static final byte[]	CLOSE_PACKET		= new byte[] { (byte)0x64, (byte)0x71, (byte)0x6d, (byte)0x32 };

    /**
     * Consumes up to four bytes from the buffer's position, and the || chain stops at the first
     * mismatch, so a failed match may leave fewer bytes consumed. A caller that tests another
     * marker next must rewind first. Fewer than four remaining bytes cause an underflow that is
     * printed and reported as false.
     */
    public static boolean headerEquals (ByteBuffer header) {
        try {
            if (header.get() != LdtConfirmPacket.HEADER_PACKET[0] || header.get() != LdtConfirmPacket.HEADER_PACKET[1]
                || header.get() != LdtConfirmPacket.HEADER_PACKET[2] || header.get() != LdtConfirmPacket.HEADER_PACKET[3]) {
                return false;
            }
        } catch (BufferUnderflowException bue) {
            System.out.println(header);
            bue.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Compares without moving any position; the caller must keep offset + 4 within the array, or
     * an ArrayIndexOutOfBoundsException escapes.
     */
    public static boolean headerEquals (byte[] header, int offset) {
        for (int i = 0; i < LdtConfirmPacket.HEADER_PACKET.length; ++i) {
            if (LdtConfirmPacket.HEADER_PACKET[i] != header[offset + i]) { return false; }
        }
        return true;
    }

    /**
     * An IOException yields false, and bytes read before a mismatch or failure stay consumed from
     * the stream.
     */
    public static boolean headerEquals (InputStream in) {
        try {
            if (in.read() != LdtConfirmPacket.HEADER_PACKET[0] || in.read() != LdtConfirmPacket.HEADER_PACKET[1]
                || in.read() != LdtConfirmPacket.HEADER_PACKET[2] || in.read() != LdtConfirmPacket.HEADER_PACKET[3]) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same consuming comparison as headerEquals(ByteBuffer) but against CLOSE_PACKET;
     * LdtReceiver tries this check first and rewinds before matching the header.
     */
    public static boolean closeEquals (ByteBuffer close) {
        try {
            if (close.get() != LdtConfirmPacket.CLOSE_PACKET[0] || close.get() != LdtConfirmPacket.CLOSE_PACKET[1]
                || close.get() != LdtConfirmPacket.CLOSE_PACKET[2] || close.get() != LdtConfirmPacket.CLOSE_PACKET[3]) {
                return false;
            }
        } catch (BufferUnderflowException bue) {
            System.out.println(close);
            bue.printStackTrace();
            return false;
        }
        return true;
    }
}
