/*
 * Reports the new option and the prior one, possibly null.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import com.bytedance.ep.rpc_idl.model.ep.apireport.Option

interface ScoreChangeListener {

  fun onScoreChange(oldOption: Option?, newOption: Option)
}
