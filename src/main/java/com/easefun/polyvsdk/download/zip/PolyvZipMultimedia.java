/*
 * Holds the fixed description of one zip-packaged video: its ids, how many ts files it has, their
 * extension, a map of ts download addresses, and a target directory and file name. All fields are
 * final and set once by the constructor. The directory, file name and map getters are
 * package-private, so only code in this package can read them.
 */
package com.easefun.polyvsdk.download.zip;

import java.util.LinkedHashMap;

/**
 * 封装ZIP视频信息
 */
public class PolyvZipMultimedia {
     private final String playId;
     private final String videoId;
     // ts文件总数
     private final int tsFileTotal;
     private final String extension;
     // ts文件的下载地址
     private final LinkedHashMap<String, String> urls;
     // 文件目录
     private final String fileDir;
     // 文件名
     private final String fileName;

     /**
      * Stores the caller's map itself, not a copy, so later changes to that map show here; as a
      * LinkedHashMap it iterates in the order its entries were inserted.
      */
     public PolyvZipMultimedia(String playId, String videoId, int tsFileTotal, String extension, LinkedHashMap<String, String> urls, String fileDir, String fileName) {
          this.playId = playId;
          this.videoId = videoId;
          this.tsFileTotal = tsFileTotal;
          this.extension = extension;
          this.urls = urls;
          this.fileDir = fileDir;
          this.fileName = fileName;
     }

     String getFileDir() {
          return fileDir;
     }

     String getFileName() {
          return fileName;
     }

     public String getPlayId() {
          return playId;
     }

     public int getTsFileTotal() {
          return tsFileTotal;
     }

     public String getExtension() {
          return extension;
     }

     LinkedHashMap<String, String> getUrls() {
          return urls;
     }

     public String getVideoId() {
          return videoId;
     }

     @Override
     public String toString() {
          // The extension field is left out of this text.
          return "PolyvZipMultimedia{" +
                    "playId='" + playId + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", tsFileTotal=" + tsFileTotal +
                    ", urls=" + urls +
                    ", fileDir='" + fileDir + '\'' +
                    ", fileName='" + fileName + '\'' +
                    '}';
     }
}
