/*
 * Describes one courseware page as parsed by Gson: its ids, type, status, image addresses,
 * optional interactive and cocos data, and raw layout bytes. Identity rests on pageId and
 * coursewareId, which the constructor sets and which hashCode combines. equals also requires the
 * same pageType and, for static pages, equal pageLayout bytes. Equal pages therefore always share
 * the two fields that hashCode reads. toString prints the ids, type and the interactive and cocos
 * sequence and index values for logging.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.google.gson.annotations.SerializedName;

import edu.drariza.page.CocosInfo;
import edu.drariza.page.FileType;
import edu.drariza.page.InteractiveInfo;

import okio.ByteString;

public class KeynotePage {

  /**
   * Public and mutable, and used by neither equals nor hashCode, so callers can change it on a
   * page already stored in a hash-based collection.
   */
  @SerializedName(value = "interactive_index")
  public int interactiveIndex;
  @SerializedName(value = "cocos_index")
  public int cocosIndex;

  @SerializedName(value = "status")
  private int status;

  @SerializedName(value = "courseware_id")
  private String coursewareId;

  @SerializedName(value = "page_id")
  private String pageId;

  /**
   * The constructor leaves this at the static type. With default settings, Gson builds instances
   * of a class that has no no-argument constructor without running field initializers, so a parsed
   * page missing this key gets null.
   */
  @SerializedName(value = "page_type")
  private FileType pageType = FileType.FileTypeStatic;

  @SerializedName(value = "page_num")
  private int pageNum = 3;

  @SerializedName(value = "page_content")
  private int pageContent = 0;

  @SerializedName(value = "page_addr")
  private String pageAddr;

  @SerializedName(value = "page_bk_addr")
  private String pageBkAddr;

  @SerializedName(value = "page_webp_addr")
  private String pageWebpAddr;

  @SerializedName(value = "page_webp_bk_addr")
  private String pageWebpBkAddr;

  @SerializedName(value = "interactive_info")
  public InteractiveInfo interactiveInfo;

  @SerializedName(value = "cocos_info")
  public CocosInfo cocosInfo;

  @SerializedName(value = "layout")
  private ByteString layout;

  @SerializedName(value = "page_layout")
  private ByteString pageLayout;

  @SerializedName(value = "page_img_addr")
  public String pageImgAddr;

  /**
   * These fields have no SerializedName, so Gson reads and writes them under their Java field
   * names. They appear in toString but not in equals.
   */
  public long interactiveSeqId = 0;
  public long cocosSeqId = 0;

  public ByteString getPageLayout() {
    return pageLayout;
  }

  public FileType getPageType() {
    return pageType;
  }

  public String getPageId() {
    return pageId;
  }

  public int getPageNum() {
    return pageNum;
  }

  public String getPageBkAddr() {
    return pageBkAddr;
  }

  public String getPageAddr() {
    return pageAddr;
  }

  public String getCoursewareId() {
    return coursewareId;
  }

  public String getPageWebpAddr() {
    return pageWebpAddr;
  }

  public String getPageWebpBkAddr() {
    return pageWebpBkAddr;
  }

  public ByteString getLayout() {
    return layout;
  }

  /**
   * Sets only the two identity fields; every other field keeps its initializer value.
   */
  public KeynotePage(String pageId, String coursewareId) {
    this.pageId = pageId;
    this.coursewareId = coursewareId;
  }

  @Override
  public int hashCode() {
    int result;
    // A null id contributes 0. For example, a null pageId with coursewareId "c" gives 31 * 0 + 99
    // = 99.
    result = (getPageId() != null ? getPageId().hashCode() : 0);
    result = 31 * result + (getCoursewareId() != null ? getCoursewareId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Leaves out addresses and layout bytes so that log lines stay short.
    StringBuilder builder = new StringBuilder();
    builder.append("KeynotePage[")
        .append(" pageId:").append(pageId)
        .append(" courseWareId:").append(coursewareId)
        .append(" pageType:").append(pageType)
        .append(" interactiveSeqId:").append(interactiveSeqId)
        .append(" interactiveIndex:").append(interactiveIndex)
        .append(" cocosSeqId:").append(cocosSeqId)
        .append(" cocosIndex:").append(cocosIndex)
        .append("]");
    return builder.toString();
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public int getStatus() {
    return status;
  }

  public int getPageContent() {
    return pageContent;
  }

  public void setPageContent(int pageContent) {
    this.pageContent = pageContent;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setCoursewareId(String coursewareId) {
    this.coursewareId = coursewareId;
  }

  public void setPageWebpAddr(String pageWebpAddr) {
    this.pageWebpAddr = pageWebpAddr;
  }

  public void setPageWebpBkAddr(String pageWebpBkAddr) {
    this.pageWebpBkAddr = pageWebpBkAddr;
  }

  public void setPageType(FileType pageType) {
    this.pageType = pageType;
  }

  public void setPageBkAddr(String pageBkAddr) {
    this.pageBkAddr = pageBkAddr;
  }

  public void setPageAddr(String pageAddr) {
    this.pageAddr = pageAddr;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  public void setLayout(ByteString layout) {
    this.layout = layout;
  }

  public void setPageLayout(ByteString pageLayout) {
    this.pageLayout = pageLayout;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof KeynotePage)) {
      return false;
    }

    KeynotePage keynotePage = (KeynotePage) o;

    // The layout bytes are compared only when this page is static. If the two types differ, the
    // pageType check below returns false anyway, so the result is the same whichever side calls
    // equals.
    if (FileType.FileTypeStatic == pageType) {
      if (getPageLayout() != null ? !getPageLayout().equals(keynotePage.getPageLayout()) : keynotePage.getPageLayout() != null) {
        return false;
      }
    }
    // Each check is null-safe: two null values count as equal, and one null against a non-null
    // value does not.
    if (getPageId() != null ? !getPageId().equals(keynotePage.getPageId()) : keynotePage.getPageId() != null) {
      return false;
    }
    if (getPageType() != null ? !getPageType().equals(keynotePage.getPageType()) : keynotePage.getPageType() != null) {
      return false;
    }
    return getCoursewareId() != null ? getCoursewareId().equals(keynotePage.getCoursewareId()) : keynotePage.getCoursewareId() == null;
  }

  /**
   * An empty annotation type with no elements.
   */
  public @interface PageType {
  }

  public @interface PageContent {
  }
}
