/*
 * Supplies a short sequence number that the container activities shift left 8 bits into a request
 * code.
 */
package cn.zenrorel.service.app;

public interface WithSequenceNumber {
    short getSequenceNumber();
}
