/*
 * Contract for fetching the resource at an address into a local File.
 */
package download;

import java.io.File;

public interface Downloader {
    File download(String address);
}
