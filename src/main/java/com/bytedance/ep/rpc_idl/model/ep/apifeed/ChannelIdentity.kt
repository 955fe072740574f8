/*
 * Defines the fixed feed channel ids as an enum. Gson reads and writes each constant through its
 * numeric SerializedName string, and `value` carries the same number as an Int for code.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

import com.google.gson.annotations.SerializedName

/**
频道id     频道名
100    推荐
1    语文
2    数学
3    英语
4    物理
5    化学
6    历史
7    地理
8    生物
9    思想政治

10    文科综合
11    理科综合
12    历史与社会
13    科学
14    道德与法治
15    数学思维
16    信息技术
17    国学
18    品德与社会
19    其他
100    推荐
20    职业教育
21    留学移民
22    素质教育
23    家庭教育
24    研究生教育
25    身心健康
 */
enum class ChannelIdentity(val value: Int) {

    /**
     * Each constant's SerializedName must equal its value as text (Recommend is "100" and 100).
     * Gson matches on that string, not the constant name, and a string with no match yields null.
     */
    @SerializedName("100")
    Recommend(100),

    @SerializedName("1")
    Chinese(1),

    @SerializedName("2")
    Maths(2),

    @SerializedName("3")
    English(3),

    @SerializedName("4")
    Physical(4),

    @SerializedName("5")
    Chemistry(5),

    @SerializedName("6")
    History(6),

    @SerializedName("7")
    Geography(7),

    @SerializedName("8")
    Biological(8),

    @SerializedName("9")
    Politics(9),

    @SerializedName("10")
    HumanitiesScience(10),

    @SerializedName("11")
    PhysicsScience(11),

    @SerializedName("12")
    HistoryAndSociety(12),

    @SerializedName("13")
    Science(13),

    @SerializedName("14")
    PoliticsAndMorality(14),

    @SerializedName("15")
    MathematicalThinking(15),

    @SerializedName("16")
    Technology(16),

    @SerializedName("17")
    Sinology(17),

    @SerializedName("18")
    MoralityAndLaw(18),

    @SerializedName("19")
    Other(19),

    @SerializedName("20")
    VocationalEducation(20),

    @SerializedName("21")
    AbroadEducation(21),

    @SerializedName("22")
    QualityEducation(22),

    @SerializedName("23")
    HomeEducation(23),

    @SerializedName("24")
    GraduateEducation(24),

    /**
     * The semicolon ends the constant list. A new channel goes before it, with a matching
     * SerializedName and value.
     */
    @SerializedName("25")
    PhysicalAndMentalQuality(25);

    companion object
}
