/*
 * Plain Long codes, grouped by name prefix into purchase states (Buy), course states (Course) and
 * subject areas.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_relation

public const val AcademicQualificationExam = 11000L

/**
 * Zero sits below every subject code, which step by 1000 from 1000 to 12000.
 */
public const val AllSubject = 0L

public const val BuyExpired = 500L

public const val BuyFailure = 100L

public const val BuyNormal = 800L

public const val BuyRefunded = 400L

public const val BuyRefunding = 600L

public const val BuyWaitPay = 200L

/**
 * Values repeat across groups: CourseDelete, CourseUnStart and BuyFailure are all 100, so a number
 * alone does not tell which constant it stands for.
 */
public const val CourseDelete = 100L

public const val CourseExecuting = 400L

public const val CourseFinished = 200L

public const val CourseNew = 200L

public const val CourseOffSale = 600L

public const val CourseOffShelf = 400L

public const val CourseOnSale = 800L

public const val CourseUnStart = 100L

public const val DesignCreation = 10000L

public const val ITInternet = 8000L

public const val ImageManagement = 6000L

public const val InterestLife = 2000L

public const val K12 = 3000L

public const val LanguageStudyAbroad = 4000L

public const val PreK = 12000L

public const val ProfessionalSkills = 1000L

public const val SidelineIncomeGeneration = 5000L

public const val VocationalResearch = 9000L

public const val WorkplacePromotion = 7000L
