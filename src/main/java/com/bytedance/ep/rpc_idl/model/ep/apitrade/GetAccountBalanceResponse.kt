/*
 * Holds an account balance reply that Gson reads from the balance, freeze_balance, total_balance
 * and recharged JSON keys, with the Long fields defaulting to 0 and the flag to false. The
 * hashCode and toString methods consult PatchProxy.proxy first and return its result when
 * isSupported. The equals method has no such check and always compares the four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetAccountBalanceResponse(
  @SerializedName("balance")
  @JvmField var balance : Long = 0,
  @SerializedName("freeze_balance")
  @JvmField var freezeBalance : Long = 0,
  @SerializedName("total_balance")
  @JvmField var totalBalance : Long = 0,
  @SerializedName("recharged")
  @JvmField var recharged : Boolean = false
): Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

    /**
     * Set explicitly, so Java serialization checks this value instead of one computed from the
     * class shape.
     */
    private const val serialVersionUID = 1L
  }

  override
  fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if ((other !is GetAccountBalanceResponse)) {
      return false
    }
    if (this.balance != other.balance) {
      return false
    }
    if (this.freezeBalance != other.freezeBalance) {
      return false
    }
    if (this.totalBalance != other.totalBalance) {
      return false
    }
    if (this.recharged != other.recharged) {
      return false
    }
    return (true)
  }

  override
  fun hashCode(): Int {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26871)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Int)
    }
    var result = (this.balance.hashCode())
    result =
        result * 31 + (this.freezeBalance.hashCode())
    result =
        result * 31 + (this.totalBalance.hashCode())
    // e.g. balance 10, freezeBalance 0, totalBalance 10 and recharged false give 10, 310, 9620,
    // then 298220.
    result =
        result * 31 + (if (this.recharged) 1 else 0)
    return (result)
  }

  override
  fun toString(): String {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26872)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as String)
    }
    return "GetAccountBalanceResponse(balance=$balance, " +
        "freezeBalance=$freezeBalance, " +
        "totalBalance=$totalBalance, " +
        "recharged=$recharged)"
  }
}
