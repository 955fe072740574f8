/*
 * Enumerates teaching subjects and fields, each with an Int value and a matching Gson name. Going
 * by the descriptions, the values cluster into groups: 1 and 11 to 13 for primary school, 41 to 49
 * for middle school and 71 to 79 for high school. After those come 255 for other K12 subjects, 303
 * to 383 for language and similar courses, 434 to 436 for preschool and 520 to 570 for adult
 * education. Gson converts through the @SerializedName string and reads unknown names as null, so
 * a code with no constant here arrives as null.
 */
package com.bytedance.ep.rpc_idl.model.ep.messageuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Declaration order follows value, so enum compareTo and sorting agree with numeric order. Because
 * of the gaps, ordinal is not value: Other sits at ordinal 22 with value 255, and AllEnglish at
 * ordinal 23 with value 303. New entries keep this agreement only if inserted at their numeric
 * place. Turning an Int into a constant means matching it against value across entries, because
 * neither ordinal nor valueOf applies to the number.
 */
enum class TeachingField(@JvmField val value: Int) {
    /** K12 **/
    @SerializedName("1")
    K12(1),
    /** 小学语文 **/
    @SerializedName("11")
    PrimaryChinese(11),
    /** 小学数学 **/
    @SerializedName("12")
    PrimaryMaths(12),
    /** 小学英语 **/
    @SerializedName("13")
    PrimaryEnglish(13),
    /** 中学语文 **/
    @SerializedName("41")
    MiddleChinese(41),
    /** 中学数学 **/
    @SerializedName("42")
    MiddleMaths(42),
    /** 中学英语 **/
    @SerializedName("43")
    MiddleEnglish(43),
    /** 中学物理 **/
    @SerializedName("44")
    MiddlePhysical(44),
    /** 中学化学 **/
    @SerializedName("45")
    MiddleChemistry(45),
    /** 中学历史 **/
    @SerializedName("46")
    MiddleHistory(46),
    /** 中学地理 **/
    @SerializedName("47")
    MiddleGeography(47),
    /** 中学生物 **/
    @SerializedName("48")
    MiddleBiological(48),
    /** 中学政治 **/
    @SerializedName("49")
    MiddlePolitics(49),
    /** 高中语文 **/
    @SerializedName("71")
    HighChinese(71),
    /** 高中数学 **/
    @SerializedName("72")
    HighMaths(72),
    /** 高中英语 **/
    @SerializedName("73")
    HighEnglish(73),
    /** 高中物理 **/
    @SerializedName("74")
    HighPhysical(74),
    /** 高中化学 **/
    @SerializedName("75")
    HighChemistry(75),
    /** 高中历史 **/
    @SerializedName("76")
    HighHistory(76),
    /** 高中地理 **/
    @SerializedName("77")
    HighGeography(77),
    /** 高中生物 **/
    @SerializedName("78")
    HighBiological(78),
    /** 高中政治 **/
    @SerializedName("79")
    HighPolitics(79),
    /** 其他K12未辅导的科目 **/
    @SerializedName("255")
    Other(255),
    /** 英语 **/
    @SerializedName("303")
    AllEnglish(303),
    /**
     * Entries 328, 329 and 333 have no description; their serialized names are still the decimal
     * form of value.
     */
    @SerializedName("328")
    AllLanguageJapanese(328),
    @SerializedName("329")
    AllLanguageGerman(329),
    @SerializedName("333")
    AllLanguageKorean(333),
    /** 机器人教育 **/
    @SerializedName("338")
    AllRobotEducation(338),
    /** 教辅教学 **/
    @SerializedName("371")
    AllLanguageTeaching(371),
    /** 数字媒体技术 **/
    @SerializedName("372")
    AllLanguageDigital(372),
    /** 中文 **/
    @SerializedName("373")
    AllLanguageChinese(373),
    /** 西班牙语 **/
    @SerializedName("374")
    AllLanguageSpanish(374),
    /** 法语 **/
    @SerializedName("375")
    AllLanguageFrench(375),
    /** 其他 **/
    @SerializedName("376")
    AllLanguageOther(376),
    /** 英语（国内证书类） **/
    @SerializedName("377")
    AllLanguageEnglishInland(377),
    /** 英语（职场类） **/
    @SerializedName("378")
    AllLanguageEnglishBusiness(378),
    /** 英语（国外考试类） **/
    @SerializedName("379")
    AllLanguageEnglishOutland(379),
    /** 英语（口语类） **/
    @SerializedName("380")
    AllLanguageEnglishSpoken(380),
    /** 英语（其他） **/
    @SerializedName("381")
    AllLanguageEnglishOther(381),
    /** 葡萄牙语 **/
    @SerializedName("382")
    AllLanguagePortuguese(382),
    /** 俄语 **/
    @SerializedName("383")
    AllLanguageRussian(383),
    /** 学前普教，即6岁以下 **/
    @SerializedName("434")
    PreEducation(434),
    /** 课外兴趣拓展，幼儿书法、围棋、国学启蒙、亲子活动、创意美术、音乐启蒙、魔术训练 **/
    @SerializedName("435")
    PreInterest(435),
    /** 早幼启蒙，早教、启蒙、语言表达、情商、生活技能、逻辑思维 **/
    @SerializedName("436")
    PreEnlightenment(436),
    /** 高职成教、成人升学、教师证面试、在职教育、职业证书考试、中专计算机、中专护理、中专烹饪美术、中专心理 **/
    @SerializedName("520")
    AdultVocationalEducation(520),
    /** 升学考试考研、考研、兽医资格证、艺术升学、艺术升学其他 **/
    @SerializedName("530")
    AdultExamAcademic(530),
    /** 大学生村官、选调生、事业单位考试、军队文职、公务员、重大面试 **/
    @SerializedName("531")
    AdultExamPublicOffices(531),
    /** 文化基础、人文常识、育儿知识、其它人文常识、人文常识、科技常识、语言文化 **/
    @SerializedName("532")
    AdultInterestOther(532),
    /** 家庭教育 **/
    @SerializedName("537")
    AdultParentEducation(537),
    /** 专业知识付费 **/
    @SerializedName("539")
    AdultSkillKnowledgePayment(539),
    /** 烹饪与烘焙 **/
    @SerializedName("540")
    AdultSkillCook(540),
    /** 管理与思维 **/
    @SerializedName("541")
    AdultSkillManage(541),
    /** 办公技能 **/
    @SerializedName("542")
    AdultSkillOffice(542),
    /** 设计与创意 **/
    @SerializedName("543")
    AdultSkillDesign(543),
    /** 产品与运营 **/
    @SerializedName("544")
    AdultSkillProductOperation(544),
    /** 计算机与编程 **/
    @SerializedName("545")
    AdultSkillIt(545),
    /** 其他技能培训 **/
    @SerializedName("546")
    AdultSkillOther(546),
    /** 驾培 **/
    @SerializedName("547")
    AdultSkillDriving(547),
    /** HR证书 **/
    @SerializedName("548")
    AdultSkillHr(548),
    /** 国际教育申请 **/
    @SerializedName("549")
    AdultOverseasApply(549),
    /** 升学辅导 **/
    @SerializedName("550")
    AdultOverseasCoach(550),
    /** 语言提升 **/
    @SerializedName("551")
    AdultOverseasImprove(551),
    /** 留学实习 **/
    @SerializedName("552")
    AdultOverseasInternship(552),
    /** 其他 **/
    @SerializedName("553")
    AdultOverseasOther(553),
    /** 体育类别（武术跆拳道等） **/
    @SerializedName("554")
    AdultInterestSport(554),
    /** 表演类**/
    @SerializedName("555")
    AdultInterestAct(555),
    /** 舞蹈类**/
    @SerializedName("556")
    AdultInterestDance(556),
    /** 摄影类**/
    @SerializedName("557")
    AdultInterestCamera(557),
    /** 形体类**/
    @SerializedName("558")
    AdultInterestPersonalAppearance(558),
    /** 音乐**/
    @SerializedName("559")
    AdultInterestMusic(559),
    /** 美术**/
    @SerializedName("560")
    AdultInterestArt(560),
    /** 健身**/
    @SerializedName("561")
    AdultInterestFitness(561),
    /** 美食**/
    @SerializedName("562")
    AdultInterestCook(562),
    /** 生活**/
    @SerializedName("563")
    AdultInterestLifeSkills(563),
    /** 入学考试-教师招聘考试 **/
    @SerializedName("564")
    AdultExamTeaching(564),
    /** 入学考试-司法考试 **/
    @SerializedName("565")
    AdultExamJudiciary(565),
    /** 入学考试-教师资格证考试 **/
    @SerializedName("566")
    AdultExamTeacherCertification(566),
    /** 入学考试-考研 **/
    @SerializedName("567")
    AdultExamPostgraduate(567),
    /** 入学考试-其他 **/
    @SerializedName("568")
    AdultExamOther(568),
    /** 入学考试-电脑考试（计算机等级考试） **/
    @SerializedName("569")
    AdultExamIt(569),
    /** 入学考试-建筑考试（一级建造师等） **/
    @SerializedName("570")
    AdultExamArchitecture(570);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
