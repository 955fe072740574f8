/*
 * Declares top-level compile-time string constants whose values each spell the constant's own
 * name, so code can pass or compare these labels as plain strings without retyping the literal.
 */
package com.bytedance.ep.rpc_idl.model

const val Create = "Create"

const val OrderDelete = "OrderDelete"

const val PayPart = "PayPart"

const val PaySuccess = "PaySuccess"

const val Received = "Received"

const val Cancel = "Cancel"

const val Refund = "Refund"

const val Send = "Send"

const val ExpandConfirmReceive = "ExpandConfirmReceive"

const val ChangeAddress = "ChangeAddress"

const val AppointmentShip = "AppointmentShip"

const val PromiseChange = "PromiseChange"

const val OrderReDisplay = "OrderReDisplay"

const val ModifyAmount = "ModifyAmount"

const val ChangeIdentity = "ChangeIdentity"

const val ChangeTradeType = "ChangeTradeType"

const val ChangeCertInfo = "ChangeCertInfo"
