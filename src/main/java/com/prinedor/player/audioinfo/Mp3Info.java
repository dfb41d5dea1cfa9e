/*
 * Reads the duration-related fields of an MP3 file. The superclass constructor calls parseAudio(),
 * which runs parseFrame(): it measures an ID3v2 tag at the file start, scans from its end for the
 * first frame sync, and decodes version, layer, bit rate, sample rate, padding and channel mode
 * from that 4-byte header. It then derives the frame size and reads the four bytes at the
 * Xing/Info offset into type. computeDuration() counts frames by walking the stream when type is
 * Xing or VBRI, and otherwise divides the audio byte count by the bit rate. Because parsing
 * happens inside the superclass constructor, the fields it fills carry no initializers.
 */
package com.prinedor.player.audioinfo;

import java.io.IOException;

public class Mp3Info extends AudioInfo {

    // 不设初始值：父类构造方法中 parseAudio() 已对其计数
    private long frameCount;

    private String type;

    /**
     * 1, 2 or 2.5 for a valid header, -1 for the reserved code, 0 if no sync was found.
     */
    private float version;

    /**
     * In kbps from the table in getBitRate; -2 marks the free format and -1 a bad index.
     * calculateFrameCount overwrites it with each frame's rate.
     */
    private int bitRate;

    /**
     * 1 to 3, or -1 for the undefined code; the table lookups index with layer - 1 and so expect 1
     * to 3.
     */
    private int layer;

    private int sampleRate;

    private int paddingBit;

    private int channel;

    private int slideInfo;

    /**
     * Offset of the first frame, later of the last frame counted; -1 when findSync failed, which
     * makes both duration methods return -1.
     */
    private long frameStartPosition;

    private int frameSize;

    private int sampleCount;

    /**
     * Full ID3v2 size including its 10-byte header, or 0 when the file does not start with ID3.
     */
    private long tagLength;

    public Mp3Info(String path, long duration) throws IOException {
        super(path, duration);
    }

