package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's data reader (the maker's SDK, not to be had): the uploader reads
 * a file through it when it has no path. getValue with key 0 gives the length.
 */
public interface BDMediaDataReader {

    int open(int fileIndex);

    int close(int fileIndex);

    long getValue(int fileIndex, int key);

    int read(int fileIndex, long offset, byte[] buffer, int size);
}
