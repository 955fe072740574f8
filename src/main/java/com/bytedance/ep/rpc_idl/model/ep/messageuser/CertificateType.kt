/*
 * Lists certificate kinds, each with an Int value and a Gson name. Gson reads and writes the
 * @SerializedName string, not value, and reads a name it does not know as null. Values 1 to 16
 * follow declaration order, so ordinal equals value minus one there, but Other has ordinal 16 and
 * value 255.
 */
package com.bytedance.ep.rpc_idl.model.ep.messageuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CertificateType(@JvmField val value: Int) {
    /** K12教师首封审核的证书 **/
    @SerializedName("1")
    TeacherCertK12(1),
    /** 幼教教师首封审核的证书 **/
    @SerializedName("2")
    TeacherCertPreK(2),
    /** 职教教师首封审核的证书 **/
    @SerializedName("3")
    TeacherCertVocational(3),
    /** 高校教师首封审核的证书 **/
    @SerializedName("4")
    TeacherCertUniversity(4),
    /** 成教教师首封审核的证书 **/
    @SerializedName("5")
    TeacherCertAdult(5),
    /** 按照件区分。代表几件证书的意思 **/
    @SerializedName("6")
    AcademicCertificate(6),
    /**
     * Entries 7 to 9 carry no description, but like every entry their wire name is the decimal
     * form of value.
     */
    @SerializedName("7")
    DaycareWorker(7),
    @SerializedName("8")
    QualificationCert(8),
    @SerializedName("9")
    ProfessionalTitle(9),
    /** 微博 **/
    @SerializedName("10")
    PlatformWeibo(10),
    /** 抖音 **/
    @SerializedName("11")
    PlatformDouyin(11),
    /** 火山 **/
    @SerializedName("12")
    PlatformHuoshan(12),
    /** 西瓜 **/
    @SerializedName("13")
    PlatformXigua(13),
    /** 头条 **/
    @SerializedName("14")
    PlatformToutiao(14),
    /** 其他平台或自主打造平台 **/
    @SerializedName("15")
    PlatformOther(15),
    /** 授课offer **/
    @SerializedName("16")
    LecturerOffer(16),
    /** 其他类型 **/
    @SerializedName("255")
    Other(255);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
