package com.bytedance.sdk.account.onelogin.model;

/**
 * Stand-in for the account SDK (sign-in is not rebuilt): the result of a request for a refreshed ticket.
 */
public class TicketResult extends RequestResult {
}
