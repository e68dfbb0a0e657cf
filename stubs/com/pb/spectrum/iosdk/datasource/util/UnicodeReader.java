// Stand-in for the host server's UnicodeReader type: a Reader that skips a byte-order mark.
package com.pb.spectrum.iosdk.datasource.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.io.input.BOMInputStream;

public class UnicodeReader extends Reader {

    private final Reader reader;

    public UnicodeReader(InputStream inputStream, String encoding) throws IOException {
        reader = new InputStreamReader(BOMInputStream.builder().setInputStream(inputStream).get(), encoding);
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        return reader.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
