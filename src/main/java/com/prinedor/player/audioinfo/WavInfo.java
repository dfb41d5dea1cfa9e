/*
 * Reads a WAV file's RIFF header to get the byte rate from the fmt chunk and the size of the data
 * chunk; computeDuration() then turns a byte length into seconds from those two values. Parsing
 * runs from the superclass constructor, so dataSize and bytesPerSecond have no initializers. A
 * file that is not RIFF, or that lacks a fmt chunk, leaves both at 0.
 */
package com.prinedor.player.audioinfo;

import java.io.IOException;

public class WavInfo extends AudioInfo {

    public final static String FLAG="RIFF";

    private long dataSize;

    private int bytesPerSecond;

    public WavInfo(String path, long duration) throws IOException {
        super(path,duration);
    }

    @Override
    public void parseAudio() throws IOException {
        byte[] buffer=new byte[4];
        file.read(buffer,0,4);
        String chunkID=new String(buffer);
        System.out.println("chunkID："+chunkID);
        if(FLAG.equals(chunkID)){
            //通过seek（），制定从12开始读取
            file.seek(12);
            file.read(buffer,0,4);
            // Only the first three characters are compared, since the fourth byte of the chunk id
            // is a space.
            String subChunk1ID=new String(buffer,0,3);
            System.out.println("subChunk1ID："+subChunk1ID);
            long subChunk1Size=0;
            int b;
            if("fmt".equals(subChunk1ID)){
                //文件指针已在subChunk1ID之后，无需再次seek（）
                file.read(buffer,0,4);
                // The bytes are little-endian and rebuilt high byte first. Example: 10 00 00 00
                // becomes "00000010", so subChunk1Size is 16. Integer.parseInt throws
                // NumberFormatException once the high byte is 0x80 or more.
                b=(buffer[3]&0xff);
                String h4=String.format("%02x", b);
                b=(buffer[2]&0xff);
                String h3=String.format("%02x", b);
                b=(buffer[1]&0xff);
                String h2=String.format("%02x", b);
                b=(buffer[0]&0xff);
                String h1=String.format("%02x", b);
                subChunk1Size=Integer.parseInt(h4+h3+h2+h1,16);
                System.out.println("subChunk1Size："+subChunk1Size);
                // Skips the format tag, channel count and sample rate to reach the byte rate.
                file.skipBytes(8);
                //4字节，bytesPerSecond
                file.read(buffer,0,4);
                b=(buffer[3]&0xff);
                h4=String.format("%02x", b);
                b=(buffer[2]&0xff);
                h3=String.format("%02x", b);
                b=(buffer[1]&0xff);
                h2=String.format("%02x", b);
                b=(buffer[0]&0xff);
                h1=String.format("%02x", b);
                //byterate 字段:
                bytesPerSecond=Integer.parseInt(h4+h3+h2+h1, 16);
                System.out.println("byteRate："+bytesPerSecond);
                boolean flag=true;
                int i=0;
                //逐字节向后查找data块，最多尝试1024次
                String s="";
                while(flag){
                    if(i>=1024){
                        break;
                    }
                    //20 = RIFF头（12字节） + subChunk1ID（4字节） + subChunk1Size（4字节）
                    file.seek(20+subChunk1Size+i);
                    file.read(buffer,0,4);
                    s=new String(buffer);
                    System.out.println("subChunk2ID："+s);
                    i++;
                    if("data".equals(s)){
                        flag=false;
                    }
                }
                // After a match the pointer sits just past the data id, so the next four bytes are
                // its size; Long.parseLong accepts sizes of 0x80000000 and above.
                if("data".equals(s)){
                    //接下来读取subChunk2Size的值
                    //4字节音频大小,描述声音文件*.wav的实质容量
                    file.read(buffer,0,4);
                    b=(buffer[3]&0xff);
                    h4=String.format("%02x", b);
                    b=(buffer[2]&0xff);
                    h3=String.format("%02x", b);
                    b=(buffer[1]&0xff);
                    h2=String.format("%02x", b);
                    b=(buffer[0]&0xff);
                    h1=String.format("%02x", b);
                    dataSize=Long.parseLong(h4+h3+h2+h1, 16);
                    System.out.println("subChunk2Size："+dataSize);
                }else{
                    dataSize=0;
                }
            }
        }
    }

    @Override
    protected float computeDuration() {
        // fileLength - dataSize is the count of bytes that are not audio, so the result is the
        // seconds of audio within playLength bytes. Example: a 44-byte header and 176400 data
        // bytes at 176400 bytes per second, with playLength equal to the file length, give 1.0.
        // With bytesPerSecond 0 the float division yields infinity or NaN instead of throwing.
        return (playLength-(fileLength-dataSize))*1.0f/bytesPerSecond;
    }
}
