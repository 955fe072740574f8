/*
 * Maps numeric subject codes 1 to 83 onto named constants for Gson. Each constant's serialized
 * name is the decimal text of its value field, so JSON carries numbers while Kotlin code uses
 * names. Codes run without gaps, so any code from 1 to 83 has exactly one constant, and anything
 * else, including 0, becomes null on decoding.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * value is the stable number on the wire. Ordinal is always value minus one here; for example,
 * Chinese has ordinal 0 and value 1, and LanguageRussian has ordinal 82 and value 83. Inserting a
 * constant in the middle would shift ordinals but not values.
 */
public enum class SubjectType(@JvmField val value: Int) {
    @SerializedName("1") Chinese(1),
    @SerializedName("2") Maths(2),
    @SerializedName("3") English(3),
    @SerializedName("4") Physical(4),
    @SerializedName("5") Chemistry(5),
    @SerializedName("6") History(6),
    @SerializedName("7") Geography(7),
    @SerializedName("8") Biological(8),
    @SerializedName("9") Politics(9),
    /**
     * From this point on, subject names mix school subjects with broader categories. The prefixes
     * Skill, Overseas, Interest, Exam and Language group related codes by name only, not into
     * contiguous number ranges.
     */
    @SerializedName("10") HumanitiesScience(10),
    @SerializedName("11") PhysicsScience(11),
    @SerializedName("12") HistoryAndSociety(12),
    @SerializedName("13") Science(13),
    @SerializedName("14") PoliticsAndMorality(14),
    @SerializedName("15") MathematicalThinking(15),
    @SerializedName("16") Technology(16),
    @SerializedName("17") Sinology(17),
    @SerializedName("18") MoralityAndLaw(18),
    /**
     * Other at 19 is separate from SkillOther 46, ExamOther 68, LanguageOther 76 and
     * LanguageEnglishOther 81, so each needs its own handling.
     */
    @SerializedName("19") Other(19),
    @SerializedName("20") VocationalEducation(20),
    @SerializedName("21") AbroadEducation(21),
    @SerializedName("22") QualityEducation(22),
    @SerializedName("23") HomeEducation(23),
    @SerializedName("24") GraduateEducation(24),
    @SerializedName("25") PhysicalAndMentalQuality(25),
    @SerializedName("26") Programming(26),
    @SerializedName("27") Lecture(27),
    /**
     * The Language prefix first appears at 28, 29 and 33, then again in the run 71 to 83. A range
     * check on values cannot select all language codes.
     */
    @SerializedName("28") LanguageJapanese(28),
    @SerializedName("29") LanguageGerman(29),
    @SerializedName("30") ExamAcademic(30),
    /**
     * The Exam prefix likewise appears at 30 and 31 and again from 64 to 70.
     */
    @SerializedName("31") ExamPublicOffices(31),
    @SerializedName("32") CultureAndArt(32),
    @SerializedName("33") LanguageKorean(33),
    @SerializedName("34") PreEducation(34),
    @SerializedName("35") PreInterest(35),
    @SerializedName("36") PreEnlightenment(36),
    @SerializedName("37") ParentEducation(37),
    @SerializedName("38") RobotEducation(38),
    @SerializedName("39") SkillKnowledgePayment(39),
    /**
     * The Skill codes are the only prefix that forms one unbroken run, 39 through 48.
     */
    @SerializedName("40") SkillCook(40),
    @SerializedName("41") SkillManage(41),
    @SerializedName("42") SkillOffice(42),
    @SerializedName("43") SkillDesign(43),
    @SerializedName("44") SkillProductOperation(44),
    @SerializedName("45") SkillIt(45),
    @SerializedName("46") SkillOther(46),
    @SerializedName("47") SkillDriving(47),
    @SerializedName("48") SkillHr(48),
    @SerializedName("49") OverseasApply(49),
    @SerializedName("50") OverseasCoach(50),
    @SerializedName("51") OverseasImprove(51),
    @SerializedName("52") OverseasInternship(52),
    @SerializedName("53") OverseasOther(53),
    @SerializedName("54") InterestSport(54),
    @SerializedName("55") InterestAct(55),
    @SerializedName("56") InterestDance(56),
    @SerializedName("57") InterestCamera(57),
    @SerializedName("58") InterestPersonalAppearance(58),
    @SerializedName("59") InterestMusic(59),
    @SerializedName("60") InterestArt(60),
    @SerializedName("61") InterestFitness(61),
    @SerializedName("62") InterestCook(62),
    @SerializedName("63") InterestLifeSkills(63),
    /**
     * The Exam run restarts here at 64, well after ExamAcademic 30 and ExamPublicOffices 31.
     */
    @SerializedName("64") ExamTeaching(64),
    @SerializedName("65") ExamJudiciary(65),
    @SerializedName("66") ExamTeacherCertification(66),
    @SerializedName("67") ExamPostgraduate(67),
    @SerializedName("68") ExamOther(68),
    @SerializedName("69") ExamIt(69),
    @SerializedName("70") ExamArchitecture(70),
    @SerializedName("71") LanguageTeaching(71),
    @SerializedName("72") LanguageDigital(72),
    @SerializedName("73") LanguageChinese(73),
    @SerializedName("74") LanguageSpanish(74),
    @SerializedName("75") LanguageFrench(75),
    @SerializedName("76") LanguageOther(76),
    /**
     * The English variants occupy 77 to 81, separate from English at 3.
     */
    @SerializedName("77") LanguageEnglishInland(77),
    @SerializedName("78") LanguageEnglishBusiness(78),
    @SerializedName("79") LanguageEnglishOutland(79),
    @SerializedName("80") LanguageEnglishSpoken(80),
    @SerializedName("81") LanguageEnglishOther(81),
    @SerializedName("82") LanguagePortuguese(82),
    @SerializedName("83") LanguageRussian(83),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
