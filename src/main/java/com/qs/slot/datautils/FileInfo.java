/*
 * Holds a file's size, md5 checksum, site and version string.
 */
package com.qs.slot.datautils;

public class FileInfo {

    public long filesize;
    public String md5;
    public String site;
    public String version;
}
