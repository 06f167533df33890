package oracle.maf.api.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an open InputStream and strips HTTP chunking bytes from the stream as it 
 * is read.  This class does not attempt to verify whether remaining bytes in the
 * stream are either HTTP-encoded bytes or base64 encoded bytes.  It does, however,
 * check for the presence of valid HTTP-encoded bytes and acts accordingly.
 */
public final class ChunkedInputStream extends InputStream {

  /** The underlying InputStream. */
  private InputStream _wrapped;
  /** Flag that indicates whether the underlying InputStream has HTTP chunks. */
  private boolean _isChunked = true;
  /** Temporary InputStream used to hold bytes between the "chunked" read and the "unchunked" read. */
  private ByteArrayInputStream _tempInputStream = null;
  /** Flag that indicates whether we've encountered end of file in this stream. */
  private boolean _isEndOfFile = false;
  /** Flag that indicates whether we are at the start of a new chunk. */
  private boolean _newChunk = true;
  /** Current chunk size of this ChunkedInputStream. */
  private long _currentChunkSize = 0;
  /** Number of bytes read in this chunk. */
  private long _currentChunkIndex = 0;
  /**
   * Only CR ends a chunk-size line. The LF that follows is read and dropped separately.
   */
  private static final char CR = (char)13;
  private static final String ENCODING_UTF8 = "UTF-8";

  /**
   * Wrap the supplied InputStream in this ChunkedInputStream for stripping
   * out HTTP-encoded chunks as we read the stream.
   * 
   * @param stream The InputStream to wrap
   */
  public ChunkedInputStream(InputStream stream) {
    // A null stream is rejected here, so later reads never need a null check.
    super();
    if(stream == null) throw new IllegalArgumentException();
    _wrapped = stream;
  }

  /** Returns the number of bytes left to read in this stream. 
   * 
   * @return The number of bytes left to read.
   * @throws IOException If the underlying InputStream cannot be accessed.
   */
  @Override
  public int available() throws IOException {
    return _wrapped.available();
  }

  /** Closes the underlying InputStream. This should be called, directly or indirectly, 
   * when you are finished with the stream.
   * 
   * @throws IOException When the stream cannot be closed.
   */
  @Override
  public void close() throws IOException {
    _wrapped.close();
  }

  /**
   * Unsupported method that would mark a point in this stream so that a subsequent
   * call to {@link #reset()} can reset the stream to that point.
   * 
   * @param readLimit The maximum number of bytes that can be read before the invalidation
   * of this mark. 
   */
  @Override
  public void mark(int readLimit) {}

  /**
   * Returns whether <code>mark</code> and <code>reset</code> methods are supported by this
   * <code>InputStream</code>.
   * 
   * @return <code>false</code> always. 
   */
  @Override
  public boolean markSupported() {
    return false;
  }

  /**
   * Reads the next byte of data from the input stream. The value byte is returned as an <code>int</code> in the
   * range <code>0</code> to <code>255</code>. If no byte is available because the end of the stream has been
   * reached, the value <code>-1</code> is returned. This method blocks until input data is available, the end of the
   * stream is detected, or an exception is thrown.
   * 
   * @return     the next byte of data, or <code>-1</code> if the end of the
   *             stream is reached.
   * @exception  IOException  if an I/O error occurs.
   */
  @Override
  public int read() throws IOException {
    // _isChunked starts true and becomes false for good once a size line fails to parse. After
    // that, every read passes straight through.
    if(_isChunked) return readChunkedByte();
    else return readUnchunkedByte(); 
  }

  /**
   * Does not do anything.  This method is unsupported. 
   * 
   * @throws IOException If this method is called, <code>IOException</code> is thrown in all cases. 
   */
  @Override
  public void reset() throws IOException {
    // Always throws, which matches markSupported() returning false and mark() doing nothing.
    throw new IOException();
  }

  /** Skips over and discards the number of bytes provided by the <code>n</code> parameter.
   * 
   * @param n The number of bytes to skip over in the stream.
   * @return The number of bytes actually skipped, either 0 if this is at the end of the stream or
   * the number of bytes left to skip.
   * @throws IOException If an I/O error occurs.
   */
  @Override
  public long skip(long n) throws IOException {
    long totalBytesSkipped = 0;
    // Skips by reading one byte at a time, so chunk framing is removed from the count. It stops
    // early at end of stream.
    for(long k = 0; k < n; k++) {
      int byteRead = read();
      if(byteRead >= 0) totalBytesSkipped++;
      else if(byteRead < 0) break;
    }
    return totalBytesSkipped;
  }

