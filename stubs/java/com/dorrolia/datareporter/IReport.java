// Stand-in for the DataReporter library's IReport: uploads one batch, answered by uploadSucess/uploadFailed.
package com.dorrolia.datareporter;

public interface IReport {
    void upload(long key, byte[][] data);
}
