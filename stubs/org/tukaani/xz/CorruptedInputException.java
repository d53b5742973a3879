// Stand-in: the corrupt-input exception that org.tukaani.xz.lzma.LZMADecoder throws, written for this project.
package org.tukaani.xz;

/**
 * Extends IOException directly, whereas in XZ for Java it extends XZIOException.
 */
public class CorruptedInputException extends java.io.IOException {
}