  private int readChunkedByte() throws IOException {
    // if we've reached the end of the stream then nothing more to do
    int readByte = -1;
    if(!_isEndOfFile) {
      // if we're at the end of a chunk then indicate that a new one should start
      if(_currentChunkIndex >= _currentChunkSize) _newChunk = true;
      // if we need to start a new chunk then read in the chunk size
      if(_newChunk) {
        // Reaching here with a chunk size above 0 means the previous chunk's data is used up.
        long newChunkSize = -1;
        // we'll have at least one more CRLF if we're not at the beginning of the stream but we're in a new chunk 
        if(_currentChunkSize > 0) {
          // since we already theoretically read the chunk size and the bytes immediately
          // following it, we can read and drop those two bytes
          _wrapped.read();
          // These two reads drop the CRLF that ends the previous chunk's data.
          _wrapped.read();
        }
        // As an example, the line "1A\r\n" gives 0x1A, which is 26 data bytes in the chunk.
        newChunkSize = readNextChunkSize();
        // if we successfully read a chunk size
        if(newChunkSize >= 0) {
          // set up for the next chunk
          _currentChunkSize = newChunkSize;
          _currentChunkIndex = 0;
          _newChunk = false;
          // A zero-size chunk is the terminating chunk, and every later read returns -1.
          if(newChunkSize == 0) _isEndOfFile = true;
        }
        // if we're not chunked then read in a byte at a time
        else if(!_isChunked) {
          // A size of -1 keeps the byte read below from running. The byte returned comes from the
          // replay buffer.
          _currentChunkSize = -1;
          _currentChunkIndex = 0;
          readByte = readUnchunkedByte();
        }
      }
      // if this is a non-zero chunk then read a byte
      if(_currentChunkSize > 0) {
        // The chunk index advances even when the underlying read returns -1.
        readByte = _wrapped.read();
        // and since we've read a byte, move the index marker
        _currentChunkIndex++;
      }
    }
    return readByte;
  }

  private int readUnchunkedByte() throws IOException {
    int readByte = -1;
    if(_tempInputStream != null) {
      // Replays the bytes that readNextChunkSize consumed before it decided the stream was not
      // chunked. Once they are used up, reading falls through to the wrapped stream.
      readByte = _tempInputStream.read();
      if(readByte < 0) {
        _tempInputStream.close();
        _tempInputStream = null;
        readByte = _wrapped.read();
      }
    }
    else readByte = _wrapped.read();
    return readByte;
  }

  private long readNextChunkSize() throws IOException {
    long nextChunkSize = -1;
    ByteArrayOutputStream chunkSizeBuffer = new ByteArrayOutputStream();
    int readChar = -1;
    while((readChar = _wrapped.read()) > -1 && readChar != CR && isHexNumeric(readChar)) chunkSizeBuffer.write(readChar);
    byte[] chunkSizeBytes = chunkSizeBuffer.toByteArray();
    // if we have chunk size data then calculate the size
    if(chunkSizeBytes.length > 0) {
      // Hex digits not followed by CR are not a valid size line.
      if(readChar == CR) {
        // the chunk size line is complete only when it ends with CR
        nextChunkSize = Long.parseLong(new String(chunkSizeBytes, ENCODING_UTF8), 16);
        // toss out the next byte (which should be LF of CRLF)
        _wrapped.read();
      }
    }
    // if we don't have any chunk size data and we hit the end of the stream then we must have 0 remaining bytes
    else if(readChar == -1) nextChunkSize = 0;
    // keep the bytes already consumed so they can be replayed as unchunked data
    if(nextChunkSize < 0) {
      // Switching to unchunked mode is permanent. The consumed bytes, including the terminating
      // character unless the stream ended, are kept for replay.
      _isChunked = false;
      if(readChar > -1) chunkSizeBuffer.write(readChar);
      _tempInputStream = new ByteArrayInputStream(chunkSizeBuffer.toByteArray());
    }
    return nextChunkSize;
  }

  /**
   * Accepts only ASCII hex digits in either case.
   */
  private boolean isHexNumeric(int b) {
    switch(b) {
    case 'a':
    case 'A':
    case 'b':
    case 'B':
    case 'c':
    case 'C':
    case 'd':
    case 'D':
    case 'e':
    case 'E':
    case 'f':
    case 'F':
    case '0':
    case '1':
    case '2':
    case '3':
    case '4':
    case '5':
    case '6':
    case '7':
    case '8':
    case '9': return true;
    default: return false;
    }
  }
}
