/*
 * Describes the .so part of a patch: an info file listing libraries and an extract directory
 * derived from the base directory and config name, both resolved on first use and kept. It is
 * valid only when the info lists at least one library and the extract directory is not empty.
 */
package com.bytedance.hotfix.runtime.patch;

import com.bytedance.hotfix.common.utils.FileUtils2;
import com.bytedance.hotfix.runtime.PatchContext;
import com.bytedance.hotfix.runtime.storage.PatchConfig;
import com.bytedance.hotfix.runtime.storage.SoInfoParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoPatch extends PatchState {
    private File baseDir;
    private File extractDir;
    private File infoFile;
    private List<SoInfoParser.SoInfo> soInfos;
    private PatchContext context;
    private PatchConfig config;

    public File getInfoFile() {
        return infoFile;
    }

    public String getConfigName() {
        return config.getName();
    }

    @Override
    public boolean isValid() {
        return getSoInfos().size() > 0 && !FileUtils2.isEmptyDir(getExtractDir());
    }

    /**
     * 获取 .so 解压目录
     *
     * @return .so 解压目录
     */
    public File getExtractDir() {
        if (extractDir == null) {
            extractDir = context.getSoDir(baseDir, getConfigName());
        }
        return extractDir;
    }

    /**
     * 获取补丁文件中 .so 信息
     *
     * @return .so 信息列表
     */
    public List<SoInfoParser.SoInfo> getSoInfos() {
        if (soInfos == null) {
            soInfos = SoInfoParser.load(getInfoFile());
        }
        // SoInfoParser returns null for an invalid or empty info file. An empty list is stored
        // instead, so this object never parses the file again and isValid sees size 0.
        if (soInfos == null) {
            soInfos = new ArrayList<>();
        }
        return soInfos;
    }

    public SoPatch(File baseDir, File infoFile, PatchContext context, PatchConfig config) {
        this.baseDir = baseDir;
        this.infoFile = infoFile;
        this.context = context;
        this.config = config;
    }
}
