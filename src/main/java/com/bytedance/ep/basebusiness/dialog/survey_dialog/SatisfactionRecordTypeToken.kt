/*
 * Gson type token for reading the stored user-id-to-record map.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import com.google.gson.reflect.TypeToken

internal class SatisfactionRecordTypeToken : TypeToken<HashMap<Long, SatisfactionSurveyRecord>>() {}
