/*
 * Checks that ChunkedInputStream decodes an HTTP chunked body and passes a body that is not
 * chunked through unchanged, including one made only of hex digits.
 */
package oracle.maf.api.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChunkedInputStreamTest {

    private static String decode(String body) throws IOException {
        InputStream in = new ChunkedInputStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void chunkedBodyIsDecoded() throws IOException {
        // The chunk sizes 4 and 5 are the hex byte counts of "Wiki" and "pedia", and the 0-size
        // chunk ends the body.
        assertEquals("Wikipedia", decode("4\r\nWiki\r\n5\r\npedia\r\n0\r\n\r\n"));
    }

    @Test
    public void plainBodyPassesThrough() throws IOException {
        assertEquals("Hello, world", decode("Hello, world"));
    }

    @Test
    public void plainBodyOfHexDigitsPassesThrough() throws IOException {
        // "cafe" is a valid hex chunk size, but no CRLF follows it, and the stream is expected to
        // return it unchanged.
        assertEquals("cafe", decode("cafe"));
    }
}
