/*
 * Wraps a byte stream as a Reader whose charset comes from a leading Unicode byte-order mark, or
 * from the given charset name when there is none. Nothing is read in the constructor: the first
 * read or close calls initReader, which peeks up to four bytes, picks the encoding, pushes back
 * the bytes after the mark and builds the InputStreamReader that every later call delegates to.
 */
package com.android.jietian.seaeasily.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

public class BomDetectingReader extends Reader{
    InputStreamReader reader = null;
    PushbackInputStream pushbackStream;
    String defaultCharset;
    public BomDetectingReader(InputStream is,String defaultCharset){
        // A pushback capacity of 4 matches the most bytes initReader can return to the stream.
        pushbackStream = new PushbackInputStream(is,4);
        this.defaultCharset = defaultCharset;
    }
    protected void initReader() throws IOException {
        if(reader == null){
            byte[] buf = new byte[4];
            String encoding;
            int n,unread;
            n = pushbackStream.read(buf,0,buf.length);
            //判断文件前四个字节并识别处理
            if ((buf[0]==(byte)0x00)&&(buf[1]==(byte)0x00)&&(buf[2]==(byte)0xFE)&&(buf[3]==(byte)0xFF)){
                encoding = "UTF-32BE";
                unread = n - 4;
            }else if((buf[0]==(byte)0xFF)&&(buf[1]==(byte)0xFE)&&(buf[2]==(byte)0x00)&&(buf[3]==(byte)0x00)) {
                encoding = "UTF-32LE";
                unread = n - 4;
            }else if ((buf[0] == (byte) 0xEF) && (buf[1] == (byte) 0xBB)
                    && (buf[2] == (byte) 0xBF)){
                encoding = "UTF-8";
                unread = n - 3;//包含UTF-8编码的标识符
            }else if ((buf[0] == (byte) 0xFE) && (buf[1] == (byte) 0xFF)){
                encoding = "UTF-16BE";
                unread = n - 2;
            }else if ((buf[0] == (byte) 0xFF) && (buf[1] == (byte) 0xFE)){
                encoding = "UTF-16LE";
                unread = n - 2;
            }else{
                // Unicode BOM mark not found, unread all bytes
                encoding = defaultCharset;
                unread = n;
            }
            // Only the bytes after the mark go back. For example, EF BB BF 41 gives n=4 and
            // unread=1, so just 41 is returned. On an empty stream n is -1, so nothing is pushed
            // back.
            if(unread > 0)
                pushbackStream.unread(buf,n-unread,unread);
            // A null default charset makes the reader use the platform default charset.
            if (encoding==null)
                reader = new InputStreamReader(pushbackStream);
            else
                reader = new InputStreamReader(pushbackStream,encoding);//如果有编码则需要把编码传递进去
        }
    }

    @Override
    public void close() throws IOException {
        initReader();
        //把未读出的内容流文件都关闭
        reader.close();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        //这种方法不用在构造函数中初始化reader
        initReader();
        return reader.read(cbuf,off,len);
    }
}