    /**
     * 进入到 audio stream 开始计算总帧数
     */
    private void calculateFrameCount() {
        try {
            // playLength serves as a byte bound here: a next header is read only if all four of
            // its bytes lie inside it.
            while (frameStartPosition + frameSize + 4 <= playLength) {
                long nextPosition = frameStartPosition + frameSize;
                byte frame[] = new byte[4];
                file.seek(nextPosition);
                file.read(frame);
                // 判断是否为帧同步标志，帧同步标志为 1111 1111 , 1110 0000， 即前 11 bits（audio sync word） 为 frame sync
                if ((frame[0] & 0xFF) == 0xFF && (frame[1] & 0xFF & 0xE0) == 0xE0) {
                    frameCount++;
                    // Version, layer and sample rate stay those of the first frame; only bit rate
                    // and padding are read again per frame, so variable-rate frames get their own
                    // size.
                    bitRate = getBitRate(this.version, this.layer,
                            frame[2]);
                    int padding = (frame[2] >>> 1) & 0x01;
                    frameSize = getFrameSize(this.version, this.layer,
                            this.sampleRate, this.bitRate, padding);
                    frameStartPosition = nextPosition;
                } else {
                    // 找不到frame sync，停止计数
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("frameCount=" + frameCount);
    }

    public void parseFrame() throws IOException {

        // 得到 tag 头的 size
        calculateTagHeaderSize();

        // 计算 audio stream 的起始点
        frameStartPosition = findSync();
        // Without a sync the remaining fields keep their zero defaults and type stays null; the -1
        // offset is what the duration methods check.
        if (frameStartPosition < 0) {
            return;
        }
        // 开始读取 frame

        byte frame[] = new byte[4];
        file.seek(frameStartPosition);
        file.read(frame);
        /*
         * Audio ID，占 2 bits
         */
        version = getMPEGVersion(frame[1]);

        /*
         * Layer Description，占 2 bits
         */
        layer = getLayer(frame[1]);

        /*
         * Bit Rate Index，占 4 bits
         */
        bitRate = getBitRate(version, layer, frame[2]);

        /*
         * Sampling Rate Frequency Index，占 2 bits
         */
        sampleRate = getSampleRate(frame[2], version);

        /*
         * Padding Bit，占 1 bit
         */
        paddingBit = (frame[2] >>> 1) & 0x01;

        /*
         * Channel Mode，占 2 bits, 判断声道类型，值为最高两位的值
         */
        channel = (frame[3] & 0xFF) >>> 6;

        /*
         * Xing/Info header 的偏移位置
         */
        slideInfo = getSlideInfo(channel, version);

        /*
         * 每帧包含的采样个数
         */
        sampleCount = getSampleCount(version, layer);

        /*
         * frame 帧长度公式（kbps）
         */
        frameSize = getFrameSize(version, layer, sampleRate, bitRate,
                paddingBit);

        // 帧头之后再跳过 slideInfo 个字节即到了标识字节位置
        file.skipBytes(slideInfo);
        byte xing[] = new byte[4];
        file.read(xing);
        type = new String(xing);
        // Counts the first frame.
        frameCount++;
        if(type!=null){
            if(type.equals("Xing")){
            }
        }
    }

    /**
     * MP3文件分为 tag 和 audio stream，所以首先应该查找audio stream的起始点
     * 从 tag 之后逐字节查找 frame sync（11111111 111xxxxx）
     *
     * @return frame sync 的位置，找不到时返回 -1
     * @throws IOException
     */
    private long findSync() throws IOException {
        // Reads 4 bytes at every offset from the end of the tag up to playLength, so a file with
        // no sync costs one seek and read per byte.
        for (long i = tagLength; i < playLength; i++) {
            byte frame[] = new byte[4];
            file.seek(i);
            file.read(frame);
            // The third test rejects bit rate index 15, so a byte pair that only looks like a sync
            // ahead of that index is skipped.
            if ((frame[0] & 0xFF) == 0xFF && (frame[1] & 0xFF & 0xE0) == 0xE0 && (frame[2] & 0xFF & 0xF0) != 0xF0) {
                return i;
            }
        }
        // 无法找到frame sync
        return -1;
    }

    /**
     * tag大致分为ID3V1和ID3V2，ID3V1一般在文件尾部，ID3V2一般在文件头部
     * tagHeader的前3bytes也叫file identifier，表示tag类型，值为ID3，ASCII码是0x494433
     *
     * @throws IOException
     */
    private void calculateTagHeaderSize() throws IOException {
        byte tag[] = new byte[10];
        // The pointer is still at offset 0 here because parseFrame runs right after the file is
        // opened.
        file.read(tag);
        String flag = new String(tag, 0, 3);
        tagLength = 0;
        if ("ID3".equals(flag)) {
            // 计算Tag的长度，10byte的Tag头部信息+标签信息的总长度
            tagLength = (((tag[6] & 0x7F) << 21) | ((tag[7] & 0x7F) << 14)
                    | ((tag[8] & 0x7F) << 7) | (tag[9] & 0x7F)) + 10;
        }
    }

    /**
     * 帧长度公式： 144 * BitRate / SampleRate + Padding
     * 帧长度简化公式：FrameLength = (144 * BitRate / SampleRate) + Padding，BitRate单位按kbps
     *
     * @param version
     * @param layer
     * @param sampleRate
     * @param bitRate
     * @param paddingBit
     * @return
     */
    private int getFrameSize(float version, int layer, int sampleRate,
                             int bitRate, int paddingBit) {
        int rankPercent = 1;
        int versionIndex = 0;
        // 帧长计算的计算公式参数
        int frameSize[][] = {{12, 144, 144},
                {12, 144, 72}};
        if (version == 2 || version == 2.5) {
            versionIndex = 1;
        }
        if (layer == 2) {
            rankPercent = 4;
        }
        // Example: MPEG 1, layer 3, 128 kbps, 44100 Hz and no padding give 144 * 128000 / 44100 =
        // 417.96, truncated to 417 bytes.
        return (int) (((float) frameSize[versionIndex][layer - 1] * (float) bitRate * 1000 / (float) sampleRate + paddingBit) * rankPercent);
    }

    private int getSampleCount(float version, int layer) {
        int sampleCount[][] = {{384, 384, 384},
                {1152, 1152, 1152},
                {1152, 576, 576}};
        int samp = -1;
        // Rows are layer - 1, columns are versions 1, 2 and 2.5, so MPEG 2 layer 3 gives 576; any
        // other version leaves -1.
        if (version == 1) {
            samp = sampleCount[layer - 1][0];
        } else if (version == 2) {
            samp = sampleCount[layer - 1][1];
        } else if (version == 2.5) {
            samp = sampleCount[layer - 1][2];
        }
        return samp;
    }

    private int getSlideInfo(int channel, float version) {
        int info[][] = {{32, 17}, {17, 19}};
        int slide = -1;
        // Channel mode 3 takes the second row, modes 0 to 2 the first; a version other than 1, 2
        // or 2.5 leaves -1.
        switch (channel) {
            case 0:
            case 1:
            case 2:
                if (version == 1) {
                    slide = info[0][0];
                } else if (version == 2 || version == 2.5) {
                    slide = info[0][1];
                }
                break;
            case 3:
                if (version == 1) {
                    slide = info[1][0];
                } else if (version == 2 || version == 2.5) {
                    slide = info[1][1];
                }
                break;
            default:
                slide = 0;
        }
        return slide;
    }

    private int getSampleRate(byte data, float version) {
        int r = -1;
        // 取采样率数组
        int rates[][] = {{44100, 22050, 11025},
                {48000, 24000, 12000},
                {32000, 16000, 8000},
                {-1, -1, -1}};

        // 采样率下标
        int x = (data >>> 2) & 0x03;

        // Example: third header byte 0x90 gives index (0x90 >>> 2) & 3 = 0, so 44100 Hz for MPEG
        // 1; index 3 yields -1 in every column.
        if (version == 1) {
            r = rates[x][0];
        } else if (version == 2) {
            r = rates[x][1];
        } else if (version == 2.5) {
            r = rates[x][2];
        }
        return r;
    }

    private int getBitRate(float version, int layer, byte data) {
        int rate = -1;

        // Bit Rate Index 占 4 bits，取高 4 位即可得到BitRate Index
        int index = (data >>> 4) & 0x0F;

        // 取 bit rate 的数组
        int bits[][][] = {
                {{-2, -2, -2}, {-2, -2}},  // free
                {{32, 32, 32}, {32, 8}},
                {{64, 48, 40}, {48, 16}},
                {{96, 56, 48}, {56, 24}},
                {{128, 64, 56}, {64, 32}},
                {{160, 80, 64}, {80, 40}},
                {{192, 96, 80}, {96, 48}},
                {{224, 112, 96}, {112, 56}},
                {{256, 128, 112}, {128, 64}},
                {{288, 160, 128}, {144, 80}},
                {{320, 192, 160}, {160, 96}},
                {{352, 224, 192}, {176, 112}},
                {{384, 256, 224}, {192, 128}},
                {{416, 320, 256}, {224, 144}},
                {{448, 384, 320}, {256, 160}},
                {{-1, -1, -1}, {-1, -1}}    // bad
        };

        // 第二维：0->mpeg1，1->mpeg2/2.5
        int x = 0;
        // 第三维：mpeg1 按 layer - 1 取值；mpeg2/2.5 时 layer1 为 0，layer2、3 为 1
        int y;

        // MPEG 2 and 2.5 share one column pair: layer 1 uses the first entry, layers 2 and 3 the
        // second.
        if (version == 2 || version == 2.5) {
            x = 1;
            y = (layer == 2 || layer == 3) ? 1 : 0;
        } else if (version != 1) {
            return -1;
        } else {
            y = layer - 1;
        }

        // The & 0x0F above keeps the index within 0 to 15 even though the signed byte sign-extends
        // when shifted. Example: third header byte 0x90 gives index 9, and for MPEG 1 layer 3 y is
        // 2, so bits[9][0][2] is 128 kbps.
        rate = bits[index][x][y];
        return rate;
    }

    private int getLayer(byte data) {
        int layer = 0;
        // Example: second header byte 0xFB gives (0xFB >>> 1) & 3 = 1, which maps to layer 3; the
        // code runs opposite to the layer number.
        int x = (data >>> 1) & 0x03;
        switch (x) {
            case 0:
                layer = -1; // 未定义
                break;
            case 1:
                layer = 3;
                break;
            case 2:
                layer = 2;
                break;
            case 3:
                layer = 1;
                break;
        }
        return layer;
    }

    private float getMPEGVersion(byte data) {
        float mpegversion = 0;
        // Example: second header byte 0xFB gives (0xFB >>> 3) & 3 = 3, MPEG 1.
        int x = (data >>> 3) & 0x03;
        switch (x) {
            case 0:         //MPEG Version 2.5
                mpegversion = 2.5F;
                break;
            case 1:         //Reserved
                mpegversion = -1;
                break;
            case 2:         //MPEG Version 2(ISO/IEC 13818－3)
                mpegversion = 2;
                break;
            case 3:         //MPEG Version 1(ISO/IEC 11172-3)
                mpegversion = 1;
                break;
        }
        return mpegversion;
    }

    @Override
    public void parseAudio() throws IOException {
        parseFrame();
    }

    @Override
    protected float computeDuration() {
        if (frameStartPosition < 0) {
            return -1;
        }

        float duration = 0;
        // 标识字节
        if ("xing".equals(type.toLowerCase()) || "vbri".equals(type.toLowerCase())) {
            // 计算总帧数
            calculateFrameCount();
            System.out.println("frameCount=" + frameCount);
            // Milliseconds: frames times samples per frame over samples per millisecond. Example:
            // 1000 frames of 1152 samples at 44100 Hz give 1152000 / 44.1 = 26122 ms.
            duration = frameCount * sampleCount / (sampleRate / 1000F);
        } else {
            // 总大小除以比特率得到总的时间，单位为毫秒
            duration = ((playLength - tagLength) * 8 / bitRate);
        }

        // In the size branch, bytes times 8 over kbps is milliseconds, worked out in long
        // arithmetic. Example: 160000 audio bytes at 128 kbps give 1280000 / 128 = 10000 ms. The
        // int cast drops any fraction in both branches.
        return (int) duration;
    }

    /**
     * Same formulas as computeDuration, but the byte length comes from the argument, playLength is
     * left unchanged and no frame walk happens.
     */
    public float getTotalDuration(long totalDuration) {
        if (frameStartPosition < 0) {
            return -1;
        }
        // frameCount is 1 after a parse, so frames are counted only once computeDuration() has
        // walked a Xing/VBRI file; otherwise the size and bit rate give the time.
        if (frameCount > 1) {
            System.out.println("frameCount=" + frameCount);
            return (int) (frameCount * sampleCount / (sampleRate / 1000F));
        } else {
            // 总大小除以比特率得到总的时间，单位为毫秒
            return (int) ((totalDuration - tagLength) * 8 / bitRate);
        }
    }

}
