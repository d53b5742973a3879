// Stand-in: the corrupt-input exception that org.tukaani.xz.lzma.c throws, written for this project.
package org.tukaani.xz;

public class i extends java.io.IOException {
}
