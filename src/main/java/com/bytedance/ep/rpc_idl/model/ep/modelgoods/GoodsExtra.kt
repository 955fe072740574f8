/*
 * Collects extra display data for a goods item as a Gson-mapped, Java-serializable value: buyer
 * count, favorite price and flag, sales count, repurchase rate, a recommend flag and an optional
 * cell Style. equals, hashCode and toString each first hand their arguments to PatchProxy with the
 * shared changeQuickRedirect, and they return its result when isSupported is set. Otherwise they
 * compare, fold or print all seven fields in declaration order. equals and hashCode stay
 * consistent on the Double field because both follow boxed Double rules.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Style
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GoodsExtra(
  /**
   * 购买人数
   */
  @SerializedName("study_student_number")
  var studyStudentNumber: Long = 0L,
  /**
   * 收藏价
   */
  @SerializedName("favorite_price")
  var favoritePrice: Long = 0L,
  /**
   * 是否收藏
   */
  @SerializedName("is_favorite")
  var isFavorite: Boolean = false,
  /**
   * 销量
   */
  @SerializedName("day_selling_count")
  var daySellingCount: Long = 0L,
  /**
   * 三级类目复购率
   */
  @SerializedName("thrid_category_repurchase_rate")
  var thridCategoryRepurchaseRate: Double = 0.0,
  /**
   * 是否强推
   */
  @SerializedName("has_recommend_special_issue")
  var hasRecommendSpecialIssue: Boolean = false,
  @SerializedName("cell_style")
  var cellStyle: Style? = null
) : Serializable {
  companion object {
    /**
     * This static field is shared by every instance. It stays null unless other code assigns it,
     * and it is passed unchanged into each PatchProxy call.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Java serialization checks this value against the reading class's value and rejects the
     * stream when the two differ.
     */
    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28176)
    if (!proxyResult.isSupported) {
      if (this === other) return true
      if (other !is GoodsExtra) return false
      val that = other
      if (this.studyStudentNumber != that.studyStudentNumber) return false
      if (this.favoritePrice != that.favoritePrice) return false
      if (this.isFavorite != that.isFavorite) return false
      if (this.daySellingCount != that.daySellingCount) return false
      // Boxed-equality semantics: NaN equals NaN, -0.0 differs from 0.0
      if (this.thridCategoryRepurchaseRate.compareTo(that.thridCategoryRepurchaseRate) != 0) return false
      if (this.hasRecommendSpecialIssue != that.hasRecommendSpecialIssue) return false
      // Delegates to Style's equals with null-aware comparison, so two null cellStyle values
      // match.
      if (this.cellStyle != that.cellStyle) return false
      return true
    } else {
      return (proxyResult.result as Boolean)
    }
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28175)
    return if (!proxyResult.isSupported) {
      var result = studyStudentNumber.hashCode()
      result = 31 * result + favoritePrice.hashCode()
      result = 31 * result + (if (isFavorite) 1 else 0)
      result = 31 * result + daySellingCount.hashCode()
      result = 31 * result + thridCategoryRepurchaseRate.hashCode()
      result = 31 * result + (if (hasRecommendSpecialIssue) 1 else 0)
      // A null cellStyle contributes 0. With all defaults, every step adds 0, because 0L, false,
      // 0.0 and null each hash to 0, so the result is 0.
      result = 31 * result + cellStyle.hashCode()
      result
    } else {
      proxyResult.result as Int
    }
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28177)
    return if (!proxyResult.isSupported) {
      "GoodsExtra(studyStudentNumber=$studyStudentNumber, favoritePrice=$favoritePrice, isFavorite=$isFavorite, daySellingCount=$daySellingCount, thridCategoryRepurchaseRate=$thridCategoryRepurchaseRate, hasRecommendSpecialIssue=$hasRecommendSpecialIssue, cellStyle=$cellStyle)"
    } else {
      proxyResult.result as String
    }
  }
}
