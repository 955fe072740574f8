package com.bytedance.im.sugar.multimedia;

/**
 * 文件上传相关的配置参数对象
 */

public class FileUploadConfig extends AbsUploadConfig {

    /**
     * Flag getters return the stored int unchanged. Only 1 and 0 are described, and any other
     * value passes through.
     */
    public int getEnableBigFile() {
        return enableBigFile;
    }

    /**
     * 1表示通过域名+port, 0表示通过externDNS + port
     */
    private int enableExternDNS = 0;

    public int getEnableQuic() {
        return enableQuic;
    }

    /**
     * Like the other flags here, this is an int and not a boolean. Setters do not restrict it to 0
     * or 1.
     */
    private int enableQuic = 0;

    /**
     * 1表示enable independent channel for big file upload
     */
    private int enableBigFile = 0;

    /**
     * TCP拉链接的超时时间(TCP open connection timeout), 单位:millisecond
     */
    private int tcpOpenTimeOutMilliSec = 5000;

    /**
     * 单位毫秒
     */
    public int getTcpOpenTimeOutMilliSec() {
        return tcpOpenTimeOutMilliSec;
    }

    /**
     * 1表示文件上报开启https, 0表示关闭
     */
    private int fileTryHttpsEnable = 0;

    public int getEnableExternDNS() {
        return enableExternDNS;
    }

    /**
     * 文件上传开启https:1表示开启, 0表示关闭
     */
    public int getFileTryHttpsEnable() {
        return fileTryHttpsEnable;
    }

    /**
     * 是否启用大文件传输模式：1（启用），0（不启用，普通模式）
     */
    public void setEnableBigFile(int enableBigFile) {
        this.enableBigFile = enableBigFile;
    }

    /**
     * 域名解析模式，1表示通过域名+port, 0表示通过externDNS + port
     */
    public void setEnableExternDNS(int enableExternDNS) {
        this.enableExternDNS = enableExternDNS;
    }

    /**
     * 是否启用独立quic通道上传: 1（启用），0（不启用）
     */
    public void setEnableQuic(int enableQuic) {
        this.enableQuic = enableQuic;
    }

    /**
     * 是否启用https上传: 1（启用）, 0（不启用）
     */
    public void setFileTryHttpsEnable(int fileTryHttpsEnable) {
        this.fileTryHttpsEnable = fileTryHttpsEnable;
    }

    /**
     * TCP拉链接的超时时间(TCP open connection timeout), 单位:millisecond
     */
    public void setTcpOpenTimeOutMilliSec(int tcpOpenTimeOutMilliSec) {
        // No lower bound is enforced. The default 5000 means 5 seconds.
        this.tcpOpenTimeOutMilliSec = tcpOpenTimeOutMilliSec;
    }
}
